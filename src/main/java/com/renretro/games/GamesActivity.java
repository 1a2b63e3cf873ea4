/*
 * Shows the game-type screen for the selected group and sends each button to a game, player
 * management, win logging or stats screen. onCreate loads the layout, hands the root layout to
 * setAds, writes the group name into the header and then wires the buttons through setupClicks.
 * Each of the five buttons first calls validPlayers and starts nothing if it fails. When the data
 * store reports isResize, each button's layout params are passed to resize along with its own
 * current margins.
 */
package com.renretro.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.common.RenretroConstants;
import com.renretro.main.AddRemovePlayersActivity;
import com.renretro.main.StatsActivity;

public class GamesActivity extends RenretroActivity implements RenretroConstants {

  // Menu Items
  private static final int STATS = 11111;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
   
    super.onCreate(savedInstanceState);
    // The layout has to be set before any findViewById call below, or those lookups return null.
    setContentView(R.layout.choose_gametype_screen);
    setAds((RelativeLayout)findViewById(R.id.choose_game));
    
    // Group Name Header Setting
    TextView grouptext = (TextView)findViewById(R.id.groupheader);
    // The header shows whatever group name the data store holds, so this screen depends on a group
    // being chosen earlier.
    grouptext.setText(getDS().getSelectedGroup());

    setupClicks();
  }
  
  public void setupClicks() {
        
    // Set up the clicks for all the buttons
    Button standardButton = (Button)findViewById(R.id.play_standard); 
    standardButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (validPlayers()) {
          startStandardGame();
        }
      }
    });
    // Margins go to resize in top, right, bottom, left order, and every button below repeats that
    // same order.
    if (getDS().isResize()) {
      RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams)standardButton.getLayoutParams();
      standardButton.setLayoutParams(resize(aLP, aLP.topMargin, aLP.rightMargin, aLP.bottomMargin, aLP.leftMargin));
    }
    
    
    Button cardsButton = (Button)findViewById(R.id.play_cards); 
    cardsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (validPlayers()) {
          // The cards game opens directly, while the standard button goes through
          // startStandardGame to pick its activity from config.
          Intent i = new Intent(GamesActivity.this, CardsGame.class);
          startActivity(i);
        }
      }
    });
    if (getDS().isResize()) {
      RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams)cardsButton.getLayoutParams();
      cardsButton.setLayoutParams(resize(aLP, aLP.topMargin, aLP.rightMargin, aLP.bottomMargin, aLP.leftMargin));
    }
    
    
    Button addRemoveButton = (Button)findViewById(R.id.add_remove_players);
    addRemoveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (validPlayers()) {
          Intent i = new Intent(GamesActivity.this, AddRemovePlayersActivity.class);
          startActivity(i);
        }
      }
    });
    if (getDS().isResize()) {
      RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams)addRemoveButton.getLayoutParams();
      addRemoveButton.setLayoutParams(resize(aLP, aLP.topMargin, aLP.rightMargin, aLP.bottomMargin, aLP.leftMargin));
    }
    
    
    Button logWinsButton = (Button)findViewById(R.id.log_wins); 
    logWinsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (validPlayers()) {
          Intent i = new Intent(GamesActivity.this, LogWinsActivity.class);
          startActivity(i);
        }
      }
    });
    if (getDS().isResize()) {
      RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams)logWinsButton.getLayoutParams();
      logWinsButton.setLayoutParams(resize(aLP, aLP.topMargin, aLP.rightMargin, aLP.bottomMargin, aLP.leftMargin));
    }
    
    
    Button leagueButton = (Button)findViewById(R.id.stats_button);
    leagueButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (validPlayers()) {
          Intent i = new Intent(GamesActivity.this, StatsActivity.class);
          startActivity(i);
        }
      }
    });
    if (getDS().isResize()) {
      RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams)leagueButton.getLayoutParams();
      leagueButton.setLayoutParams(resize(aLP, aLP.topMargin, aLP.rightMargin, aLP.bottomMargin, aLP.leftMargin));
    }
    
  }
  
  private void startStandardGame() {  
    // The stored config value decides which activity runs. Only STANDARD_GAME_OPEN maps to an
    // activity; any other value shows a toast and leaves i null, so the check at the end starts
    // nothing.
    String standardGameType = getDS().getDB(this).getConfig(CF_STANDARD_GAME_TYPE);
    
    Intent i = null;
    if (standardGameType.equals(STANDARD_GAME_OPEN)) {
      i = new Intent(GamesActivity.this, StandardOpenGame.class);
    } else {
      Toast.makeText(this, "TODO - Create the ordered game Activity!", Toast.LENGTH_LONG).show();
    }
    
    if (i != null) {
      startActivity(i);
    }
  }  
  
  @Override   
  public boolean onCreateOptionsMenu(Menu menu) {

      // The menu has a single item, so the switch below handles only STATS.
      menu.add(0, STATS, 0, "View Group Stats").setIcon(R.drawable.menu_info);
      
      return true;
  }

  @Override  
  public boolean onOptionsItemSelected(MenuItem item) {
      
      switch (item.getItemId()) {
        
        case STATS:
          
          // The menu route to stats skips validPlayers, unlike the stats button, so it opens even
          // with no player list.
          Intent i = new Intent(this, StatsActivity.class);
          startActivity(i);
          
          return true;
          
      }      

      // Any item other than STATS is reported as not handled.
      return false;
  }
  
  /**
   * Only a null players list fails. An empty list passes, so a screen can still open with no
   * players in it.
   */
  private boolean validPlayers() {
    
    boolean valid = true;
    
    if (getDS().getPlayersInGame() == null) {
      
      Toast.makeText(this, "Unable to find any Players, please go back and try again.", Toast.LENGTH_LONG).show();
      
      valid = false;
      
    }
    
    return valid;
  }
}
