/*
 * Lets the user edit the comma-separated email list stored for the selected group, then saves it
 * and hands the group's standings to an email app. onCreate loads any saved list into the text
 * field and records whether one existed, which later decides between update and insert in
 * addEmailsToDB. On a button press validEmails checks every address; if all pass, the list is
 * stored, sendMail builds an HTML message from formatMailTableHTML and opens an app chooser, and
 * the screen closes.
 */
package com.renretro.email;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.obj.Player;

import java.util.ArrayList;

public class StatsEmailActivity extends RenretroActivity {
	
	/**
	 * Set only in onCreate from the list loaded for the group, and never changed after a save.
	 */
	boolean emailsExistsInDB = false;
	
	Button set;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_addresses_layout);
        
        set = (Button) findViewById(R.id.emailsetbutton);
     	
     	EditText emailAddresses = (EditText) findViewById(R.id.emailaddresses);
     	String emails = getDS().getDB(this).getEmailAddresses(getDS().getSelectedGroup());
     	
     	if(emails != null && emails.length() != 0){
     		
     		emailAddresses.setText(emails);
     		emailsExistsInDB = true;
     	}
     	
     	set.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				EditText emailsView = (EditText) findViewById(R.id.emailaddresses);
				
				String emails = emailsView.getText().toString();
				
				// The screen closes only once the addresses are stored and sent. After a bad
				// address it stays open, so the typed addresses can be corrected.
				if(validEmails(emails)){
					
					addEmailsToDB(emails);
					
					sendMail(emails);
					
					finish();
				}
				
			}
     	});
    }
    
    
    protected boolean validEmails(String emails){
    	
    	boolean valid = true;
    	
    	String[] email = emails.split(",");
    	
    	for(int i = 0; i < email.length; i++){
    		
    		if(email[i] != null && email[i].length() != 0){
    			
    			String[] emailBits = email[i].split("@");
    			
    			if(emailBits.length != 2 || (emailBits[0] == null || emailBits[0].length() == 0) || (emailBits[1] == null || emailBits[1].length() <= 3)){
    				
    				Toast.makeText(this, "Email address " + email[i] + " is not valid", Toast.LENGTH_LONG).show();
    				
    				valid = false;
    			}
    		}
    	}
    	
    	return valid;
    }
    
    /**
     * An existing list for the group is overwritten; otherwise a new entry is inserted.
     */
    protected void addEmailsToDB(String emails){
    	
    	if(emailsExistsInDB){
    		
    		getDS().getDB(this).updatePlayerEmails(getDS().getSelectedGroup(), emails);
    		
    	}else{
    		
    		getDS().getDB(this).insertEmails(getDS().getSelectedGroup(), emails);
    	}
    }
    
    /**
     * The addresses are split on commas the same way validEmails split them, so EXTRA_EMAIL gets
     * one array entry per piece, spaces included. Html.fromHtml turns the HTML into styled text
     * for the body, and createChooser lets the user pick the mail app.
     */
    protected void sendMail(String emails){
    	
    	Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		  
		emailIntent.setType("text/html");
				    
		//get email addresses
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails.split(","));
		
		//get subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, STATS_EMAIL_SUBJECT);
		
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(formatMailTableHTML(getPlayerStatsSorted())));
				  		  
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
    
    /**
     * Writes one bold line per player, in list order and numbered from 1. The last figure is
     * standard wins plus card wins, so 5 played, 2 won, 3 card played and 1 card won gives
     * "(5|2|3|1|3)". The greeting takes the group from the first player, so the list must not be
     * empty.
     */
    public String formatMailTableHTML(ArrayList<Player> players){
    	
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("<html><body> Hello,<p>Below is the current standings in the Killer Pool league for group '" + players.get(0).getGroup() + "'. <p><p>");
    		    	
    	sb.append("<small><i>Stats Key - (Killer Games Played | Games Won | Cards Killer Games Played | Games Won | Total Games Won)</i></small><p>");
  
   	   	
	   	for(int i = 0; i < players.size(); i++){
	   		
	   		String name = players.get(i).getName();
	   		
	   		int standardPlayed =players.get(i).getStandardPlayed();
	   		
	   		int standardWon = players.get(i).getStandardWon();
	   		
	   		int cardPlayed = players.get(i).getCardPlayed();
	   		
	   		int cardWon = players.get(i).getCardWon();
	   		
	   		sb.append("<b>"+( i + 1) + ". " + name + "   (" + standardPlayed + "|" + standardWon + "|" + cardPlayed + "|" + cardWon + "|" + (standardWon + cardWon) + ")" + "</b>" + "<br>");
	   	}

       	 sb.append("<br>If you've enjoyed this app or have any feedback or ideas on how to enhance it then please let us know at feedback@mail.example <p> <p>");
       	 
		 sb.append("Thanks for playing with the Killer Pool App.</body></html>");
		 		    	
    	return sb.toString();
    }
    
    
    
    /**
     * Converts the number with String.valueOf and pads it like the String version.
     */
    public static String padRight(int s, int n) {       
	    return padRight(String.valueOf(s), n);
	}

	/**
	 * Left-justifies the text in a field n characters wide through the format "%1$-ns", so
	 * padRight("ab", 4) gives "ab  ". Text longer than n comes back whole.
	 */
	public static String padRight(String s, int n) {
	     return String.format("%1$-" + n + "s", s);  
	}


	public static String padLeft(int s, int n) {
	      
	    return padLeft(String.valueOf(s), n);
	}

	/**
	 * Right-justifies the text in a field n characters wide, so padLeft("ab", 4) gives "  ab".
	 */
	public static String padLeft(String s, int n) {
	    return String.format("%1$" + n + "s", s);  
	}
}
