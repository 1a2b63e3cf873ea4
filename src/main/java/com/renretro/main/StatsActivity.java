/*
 * Builds the statistics screen: it puts the selected group in the header, wires the email button
 * to StatsEmailActivity, and fills a table with one row per player from getPlayerStatsSorted. The
 * layout that was loaded decides the columns. If the portrait table id is absent, the landscape
 * table is used, text grows from 15 to 20, and three getPercentage columns are added. Rows go in
 * list order from table child index 5, and any exception while building them is shown in an alert
 * dialog.
 */
package com.renretro.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.email.StatsEmailActivity;
import com.renretro.obj.Player;
import com.renretro.views.RenretroTextView;

import java.util.ArrayList;

public class StatsActivity extends RenretroActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_screen);	
		setAds((RelativeLayout)findViewById(R.id.stats_screen_top));
		
		TextView grouptext = (TextView)findViewById(R.id.groupheader);
		// The group name is put before the header text the layout already holds, so group "A" and
		// header " Stats" give "A Stats".
		grouptext.setText(getDS().getSelectedGroup()+grouptext.getText());
		
		Button emailButton = (Button)findViewById(R.id.emailbutton);
		
		emailButton.setOnClickListener(new Button.OnClickListener() {
			 
            public void onClick(View v) {
                 Intent i = new Intent(StatsActivity.this, StatsEmailActivity.class);
                 startActivity(i);
            }
     });	
		
		// The order of this list is the order of rows on screen, because each row is inserted one
		// index below the previous one.
		ArrayList<Player> sortedPlayers = this.getPlayerStatsSorted();
	
		// Player rows are inserted starting at this table index
		int tablePos = 5;
		boolean landscape = false;
		
		TableLayout tl = (TableLayout)findViewById(R.id.stats_screen);
		// findViewById returns null when the loaded layout lacks this id, and that is how the
		// landscape layout is detected.
		if(tl == null){
			tl = (TableLayout)findViewById(R.id.stats_screen_landscape);
			landscape = true;
		}
		
		int textSize = 15;
		
		if(landscape){
			tablePos = 5;
			textSize = 20;
		}
		
		// A null player list or a missing landscape table also throws inside this try, so either
		// ends in the alert instead of a crash.
		try{
			for(int i =0; i < sortedPlayers.size();i++){
				
				TableRow statsRow = new TableRow(this);
				
				RenretroTextView player = new RenretroTextView(this, null);
				player.setId(i+1);
				player.setText(sortedPlayers.get(i).getName());
				player.setTextSize(textSize);
				
				if(i == sortedPlayers.size()-1){
					//so there's some room at the bottom
					player.setPadding(10, 0, 0, 20);
				}else{
					player.setPadding(10, 0, 0, 0);
				}
				
				statsRow.addView(player);
				
				RenretroTextView playedStandard = new RenretroTextView(this, null);
				playedStandard.setId(i+2);
				String played = String.valueOf(sortedPlayers.get(i).getStandardPlayed());
				
				playedStandard.setText(played);
				playedStandard.setTextSize(textSize);
				
				statsRow.addView(playedStandard);
				
				RenretroTextView wonStandard = new RenretroTextView(this, null);
				wonStandard.setId(i+3);
				String won = String.valueOf(sortedPlayers.get(i).getStandardWon());
				
				wonStandard.setText(won);
				wonStandard.setTextSize(textSize);
				
				statsRow.addView(wonStandard);
				
				// Landscape only: the standard win percentage, with games played passed before
				// games won.
				if(landscape){
					RenretroTextView percentageWonStandard = new RenretroTextView(this, null);
					percentageWonStandard.setId(i+11);
					String wonPercentage = getPercentage(sortedPlayers.get(i).getStandardPlayed(), sortedPlayers.get(i).getStandardWon());
					percentageWonStandard.setText(wonPercentage);
					percentageWonStandard.setTextSize(textSize);
					statsRow.addView(percentageWonStandard);
				}
								
				RenretroTextView playedCards = new RenretroTextView(this, null);
				playedCards.setId(i+4);
				String playCards = String.valueOf(sortedPlayers.get(i).getCardPlayed());
				
				playedCards.setText(playCards);
				playedCards.setTextSize(textSize);
				
				statsRow.addView(playedCards);
				
				RenretroTextView wonCards = new RenretroTextView(this, null);
				wonCards.setId(i+5);
				String wonCard = String.valueOf(sortedPlayers.get(i).getCardWon());
				
				wonCards.setText(wonCard);
				wonCards.setTextSize(textSize);
				
				statsRow.addView(wonCards);
				
				if(landscape){
					RenretroTextView wonCardsPercentage = new RenretroTextView(this, null);
					wonCardsPercentage.setId(i+12);
					String wonCardPercentage = getPercentage(sortedPlayers.get(i).getCardPlayed(), sortedPlayers.get(i).getCardWon());
					wonCardsPercentage.setText(wonCardPercentage);
					wonCardsPercentage.setTextSize(textSize);
					statsRow.addView(wonCardsPercentage);
				}
				
				RenretroTextView totalWon = new RenretroTextView(this, null);
				totalWon.setId(i+6);
				int cardWon = sortedPlayers.get(i).getCardWon();
				// Card wins and standard wins are summed, and the total is passed to leftPad with
				// 3 as the width argument.
				String totWon = leftPad(cardWon+sortedPlayers.get(i).getStandardWon(), 3);
				
				totalWon.setText(totWon);
				totalWon.setTextSize(textSize);
				
				statsRow.addView(totalWon);
				
				if(landscape){
					RenretroTextView totalWonPercentage = new RenretroTextView(this, null);
					totalWonPercentage.setId(i+13);
					
					// Played counts from both game types are summed, so this percentage covers all
					// games, e.g. 4 card plus 6 standard played with 5 won total.
					int totalPlayed = sortedPlayers.get(i).getCardPlayed()+sortedPlayers.get(i).getStandardPlayed();
					String totalPercentage = getPercentage(totalPlayed, cardWon+sortedPlayers.get(i).getStandardWon());
					totalWonPercentage.setText(totalPercentage);
					totalWonPercentage.setTextSize(textSize);
					statsRow.addView(totalWonPercentage);
				}
				
				// Inserting at tablePos and then incrementing keeps the players in sorted order
				// after the layout's first five children. For example, the first player lands at
				// index 5 and the second at 6.
				tl.addView(statsRow, tablePos);
				
				tablePos++;				
			
				
			}
		}catch(Exception e){
			// Rows added before the failure stay in the table, and the dialog body is the
			// exception's toString text.
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("Exception ");
			alert.setMessage(e.toString());
			
			alert.show();
		}
	}

	
}
