/*
 * Shows each player in the current game as a tappable name, with thin lines between the names, and
 * asks the user to confirm adding a life to the tapped player. Each name view's id is set to the
 * player's list position. clickedPlayer uses that id, together with the name, to find the player
 * in getPlayersInGame. The options menu offers only a way back to the game.
 */
package com.renretro.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.obj.Player;
import com.renretro.views.RenretroBoldTextView;
import com.renretro.views.RenretroTextView;
import com.renretro.views.RenretroView;

import java.util.ArrayList;

public class AddLifeActivity extends RenretroActivity {

	private static final int GO_BACK = 33333;
	
	/**
	 * Name of the last tapped player. The confirm button reads it when pressed, not when the
	 * dialog opens.
	 */
	protected String addLifeTo = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_life_screen);
        
        RelativeLayout ads = (RelativeLayout) findViewById(R.id.add_life_top);
        setAds(ads);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.add_life_screen);
           	        
        ArrayList<Player> players = getDS().getPlayersInGame();
                		
        // Views are inserted from child index 1, so the layout's first existing child stays above
        // the list and the layout must already hold one child. pos goes up once for each name and
        // once for each separator.
        int pos = 1;
        
        for(int i = 0; i < players.size(); i++){
        	        	       	
        	String playerName = players.get(i).getName();
           
            RenretroBoldTextView player = new RenretroBoldTextView(this, null);
        	
        	player.setId(i);
        	player.setText(playerName);
        	player.setTextSize(22);
        	player.setPadding(10, 10, 10, 10);
        	player.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			        			      			
        			clickedPlayer(v);
        			
        		}
        	});
  
        	layout.addView(player, pos);
        	
        	pos++;
        	        	
        	// A 2-pixel line goes between two names, and after the last name a blank view with 40
        	// bottom padding goes instead. With 3 players the layout gets name, line, name, line,
        	// name, blank.
        	if(i != players.size() - 1){
        		
        		//add a line separator          		
              	RenretroView spacer = new RenretroView(this, null);
              	              
              	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
              	
                params.height = 2;

                spacer.setLayoutParams(params);
                
              	spacer.setPadding(10, 0, 10, 0);
              	              	              	
               	layout.addView(spacer, pos);
 
               	pos++;
               	
        	}else{
        		
        		RenretroTextView spacer = new RenretroTextView(this, null);
        		          		
        		spacer.setPadding(10, 0, 10, 40);
        		
        		layout.addView(spacer, pos);
        		
        	}
        	       	
        }
    }
    
    private void clickedPlayer(View v){
    	
    	// Final so that the confirm listener can still read the tapped view's id when its button
    	// is pressed.
    	final TextView playerView = (TextView) v;
    	
		// The view id is the player's list position. The name is shown in the message.
		addLifeTo = playerView.getText().toString();
		
		AlertDialog addAlert = new AlertDialog.Builder(this).create();
		addAlert.setTitle("Add Life");
		addAlert.setMessage("Add a life to " + addLifeTo + "?");
		// Changes the shared player list in place. Nothing is redrawn here: the cards game redraws
		// every player's lives when it resumes.
		addAlert.setButton("Add Life", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
												
				// Only the tapped player gains a life, even when another shares the name.
				for(int i = 0; i < getDS().getPlayersInGame().size(); i++){
		        	
					Player player = getDS().getPlayersInGame().get(i);
		        	
					if(i == playerView.getId() && player.getName().equals(addLifeTo)){
						
						getDS().getPlayersInGame().get(i).addLife();
					}
				}
			}
		});
		// Cancel has no action of its own and only closes the dialog.
		addAlert.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		addAlert.show();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, GO_BACK, 0, "Back To Game");
				
		return true;
		
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
    	   // Only GO_BACK is handled, by closing this screen. The method returns false for every
    	   // item, handled or not.
    	   switch (item.getItemId()) {
    	   case GO_BACK:  	       
    			
    		 finish();
    		 
    	     break;
    	   
    	     default:
    	     
    	   }
    	   
    	   return false;
    	   
    }
}
