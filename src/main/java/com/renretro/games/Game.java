package com.renretro.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.main.StatsActivity;
import com.renretro.obj.Player;
import com.renretro.views.RenretroBoldTextView;

public abstract class Game extends RenretroActivity {

  /*
   * The basic framework (no pun intended) for a Game. All the game options
   * such as adding lives, winning, etc.
   */

  // Menu Items
  private static final int RULES = 11111;
  /**
   * Menu ids only need to differ from each other within this menu.
   */
  private static final int RESTART = 22222;
  private static final int EXIT = 33333;
  private static final int ADDLIFE = 44444;
  
  // Commonly used IDs that ALL games use
  protected int playerId = 10;
  protected int missButtonId = 30;

  // Used to handle the face melting animation
  protected Player selectedPlayer = null;
  protected RenretroBoldTextView selectedPlayerView = null;
  protected TextView selectedLifeView = null;
  private boolean lastLife = false;
  
  // Methods as some may be different for different Games
  protected abstract void enableDisableButtons(boolean b);
  protected abstract void displayHelp();
  protected abstract void startAgain();
  protected abstract void removeButtonsForWinner();
  protected abstract void addPlayerLives();
 
  // Used to handle any set wake lock
  private PowerManager pm = null;
  private PowerManager.WakeLock wl = null;
  
  /**
   * Returns true once at most one player is still in. The loop stops at the second player found
   * still in, since that alone means there is no winner yet. On a win the stats are written before
   * the winner dialog opens, so they are kept whichever dialog button is chosen.
   */
  protected boolean checkForAWinner(final String gameType) {
    
    boolean isWinner = false;
    boolean gameOver = true;
    Player lastPlayerStanding = null;
    
    for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
      Player player = getDS().getPlayersInGame().get(i);
      if (player.stillIn()) {
        if (lastPlayerStanding == null) {
          lastPlayerStanding = player;
        } else {
          // There is more than 1 player with lives left, so no winner yet.
          gameOver = false;
          break;
        }
      }
    }
    
    // Check if there is only 1 player left in, they deserves to win :)
    if (gameOver) {
      updateStats(gameType);
      winner(lastPlayerStanding.getName());
      isWinner = true;
    }
    
    return isWinner;
  }
    
  // This gets called when someone as won the game and popups up an Alert to
  // allow the player to do certain actions.
  protected void winner(final String theWinnerIs) {

    // Don't let anyones play again
    removeButtonsForWinner();
    
    AlertDialog winnerAlert = new AlertDialog.Builder(this).create();
    winnerAlert.setTitle("Winner!!!");
    winnerAlert.setMessage("We have a winner and its " + theWinnerIs + "!!!");

    // Restart the Game Button
    winnerAlert.setButton("Play Again", new DialogInterface.OnClickListener() {
      
      public void onClick(DialogInterface dialog, int which) {
        startAgain();
      }
    }); 
    
    // Exit Game Button (go back to main Screen)
    winnerAlert.setButton2("Exit Game", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
      
    });
    
    // View the current Group Standings
    winnerAlert.setButton3("View Stats", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Game.this, StatsActivity.class);
        startActivity(i);
      }
      
    });
    
    winnerAlert.show();
  }
  
  /**
   * Draws one player's lives in the style named by getLivesImageType. A string matching none of
   * the three styles changes nothing. Life views are looked up at the player text id plus 1000 per
   * life slot, so those ids must be assigned when the views are built.
   */
  protected void setPlayerLivesBackground(final Player player, final RenretroBoldTextView playerText, final Button missButton, boolean cardsGame) {

    if (getLivesImageType().equals("Blocks")) {

      // This means standard look for the lives.
      int maxLives = getDS().getNumberOfLives(this);
      
      if (!cardsGame) {
        for (int lifeNumber = 1; lifeNumber <= maxLives; lifeNumber++) {
          // With player text id 10 and 3 lives, the slots are ids 1010, 2010 and 3010. With 2
          // lives left, the first two go green and 3010 goes red.
          TextView lifeView = (TextView)findViewById((playerText.getId() + (lifeNumber * 1000)));

          if (player.getLives() >= lifeNumber) {
            lifeView.setBackgroundResource(R.drawable.single_block_green);
          } else {
            lifeView.setBackgroundResource(R.drawable.single_block_red);
          }
        }
        
        // Now handle the Player name
        
        // If player has lost out, stop them being selected
        if (player.getLives() == 0) {
          playerText.setTextColor(Color.RED);
          // Clearing the click listener stops an out player being picked again. Where there is a
          // miss button, it is hidden and made unclickable for the same reason.
          playerText.setOnClickListener(null);
          
          if (missButton != null) {
            missButton.setVisibility(View.INVISIBLE);
            missButton.setClickable(false);
          }
        }
      } else {
        // Cards games show the lives as text next to the player
        TextView lifeView = (TextView)findViewById((playerText.getId() + 1000));
        // The lives count indexes LIVES_TEXT directly, so it must stay within that array's bounds.
        lifeView.setText(LIVES_TEXT[player.getLives()]);
        
        if (player.getLives() == 0) {
          lifeView.setTextColor(Color.RED);
          playerText.setTextColor(Color.RED);
        } else {
          lifeView.setTextColor(Color.GREEN);
          playerText.setTextColor(getDS().getAppColour());
        }
      }
      
    } else if (getLivesImageType().equals("Skulls")) {
      
      // This means someone is out, so remove the option to buy back in
      if (player.getLives() == 0) {
        // The last life, so bail out this player, and nothing else
        playerText.setBackgroundResource(R.drawable.lives_out_alt);
        playerText.setTextColor(Color.RED);
        playerText.setOnClickListener(null);
        
        if (missButton != null) {
          missButton.setVisibility(View.INVISIBLE);
          missButton.setClickable(false);
        }        
      } 
      
      else if (player.getLives() == 1) {
      
        // Only 0 to 3 lives have a picture in this style; higher counts leave the background
        // unchanged.
        playerText.setBackgroundResource(R.drawable.lives_one_alt);
        playerText.setTextColor(getDS().getAppColour());
      }
      
      else if (player.getLives() == 2) {
        
        playerText.setBackgroundResource(R.drawable.lives_two_alt);
        playerText.setTextColor(getDS().getAppColour());         
      }
      
      else if (player.getLives() == 3) {
        
        playerText.setBackgroundResource(R.drawable.lives_three_alt);
        playerText.setTextColor(getDS().getAppColour());
      }
      
    } else if (getLivesImageType().equals("Skulls And Smileys")) {

      // In this style slot +1000 is lost first and +3000 last. At 2 lives slot +1000 is animated,
      // at 1 life slot +2000, and at 0 lives slot +3000, after which all three turn red.
      if (player.getLives() == 0) {

        TextView lifeView = (TextView)findViewById((playerText.getId() + 3000));
        
        animateLossOfLife(lifeView, true);

        // The last life, so bail out this player, and nothing else
        playerText.setTextColor(Color.RED);
        playerText.setOnClickListener(null);
        
        if (missButton != null) {
          missButton.setVisibility(View.INVISIBLE);
          missButton.setClickable(false);
        }        
      } 
      
      else if (player.getLives() == 1) {

        TextView lifeView = (TextView)findViewById((playerText.getId() + 1000));
        // The slot lost earlier is set straight to the animation's end frame, so a redraw shows
        // the picture the melt finished on.
        lifeView.setBackgroundResource(R.drawable.facemelt_a);
      
        lifeView = (TextView)findViewById((playerText.getId() + 2000));
        animateLossOfLife(lifeView, false);
        
        TextView life = (TextView)findViewById((playerText.getId() + 3000));
        life.setBackgroundResource(R.drawable.facemelt_o);
        
        playerText.setTextColor(getDS().getAppColour());
      }
      
      else if (player.getLives() == 2) {

        TextView lifeView = (TextView)findViewById((playerText.getId() + 1000));
        animateLossOfLife(lifeView, false);
        
        TextView life = (TextView)findViewById((playerText.getId() + 2000));
        life.setBackgroundResource(R.drawable.facemelt_o);

        life = (TextView)findViewById((playerText.getId() + 3000));
        life.setBackgroundResource(R.drawable.facemelt_o);
        
        playerText.setTextColor(getDS().getAppColour());         
      }
      
      else if (player.getLives() == 3) {

        // At 3 lives every slot is reset to the full face, so a redraw after lives are added shows
        // no melted slots.
        TextView lifeView = (TextView)findViewById((playerText.getId() + 1000));
        lifeView.setBackgroundResource(R.drawable.facemelt_o);
        
        TextView life = (TextView)findViewById((playerText.getId() + 2000));
        life.setBackgroundResource(R.drawable.facemelt_o);

        life = (TextView)findViewById((playerText.getId() + 3000));
        life.setBackgroundResource(R.drawable.facemelt_o);
        
        playerText.setTextColor(getDS().getAppColour());
      }
    }
  }
  
  /**
   * Writes a result for every player in the game, using stillIn as the win flag. Only "STANDARD"
   * and "CARDS" are recognised; any other type writes nothing.
   */
  protected void updateStats(final String gameType) {
    for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
      Player player = getDS().getPlayersInGame().get(i);      
      if (gameType.equals(TYPE_KILLER_STANDARD)) {
        getDS().getDB(this).updatePlayerStats(player.getName(), player.getGroup(), player.stillIn());
      } else if (gameType.equals(TYPE_KILLER_CARDS)) {
        getDS().getDB(this).updateCardPlayerStats(player.getName(), player.getGroup(), player.stillIn());
      }
    }
  }
  
  /**
   * Back is consumed here and sent to the exit confirmation, so the back key leaves only through
   * showAreYouSure.
   */
  @Override  
  public boolean onKeyDown(int keyCode, KeyEvent event) {  
    //Handle the back button  
    if(keyCode == KeyEvent.KEYCODE_BACK) {  
      //Ask the user if they want to quit  
      showAreYouSure();
      return true;
    } else {  
      //Process other key events
      return super.onKeyDown(keyCode, event);  
    }  
  }
  
  /**
   * The order argument, not the order of the add calls, sets the display order: Restart, Add Life,
   * Rules, Exit Game.
   */
  @Override   
  public boolean onCreateOptionsMenu(Menu menu) {

      menu.add(0, RULES, 2, "Rules").setIcon(R.drawable.menu_info);
      menu.add(0, RESTART, 0, "Restart").setIcon(R.drawable.menu_restart);
      menu.add(0, EXIT, 3, "Exit Game").setIcon(R.drawable.menu_exit);
      menu.add(0, ADDLIFE, 1, "Add Life").setIcon(R.drawable.menu_add);
      
      return true;
  }  
  
  @Override  
  public boolean onOptionsItemSelected(MenuItem item) {
      
      switch (item.getItemId()) {

        case RULES:

          displayHelp();

          return true;

        case RESTART:

          // Confirm the restart
          AlertDialog restartAlert = new AlertDialog.Builder(this).create();
          restartAlert.setTitle("Restart Game");
          restartAlert.setMessage("Are you sure you want to restart the game?");
          
          // Yes restart, No do nothing.
          restartAlert.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              startAgain();
            }
          });
          restartAlert.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
          restartAlert.show();
          
          return true;            
          
        case EXIT:

          // Check if the user really wants to leave this current game
          showAreYouSure();
          
          return true;

        case ADDLIFE:

          // Add an extra life to all dead players          
          if (playersToAddLivesToo()) {
            addPlayerLives();
          }

          return false;
      }

      return false;
  }
  
  /**
   * Returns true as soon as one player is below the configured maximum. With no players, or with
   * everyone already full, it shows a toast and returns false, so addPlayerLives is skipped.
   */
  private boolean playersToAddLivesToo() {
    
    // Check there is any point in adding lives to players
    for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
      if (getDS().getPlayersInGame().get(i).getLives() < getDS().getNumberOfLives(this)) {
        return true;
      }
    }

    // This means everyones lives are already full
    Toast.makeText(this, "There are no players missing lives.", Toast.LENGTH_LONG).show();
    
    return false;
  }
  
  /**
   * Plays the face-melt on one life view. Frames come every 200 ms up to 800 ms, then every 100 ms
   * up to 1800 ms, and the end frame comes at 2100 ms. The runnables read selectedLifeView and
   * lastLife when they fire, not when they are posted. A second call within those 2.1 s would
   * redirect the frames still pending, so the buttons stay disabled for that span.
   */
  private void animateLossOfLife(TextView life, final boolean last) {
    
    // We have a player to animate
    selectedLifeView = life;
    
    // Remember whether this is the player's last life
    lastLife = last;

    // Disable the buttons
    enableDisableButtons(false);
    
    // The handler is bound to the calling thread's looper, so the frames run on that thread.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {        
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_o);
      }
    }, 200);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_n);
      }
    }, 400);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_m);
      }
    }, 600);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_l);
      }
    }, 800);

    // The remaining frames come faster towards the end of the animation
    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_k);
      }
    }, 900);
    
    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_j);
      }
    }, 1000);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_i);
      }
    }, 1100);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_h);
      }
    }, 1200);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_g);
      }
    }, 1300);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_f);
      }
    }, 1400);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_e);
      }
    }, 1500);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_d);
      }
    }, 1600);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_c);
      }
    }, 1700);

    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        selectedLifeView.setBackgroundResource(R.drawable.facemelt_b);
      }
    }, 1800);

        
    handler.postDelayed(new Runnable() {        
      @Override
      public void run() {
        if (!lastLife) {
          selectedLifeView.setBackgroundResource(R.drawable.facemelt_a);
        } else {
          selectedLifeView.setBackgroundResource(R.drawable.facemelt_redskull);
          // Walks back from the +3000 life view to +2000 and then +1000, e.g. ids 3010, 2010,
          // 1010, so all three become red skulls. This needs the view passed in to be the +3000
          // one.
          selectedLifeView = (TextView)findViewById((selectedLifeView.getId() - 1000));
          selectedLifeView.setBackgroundResource(R.drawable.facemelt_redskull);
          selectedLifeView = (TextView)findViewById((selectedLifeView.getId() - 1000));
          selectedLifeView.setBackgroundResource(R.drawable.facemelt_redskull);
        }
        
        // Buttons come back only after the final frame, so they stay off for the whole animation.
        enableDisableButtons(true);
      }
    }, 2100);
  }
  
  protected void showAreYouSure() {

    AlertDialog exitAlert = new AlertDialog.Builder(this).create();
    exitAlert.setTitle("Exit Game");
    exitAlert.setMessage("Are you sure you want to leave this game?");

    // Yes exit to the previous screen
    exitAlert.setButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
    
    // No stay in the game
    exitAlert.setButton2("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    
    exitAlert.show();
  }
  
  /**
   * Acquires at most one wake lock per activity, since nothing happens once wl is set. The config
   * value must match one of the LOCK_CF values exactly. A null value or LOCK_CF_NO_LOCK keeps the
   * screen's normal timeout. The lock is released in finish, whichever way the game is left.
   */
  protected void setWakeLock() {
    
    /*
     *  This allows us to keep the screen lit, so when a game is in progress the screen
     *  doesnt suddely dim and go bright every minute. Honestly, it does.
     */
    
    if (wl == null) {
      // Check if someone wants the wake lock active
      String tmpWake = getDS().getDB(this).getConfig(CF_WAKE_KEY);
      
      if (tmpWake != null && !tmpWake.equals(LOCK_CF_NO_LOCK)) {
    	  pm = (PowerManager)getSystemService(Context.POWER_SERVICE);

    	  if (tmpWake.equals(LOCK_CF_DIM_LOCK)) {
    		  wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Game.class - DIM Lock");
    		  wl.acquire();
    	  }

    	  if (tmpWake.equals(LOCK_CF_BRIGHT_LOCK)) {
    		  wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Game.class - BRIGHT Lock");
    		  wl.acquire();
    	  }
      }
    }
  }
  
  /**
   * Every way out of a game screen (the exit confirmation, the winner's Exit Game, a restart)
   * closes it through here, so its wake lock is released before the screen goes.
   */
  @Override
  public void finish() {
    if (wl != null) {
      wl.release();
    }
    super.finish();
  }
  
/**
 * Builds one life view and its RelativeLayout rules. Non-card ids are basePlayerId + position +
 * addon, and card ids are basePlayerId + addon. For example, base 10, position 2 and addon 2000
 * give id 2012, placed right of 1012 and below id 11.
 */
protected TextView getChoiceLivesView(int basePlayerId, int position, int addon, boolean isCards, boolean lastone) {
    
    RenretroBoldTextView drawnLife = new RenretroBoldTextView(this, null);
    
    if (isCards) {
      drawnLife.setId(basePlayerId + addon);
      drawnLife.setPadding(0, 0, 0, 0);      
    } else {
      drawnLife.setId(basePlayerId + position + addon);
      // Only the last row gets a bottom padding of 50.
      if (lastone) {
        drawnLife.setPadding(0, 0, 0, 50);
      } else {
        drawnLife.setPadding(0, 0, 0, 0);
      }
    }

    int tmpWidth = getWidthBasedOnScreenSize(220);
    
    if (isCards) {
      tmpWidth = getWidthBasedOnScreenSize(100);
    }
    
    // The scaled width is shared across the lives; e.g. a width of 220 with 4 lives gives 55 each.
    // The number of lives is the divisor and must not be zero.
    int lifeWidth = tmpWidth / getDS().getNumberOfLives(this);
    
    RelativeLayout.LayoutParams linfo = null;
    
    if (isCards) {
      linfo = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(100), 40);
    } else {
      linfo = new RelativeLayout.LayoutParams(lifeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    if (!isCards) {
    
      if (position == 0) {
        Log.i("getChoiceLivesView", "Setting Below Header");      
        linfo.addRule(RelativeLayout.BELOW, R.id.headerspacer);
      } else {
        Log.i("getChoiceLivesView", "Setting Below id " + ((position - 1) + basePlayerId));      
        linfo.addRule(RelativeLayout.BELOW, (position - 1) + basePlayerId);
      }
      
      if (addon == 0) {
        Log.i("getChoiceLivesView", "Setting Right Of id " + (basePlayerId + 1));      
        linfo.addRule(RelativeLayout.RIGHT_OF, basePlayerId);
      } else {
        Log.i("getChoiceLivesView", "Setting Right Of id " + (basePlayerId + position + (addon - 1000)));      
        linfo.addRule(RelativeLayout.RIGHT_OF, (basePlayerId + position + (addon - 1000)));
      }
      
    } else {
      
      // Card players sit two to a row, split by position parity. Positions 0 and 1 go under
      // headerspacer2, and later ones go under the player two places back, i.e. the same column
      // one row up.
      if (position % 2 == 0) {
        // Odd Player, so does have a partner to his left
        if (position == 0) {
          // Adding now for thr first player
          linfo.addRule(RelativeLayout.BELOW, R.id.headerspacer2);
        } else {
          // Adding for players other than the 1st
          linfo.addRule(RelativeLayout.BELOW, (getDS().getPlayersInGame().get(position - 2).getKey()));
        }        
        linfo.addRule(RelativeLayout.RIGHT_OF, basePlayerId);
      } else {
        if (position == 1) {
          // Adding now for thr first player
          linfo.addRule(RelativeLayout.BELOW, R.id.headerspacer2);
        } else {
          // Adding for players other than the 1st
          linfo.addRule(RelativeLayout.BELOW, (getDS().getPlayersInGame().get(position - 2).getKey()));
        }        
        linfo.addRule(RelativeLayout.RIGHT_OF, basePlayerId);
      }

      linfo.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    
    if (isCards) {
      linfo.setMargins(3, 0, 3, 0);
      drawnLife.setTextSize(18);
    } else {
      linfo.setMargins(0, 0, 0, 0);
    }
    
    drawnLife.setLayoutParams(linfo);
    return drawnLife;
  }
}
