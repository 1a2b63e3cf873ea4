/*
 * Sends the text typed on the contact screen as a plain-text email. The send button's listener
 * reads the field and passes it to sendMail, which addresses an ACTION_SEND intent to
 * CONTACT_EMAIL with CONTACT_SUBJECT and opens it through a chooser. The screen then finishes.
 */
package com.renretro.email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renretro.R;
import com.renretro.common.RenretroActivity;

/**
 * Contact Us screen: the typed text goes out as an email to the feedback address through a mail
 * chooser.
 */
public class EmailActivity extends RenretroActivity {

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);
        
        Button send = (Button) findViewById(R.id.emailsendbutton);
     	
     	send.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				EditText emailText = (EditText) findViewById(R.id.emailtext);
				
				sendMail(emailText.getText().toString());
				
				// Finishing right after the chooser starts means that, on return, the user lands
				// past this screen.
				finish();
			}
     	});
    }
    
    protected void sendMail(String text){
    	
    	Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		  
		emailIntent.setType("text/plain");
				    
		// EXTRA_EMAIL is read as an array of addresses, so the single address is wrapped in a
		// String array.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { CONTACT_EMAIL });
		
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, CONTACT_SUBJECT);
		
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				  		  
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
