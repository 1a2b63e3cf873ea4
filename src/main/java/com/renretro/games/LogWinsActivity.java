/*
 * Shows the selected group's players as a list of tappable names and records the result of a game.
 * Tapping a name opens a dialog that offers a standard ("Killer Win") or a card win. The chosen
 * type is then written for every player in the game: a win for the player whose name matches and a
 * loss for all the others. Both the Back key and the "Exit Game" menu item go through
 * showAreYouSure, and "View Stats" opens StatsActivity.
 */
package com.renretro.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.main.StatsActivity;
import com.renretro.obj.Player;
import com.renretro.views.RenretroBoldTextView;
import com.renretro.views.RenretroTextView;
import com.renretro.views.RenretroView;

import java.util.ArrayList;

public class LogWinsActivity extends Game {

    /**
     * Menu item ids. They are passed to menu.add and matched again in onOptionsItemSelected, so
     * the two values must stay distinct.
     */
    private static final int EXIT = 33333;
    private static final int STATS = 44444;
    /**
     * Name of the most recently tapped player. The dialog button callbacks read this field when a
     * button is pressed, not when the dialog is built.
     */
    protected String winner = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.log_wins_screen);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.log_wins_top);
        setAds(layout);

        TextView grouptext = (TextView) findViewById(R.id.groupheader);
        grouptext.setText(getDS().getSelectedGroup());
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.log_wins_screen);
        ArrayList<Player> players = getPlayersInGroup(getDS().getSelectedGroup());
        // Views are inserted from child index 2 onward, so the layout's first two children stay
        // ahead of the list. For example, three players give name, spacer, name, spacer, name at
        // indexes 2 to 6, and the closing text view at index 7.
        int pos = 2;

        for (int i = 0; i < players.size(); i++) {
            String playerName = players.get(i).getName();


            final RenretroBoldTextView player = new RenretroBoldTextView(this, null);

            // The id is the list index, but clickedPlayer identifies the player by the view's text
            // rather than by this id.
            player.setId(i);
            player.setText(playerName);
            player.setTextSize(22);
            player.setPadding(10, 10, 10, 10);
            player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPlayer(v);
                }
            });

            listLayout.addView(player, pos);
            pos++;
            // A 2-pixel spacer goes between consecutive names only. The last name is followed
            // instead by an empty text view, whose 40-pixel bottom padding leaves space under the
            // list.
            if (i != players.size() - 1) {
                RenretroView spacer = new RenretroView(this, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = 2;
                spacer.setLayoutParams(params);
                spacer.setPadding(10, 0, 10, 0);
                listLayout.addView(spacer, pos);
                pos++;
            } else {
                RenretroTextView spacer = new RenretroTextView(this, null);
                spacer.setPadding(10, 0, 10, 40);
                // pos is not advanced here because this is the final view the loop adds.
                listLayout.addView(spacer, pos);
            }
        }
    }

    /**
     * The cast to RenretroBoldTextView holds because only the player name views get this listener.
     * Choosing Cancel, or dismissing the dialog, writes no stats.
     */
    private void clickedPlayer(View v) {

        RenretroBoldTextView playerView = (RenretroBoldTextView) v;
        winner = playerView.getText().toString();

        AlertDialog winAlert = new AlertDialog.Builder(this).create();
        winAlert.setTitle("Winner");
        winAlert.setMessage("Log a win for " + winner + "?");
        winAlert.setButton("Killer Win", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //killer win
                updateStats(TYPE_KILLER_STANDARD, winner);
            }
        });
        winAlert.setButton2("Card Win", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //card win
                updateStats(TYPE_KILLER_CARDS, winner);
            }
        });
        winAlert.setButton3("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // selection cancelled - do nothing
            }
        });

        winAlert.show();
    }

    /**
     * Players are taken from the players in the game, not the group list shown on screen, and each
     * one is matched by name. Every player gets exactly one update call. If no name matches, all
     * of them get a loss. If gameType is neither constant, nothing is written.
     */
    protected void updateStats(String gameType, String winnerName) {
        for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
            Player player = getDS().getPlayersInGame().get(i);
            if (player.getName().equals(winnerName)) {
                if (gameType.equals(TYPE_KILLER_STANDARD)) {
                    getDS().getDB(this).updatePlayerStats(player.getName(), player.getGroup(), true);
                } else if (gameType.equals(TYPE_KILLER_CARDS)) {
                    getDS().getDB(this).updateCardPlayerStats(player.getName(), player.getGroup(), true);
                }
            } else {
                if (gameType.equals(TYPE_KILLER_STANDARD)) {
                    getDS().getDB(this).updatePlayerStats(player.getName(), player.getGroup(), false);
                } else if (gameType.equals(TYPE_KILLER_CARDS)) {
                    getDS().getDB(this).updateCardPlayerStats(player.getName(), player.getGroup(), false);
                }
            }
        }
    }

    /**
     * Returning true for Back consumes the key, so the activity is not finished directly and the
     * confirmation dialog decides instead.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean keyResult;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAreYouSure();
            keyResult = true;
        } else {
            keyResult = super.onKeyDown(keyCode, event);
        }
        return keyResult;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, STATS, 0, "View Stats");
        menu.add(0, EXIT, 0, "Exit Game");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
            case EXIT:
                showAreYouSure();
                break;
            case STATS:
                Intent i = new Intent(this, StatsActivity.class);
                startActivity(i);
                break;
            // Returning false for unknown items lets the system continue its normal menu handling.
            default:
                retVal = false;
        }
        return retVal;
    }

    /**
     * These Game hooks are left empty on this screen.
     */
    @Override
    protected void startAgain() {


    }

    @Override
    protected void enableDisableButtons(boolean valueToSet) {

    }

    @Override
    protected void removeButtonsForWinner() {

    }

    @Override
    protected void addPlayerLives() {

    }

    @Override
    protected void displayHelp() {

    }
}
