/*
 * Runs the Cards Killer game screen: whose turn it is comes from a shuffled queue of player keys,
 * and a missed shot costs that player a life. Start reveals Pot and Miss, fills the queue with
 * four copies of each key still in play, and deals the first card. setNextPlayer takes the head of
 * the queue, moves that player's card count round 1 to 4, and one second later shows the matching
 * suit and the name. Miss finds the player by the name on the card, takes a life, drops every
 * queued entry of a player who is out, and deals again unless checkForAWinner reports a winner.
 * initialiseGame lays out the players in two columns, reusing views by key, and onResume redraws
 * lives after another screen has changed them.
 */
package com.renretro.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.obj.Player;
import com.renretro.views.RenretroBoldTextView;

import java.util.Collections;
import java.util.LinkedList;

public class CardsGame extends Game {
			
	/**
	 * Queue of player keys still to take a turn. Each dealt turn removes its head, and the queue
	 * is rebuilt by randomisePlayersOrders when empty.
	 */
	private LinkedList<Integer> playerOrder;
			
	/**
	 * True until the first onResume, which comes right after onCreate has drawn everything and so
	 * has nothing to refresh.
	 */
	private boolean onload = true;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_game_screen);
        
        this.initialiseGame();
    	
        RelativeLayout ads = (RelativeLayout) findViewById(R.id.card_game_screen);
        setAds(ads);

        notificationDisplay(NOTIFY_CARDS_KILLER_TITLE, RULES_CARDS, NOTIFY_CARDS_FIRST_TIME);

    }
    
    /**
     * Also runs for a new game through startAgain. The card goes face down and blank, Start is
     * shown, and Pot and Miss are hidden and made unclickable until Start is pressed.
     */
    protected void initialiseGame(){
    	
        TextView grouptext = (TextView) findViewById(R.id.groupheader);
    	 
    	grouptext.setText(getDS().getSelectedGroup());
        
         TextView playerCard = (TextView) findViewById(R.id.cardImage);
     	
       	 playerCard.setText("");

       	 playerCard.setBackgroundResource( R.drawable.card_back);	
       	 
         Button startButton = (Button) findViewById(R.id.startButton);
         
         startButton.setVisibility(View.VISIBLE);
         
         startButton.setClickable(true);

        Button potButton = (Button) findViewById(R.id.potButton);
         
         potButton.setVisibility(View.INVISIBLE);
         
         potButton.setClickable(false);
    	
         Button missButton = (Button) findViewById(R.id.missButton);
         
         missButton.setVisibility(View.INVISIBLE);
         
         missButton.setClickable(false);
         
         // Pot and Miss get their listeners only here, so they act only after Start. The queue is
         // built before the first deal because setNextPlayer reads it.
         startButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    	        Button startButton = (Button) v;
    	        
    	        startButton.setVisibility(View.INVISIBLE);
    	        
    	        startButton.setClickable(false);
    	        
    	        Button potButton = (Button) findViewById(R.id.potButton);
    	        
    	        potButton.setVisibility(View.VISIBLE);
    	        
    	        potButton.setClickable(true);
    	        
                potButton.setOnClickListener(new View.OnClickListener() {
        		    public void onClick(View v) {
        			     	
        			        pot();
        			
        		    }
        	    });
                
       	        Button missButton = (Button) findViewById(R.id.missButton);
       	        
       	        missButton.setVisibility(View.VISIBLE);
       	        
       	        missButton.setClickable(true);
       	        
                missButton.setOnClickListener(new View.OnClickListener() {
        		    public void onClick(View v) {
        			    	
        			      miss();
        			
        		    }
        	    });
                
                randomisePlayersOrders();

                setNextPlayer();
                
    		}
    	});
         
        setWakeLock();
        
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.card_game_view);
       	
    	// Every player is reset first. A view already found under the player's key means the
    	// layout exists from an earlier game, so only its lives are redrawn and no new view is
    	// added.
    	for(int j = 0; j < getDS().getPlayersInGame().size(); j++){
    		
    		getDS().getPlayersInGame().get(j).resetForGame();
       		
    		RenretroBoldTextView playerView = (RenretroBoldTextView) findViewById(getDS().getPlayersInGame().get(j).getKey());
    		
    		if(playerView != null){
    		
    		    setPlayerLivesBackground(getDS().getPlayersInGame().get(j), playerView, null, true);
     		
    		}else{
    			
    			RenretroBoldTextView playerEntry = new RenretroBoldTextView(this, null);
    			
            	playerEntry.setId(getDS().getPlayersInGame().get(j).getKey());
            	
            	playerEntry.setText(getDS().getPlayersInGame().get(j).getName());
            	
            	playerEntry.setPadding(10, 5, 0, 0); 
            	
            	playerEntry.setTextSize(15);
            	
            	playerEntry.setWidth(getWidthBasedOnScreenSize(128));
            	
            	playerEntry.setHeight(40); 
            	
            	boolean lastPlayer = false;
            	
            	// True when no player sits below this one in the same column. With 5 players this
            	// holds for j = 3 and j = 4.
            	if(j + 2 >= getDS().getPlayersInGame().size()){
            		
            		lastPlayer = true;
            	}
            	
            	RelativeLayout.LayoutParams playerLayout;
            	
             	// The id chain depends on the lives style: with "Skulls And Smileys" three views
             	// with ids key+1000, key+2000 and key+3000 follow the name, with "Blocks" one view
             	// from getChoiceLivesView follows it, and otherwise there is none. Player keys
             	// must differ from every other key plus 1000, 2000 or 3000 so that all view ids
             	// stay unique.
             	if(getLivesImageType().equals("Skulls And Smileys")){
            		            			
                	TextView life1 = getLivesView(playerEntry, j, 1000);
                	TextView life2 = getLivesView(playerEntry, j, 2000);
                	TextView life3 = getLivesView(playerEntry, j, 3000);
                	
                	playerEntry.setWidth(getWidthBasedOnScreenSize(50));
                	
                	layout.addView(life1);
                	
                	layout.addView(life2);
                	
                	layout.addView(life3);
            		
            		playerLayout = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(108), 40);
            	
            	}else if(getLivesImageType().equals("Blocks")){
            		
                	playerLayout = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(128), 40);
                            		
                	playerEntry.setWidth(getWidthBasedOnScreenSize(50));
                	
                	TextView life = getChoiceLivesView(playerEntry.getId(), j, 1000, true, lastPlayer);
                	
                	layout.addView(life);
            		      		            		
            	}else{            		
            		
            		playerLayout = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(230), 40);
            	}
                
            	// Even positions go in the left column and odd positions in the right one. Each
            	// row sits below the entry two places earlier, and the first row of each column
            	// sits below headerspacer2. For example position 3 sits below position 1.
            	if(j % 2 == 0){
            		
                    playerLayout.setMargins(5, 0, 0, 0);

            		if(j == 0){
            		
            		    playerLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer2);
            		    
            		}else{
            			
            			playerLayout.addRule(RelativeLayout.BELOW, getDS().getPlayersInGame().get(j - 2).getKey());
            		}
            		
            	}else{
            		
            		if(j == 1){
            			
            		    playerLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer2);
            		    
            		}else{
            			
            			playerLayout.addRule(RelativeLayout.BELOW, getDS().getPlayersInGame().get(j - 2).getKey());
            		}
            		
            		// The last entry of the right column gets a 50 bottom margin.
            		if(j + 2 >= getDS().getPlayersInGame().size()){
            			
                		playerLayout.setMargins(5, 0, 0, 50);
                		
            		}else{
            		
                       	playerLayout.setMargins(5, 0, 0, 0);
            		}
            		
                	// A right-column entry is placed right of the left neighbour's last view in
                	// its row: key+3000 for skulls, key+1000 for blocks, or the name itself. With
                	// skulls and a left neighbour of key 5 this is id 3005.
                	if(getLivesImageType().equals("Skulls And Smileys")){
            		
            		    playerLayout.addRule(RelativeLayout.RIGHT_OF, getDS().getPlayersInGame().get(j - 1).getKey() + 3000);  
            		    
             		}else if(getLivesImageType().equals("Blocks")){
                			
                		playerLayout.addRule(RelativeLayout.RIGHT_OF, getDS().getPlayersInGame().get(j - 1).getKey() + 1000);  
                		
             		}else{
                			
              		    playerLayout.addRule(RelativeLayout.RIGHT_OF, getDS().getPlayersInGame().get(j - 1).getKey());  
                		
             		}
        		
            	}
            	
            	playerEntry.setLayoutParams(playerLayout);
                                        		
        		layout.addView(playerEntry);
        		                		
                setPlayerLivesBackground(getDS().getPlayersInGame().get(j), playerEntry, null, true);

    		}
    	}
    }
	
    /**
     * Builds one life view with id equal to the player view's id plus lifeId, sized like the name
     * entries and placed in the same row. The rows follow the same rules as in initialiseGame. A
     * lifeId of 1000 sits right of the name, 2000 right of 1000 and 3000 right of 2000. Any other
     * lifeId gets no horizontal rule.
     */
    protected TextView getLivesView(TextView player, int position, int lifeId){
 		
		TextView life = new TextView(this);
    	
		life.setId(player.getId() + lifeId);
		
		life.setPadding(0, 0, 0, 0); 
		
		RelativeLayout.LayoutParams lifeLayout = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(40), 40);
		
   		if(position % 2 == 0){
    		
    		if(position == 0){
    		
    			lifeLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer2);
    		    
    		}else{
    			
    			lifeLayout.addRule(RelativeLayout.BELOW, getDS().getPlayersInGame().get(position - 2).getKey());
    		}
    		
    	}else{
    		
    		if(position == 1){
    			
    			lifeLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer2);
    		    
    		}else{
    			
    			lifeLayout.addRule(RelativeLayout.BELOW, getDS().getPlayersInGame().get(position - 2).getKey());
    		}
   		}
   		    		
   		if(lifeId == 1000){
		
        	lifeLayout.addRule(RelativeLayout.RIGHT_OF, player.getId());  
   		}else if(lifeId == 2000){
 		
         	lifeLayout.addRule(RelativeLayout.RIGHT_OF, player.getId() + 1000);  
    		
   		}else if(lifeId == 3000){
 		
         	lifeLayout.addRule(RelativeLayout.RIGHT_OF, player.getId() + 2000);  
    		
   		}
   				
    	lifeLayout.setMargins(0, 0, 0, 0);
   		     
    	life.setLayoutParams(lifeLayout);
		
    	life.setWidth(getWidthBasedOnScreenSize(40));
    	
    	life.setHeight(40);
		    	
		return life;
    }
    
    protected void AddLife(){

    	
 
    }
    
    
    @Override
    protected void startAgain(){
    	
   		initialiseGame();
    	
    }
    
    
    /**
     * The current player is the first one whose name equals the text on the card view. Once a life
     * is taken, the loop stops at that player.
     */
    protected void miss(){
    	
        TextView playerCard = (TextView) findViewById(R.id.cardImage);
  
        for(int i = 0; i < getDS().getPlayersInGame().size(); i++){
        	
        	if(getDS().getPlayersInGame().get(i).getName().equals(playerCard.getText().toString())){
        		
        		getDS().getPlayersInGame().get(i).loseLife();
        		
            	RenretroBoldTextView playerLives = (RenretroBoldTextView) findViewById(getDS().getPlayersInGame().get(i).getKey());
                
            	setPlayerLivesBackground(getDS().getPlayersInGame().get(i), playerLives, null, true);
        		
        		if(!getDS().getPlayersInGame().get(i).stillIn()){
        			
        			if(!playerOrder.isEmpty()){
        				
        				// Removes every copy of the key, moving the index back by one after each
        				// removal. For [7,3,7,5] and key 7: remove at 0 to get [3,7,5], skip 3,
        				// remove at 1 to get [3,5], skip 5, and stop once 4 minus 2 is not below
        				// the size 2.
        				int removedCount = 0;
        					        				
        				for(int j = 0; j - removedCount < playerOrder.size(); j++){
        					
        					if(playerOrder.get(j - removedCount) == getDS().getPlayersInGame().get(i).getKey()){
        						
        						playerOrder.remove(j - removedCount);
        						
        						removedCount++;
        					}
        				}
        			}
        		}
  		
        		// Deals the next card only if no winner was found, so a finished game shows no new
        		// player.
        		if(!checkForAWinner(TYPE_KILLER_CARDS)){
        			
                	setNextPlayer();
        		}
        		
        		break;
        	}
        }
    }
    
    /**
     * A pot costs no life and only passes the turn.
     */
    protected void pot(){
    		
    	setNextPlayer();
    }
    
    
    /**
     * Each player still in play is added four times, so 3 players give 12 shuffled entries.
     * Players who are out are left out, so at least one player must still be in play when it runs.
     */
    protected void randomisePlayersOrders(){
    	
    	playerOrder = new LinkedList<Integer>();
    	
    	for(int j = 0; j < 4; j++){
			
			for(int i  = 0; i < getDS().getPlayersInGame().size(); i++){
		    	
				if(getDS().getPlayersInGame().get(i).stillIn()){
				
		    	    playerOrder.add(getDS().getPlayersInGame().get(i).getKey());
				}
		    }
		
    	    
    	}
    	Collections.shuffle(playerOrder);

    }
    
    /**
     * The head key is removed as it is used. If no player has that key, selectedPlayer keeps its
     * earlier value.
     */
    protected void setNextPlayer(){
    	    	    	
    	if(playerOrder.isEmpty()){
    		
    		randomisePlayersOrders();
    	}
    	    	
        int playerID = playerOrder.get(0);
        
    	playerOrder.remove(0);
    	
        TextView playerCard = (TextView) findViewById(R.id.cardImage);
        
        for(int i = 0; i < getDS().getPlayersInGame().size(); i++){
        	
        	if(getDS().getPlayersInGame().get(i).getKey() == playerID){
        		
                final Player plyr = getDS().getPlayersInGame().get(i);
                
                		        		
                // The card count goes round 1, 2, 3, 4 and back to 1. A count of 4 goes to 1, and
                // a count of 0 goes to 1.
                if(plyr.getCardsDealt() != 4){
                	
                	plyr.setCardsDealt(plyr.getCardsDealt() + 1);
                	
                }else{
                	
                	plyr.setCardsDealt(1);
                }
                
                selectedPlayer = plyr;
                
        		break;
        	}
        }
               
    	// The card shows face down and blank at once, and is revealed one second later.
    	playerCard.setBackgroundResource(R.drawable.card_back);
    	
         playerCard.setText("");
         
    	 playerCard.setTextColor(Color.BLACK);

    	 Handler handler = new Handler();
    	 
    	  // The Handler is created in this call, so the task runs on that thread's looper one
    	  // second later. It reads selectedPlayer when it runs, so it shows whoever is selected at
    	  // that moment: 1 shows diamonds, 2 clubs, 3 hearts and 4 spades.
    	  handler.postDelayed(new Runnable() {
 		    public void run() {
 		    	
                TextView playerCard = (TextView) findViewById(R.id.cardImage);
                
   		    	if(selectedPlayer!= null){
  		    	
    		    	if(selectedPlayer.getCardsDealt() == 1){
    		    		
    		    		playerCard.setBackgroundResource(R.drawable.card_diamonds);
    		    				    
    		    	}else if(selectedPlayer.getCardsDealt() == 2){
    		    		
    		    		playerCard.setBackgroundResource(R.drawable.card_clubs);
        		    	
    		    	}else if(selectedPlayer.getCardsDealt() == 3){
    		    		
    		    		playerCard.setBackgroundResource(R.drawable.card_hearts);
        		    	
    		    	}else if(selectedPlayer.getCardsDealt() == 4){
    		    		
    		    		playerCard.setBackgroundResource(R.drawable.card_spades);
        		    	
    		    	}
    		    }

    		    playerCard.setText(selectedPlayer.getName());
 		        
 		    }
 		 }, 1000);
    } 
    
    @Override
    protected void removeButtonsForWinner(){
    	
    	 // Hides Pot and Miss once there is a winner and turns the card face down. A new game
    	 // brings Start back through startAgain.
    	 Button potButton = (Button) findViewById(R.id.potButton);
         
         potButton.setVisibility(View.INVISIBLE);
         
         potButton.setClickable(false);
    	
         Button missButton = (Button) findViewById(R.id.missButton);
         
         missButton.setVisibility(View.INVISIBLE);
         
         missButton.setClickable(false);
         
         final TextView playerCard = (TextView) findViewById(R.id.cardImage);
             	
      	 playerCard.setText("");

      	 playerCard.setBackgroundResource( R.drawable.card_back);	
    }
    
    
    @Override
    protected void addPlayerLives(){
    
        // Lives added in that screen show here when this screen resumes, because onResume then
        // redraws every player.
        Intent i = new Intent(this, AddLifeActivity.class);
        
		startActivity(i);
    	
    }
    
    
    @Override
    protected void displayHelp(){
    	
		AlertDialog helpAlert = new AlertDialog.Builder(this).create();
		
		helpAlert.setTitle("Cards Killer Rules");

		helpAlert.setMessage(RULES_CARDS);
		
		helpAlert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		helpAlert.show();
    }
    
    @Override
    protected void enableDisableButtons(boolean enable) {
		
		// Only changes whether Pot and Miss respond to taps; their visibility is left as it is.
		if(enable){
									
	        Button potButton = (Button) findViewById(R.id.potButton);
	        
	        potButton.setClickable(true);
	        
	        Button missButton = (Button) findViewById(R.id.missButton);
	        
	        missButton.setClickable(true);
		
		}else{
			
			Button potButton = (Button) findViewById(R.id.potButton);
	        
	        potButton.setClickable(false);
	        
	        Button missButton = (Button) findViewById(R.id.missButton);
	        
	        missButton.setClickable(false);
		}
	}
    
    
    @Override
	public void onResume() {
    	
    	super.onResume();
    	
    	// Later resumes redraw every player's lives from the shared list, for example after
    	// AddLifeActivity has added one.
    	if(onload){
    		
    		onload = false;
    		
    	}else{
    	    		    	
    		for(int i = 0; i < getDS().getPlayersInGame().size(); i++){
    		    
    			//get a reference to the player entries
    			RenretroBoldTextView playerEntry = (RenretroBoldTextView) findViewById(getDS().getPlayersInGame().get(i).getKey());

    			setPlayerLivesBackground(getDS().getPlayersInGame().get(i), playerEntry, null, true);
                        		    			    			
    		}    		  		
    	}
    }
}
