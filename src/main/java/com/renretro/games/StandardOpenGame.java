/*
 * Runs a standard killer game. onCreate resets each player in the game and adds a row for each: a
 * name view, optional life indicator views and a "Miss" button, all placed in a RelativeLayout by
 * computed ids. Each id is a base value (playerId or missButtonId) plus the player's index, and
 * life views add multiples of 1000, so handlers recover the index by subtracting the base. Miss
 * removes a life, redraws the row and calls checkForAWinner, while a long press on a name offers
 * an extra life. addPlayerLives enters a mode where the Miss buttons are hidden and tapping a name
 * adds a life; setMissButtonVisibility(true) leaves that mode.
 */
package com.renretro.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.obj.Player;
import com.renretro.views.RenretroBoldTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class StandardOpenGame extends Game {

    /**
     * Child index at which the next view is inserted into the game layout. It starts at 1, so the
     * layout's child at index 0 keeps its place, and it is reset at the start of onCreate.
     */
    private int viewPos = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.standard_game_screen);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.standard_game_view);
        TextView grouptext = (TextView) findViewById(R.id.groupheader);
        grouptext.setText(getDS().getSelectedGroup());

        RelativeLayout screenLayout = (RelativeLayout) findViewById(R.id.standard_game_screen);
        setAds(screenLayout);

        setWakeLock();

        viewPos = 1;
        boolean lastPlayer = false;

        for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {

            // The player is reset before the row is built, so the setPlayerLivesBackground call at
            // the end of the loop draws fresh state.
            getDS().getPlayersInGame().get(i).resetForGame();

            final RenretroBoldTextView playerEntry = new RenretroBoldTextView(this, null);
            playerEntry.setTextSize(20);
            playerEntry.setText(getDS().getPlayersInGame().get(i).getName());
            // Ids are playerId plus the index: for example, the third player's name view is
            // playerId + 2. The Miss and long-press handlers subtract playerId to get back to the
            // list position.
            playerEntry.setId(playerId + i);

            Log.i("StandardOpen Game onCreate", "Player Text ID = " + playerEntry.getId());

            // Only the last row gets 100 pixels of bottom padding, to leave space below the final
            // player.
            if (i + 1 == getDS().getPlayersInGame().size()) {
                playerEntry.setPadding(9, 15, 2, 100);
            } else {
                playerEntry.setPadding(9, 15, 2, 10);
            }

            RelativeLayout.LayoutParams playerLayout;
            // The layout width is 390 for "Skulls" and 170 otherwise. The "Skulls And Smileys" and
            // "Blocks" types also call setWidth on the name view further down.
            if (getLivesImageType().equals("Skulls")) {
                playerLayout = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(390), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                playerLayout = new RelativeLayout.LayoutParams(getWidthBasedOnScreenSize(170), RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            // Rows stack vertically: the first sits under the header spacer, and each later row
            // sits under the previous player's name view.
            if (i == 0) {
                playerLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer);
            } else {
                playerLayout.addRule(RelativeLayout.BELOW, playerId + (i - 1));
            }
            playerLayout.setMargins(0, 0, 0, 7);
            playerEntry.setLayoutParams(playerLayout);

            playerEntry.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {

                    AlertDialog addLifeAlert = new AlertDialog.Builder(StandardOpenGame.this).create();
                    addLifeAlert.setTitle("Add Life");

                    final RenretroBoldTextView playerView = (RenretroBoldTextView) v;

                    addLifeAlert.setMessage("Add an extra life to " + playerView.getText().toString() + "?");
                    addLifeAlert.setButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Id arithmetic gives the list index: a view with id playerId + 3 maps
                            // to player 3.
                            int playerNo = (playerView.getId() - playerId);
                            Player selectedPlayer = getDS().getPlayersInGame().get(playerNo);
                            selectedPlayer.addLife();
                            // null is passed in place of the Miss button because only the name
                            // view is redrawn here.
                            setPlayerLivesBackground(selectedPlayer, playerView, null, false);
                        }
                    });
                    addLifeAlert.setButton2("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // selection cancelled - do nothing
                        }
                    });
                    addLifeAlert.show();
                    return true;
                }
            });

            final Button missButton = new Button(this);
            missButton.setId(missButtonId + i);
            missButton.setWidth(getWidthBasedOnScreenSize(80));
            missButton.setText("Miss");
            missButton.setTextColor(Color.BLACK);
            missButton.setBackgroundResource(R.drawable.miss_button);

            RelativeLayout.LayoutParams missLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (getLivesImageType().equals("Blocks")) {
                // With "Blocks", the button sits right of the last block, whose id is playerId + i
                // + lives*1000. For example, with 3 lives player 1's button follows playerId + 1 +
                // 3000.
                missLayout.addRule(RelativeLayout.RIGHT_OF, playerId + i + (getDS().getNumberOfLives(this) * 1000));
            } else {
                missLayout.addRule(RelativeLayout.RIGHT_OF, playerId + i);
            }
            if (i == 0) {
                missLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer);
            } else {
                missLayout.addRule(RelativeLayout.BELOW, playerId + (i - 1));
            }
            missLayout.setMargins(5, 8, 0, 7);
            missButton.setLayoutParams(missLayout);

            missButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Button missButton = (Button) v;
                    int playerNo = (missButton.getId() - missButtonId);
                    RenretroBoldTextView playerText = (RenretroBoldTextView) findViewById(playerId + playerNo);
                    Player selectedPlayer = getDS().getPlayersInGame().get(playerNo);
                    selectedPlayer.loseLife();

                    setPlayerLivesBackground(selectedPlayer, playerText, missButton, false);
                    checkForAWinner(TYPE_KILLER_STANDARD);
                }
            });

            // "Blocks" fills indexes 0 to lives-1 of this array, while "Skulls And Smileys" uses
            // indexes 1 to 3.
            TextView[] life = new TextView[10];

            // The three life views chain rightward at offsets 1000, 2000 and 3000. The Miss button
            // is then re-laid to the right of the third view, replacing the params set above.
            if (getLivesImageType().equals("Skulls And Smileys")) {
                life[1] = getLivesView(playerId, i, 1000);
                life[2] = getLivesView(playerId, i, 2000);
                life[3] = getLivesView(playerId, i, 3000);

                playerEntry.setWidth(getWidthBasedOnScreenSize(240));

                RelativeLayout.LayoutParams skullsMissLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                skullsMissLayout.addRule(RelativeLayout.RIGHT_OF, playerId + i + 3000);
                if (i == 0) {
                    skullsMissLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer);
                } else {
                    skullsMissLayout.addRule(RelativeLayout.BELOW, playerId + (i - 1));
                }
                skullsMissLayout.setMargins(5, 5, 0, 7);
                missButton.setLayoutParams(skullsMissLayout);
            } else if (getLivesImageType().equals("Blocks")) {

                playerEntry.setWidth(getWidthBasedOnScreenSize(260));

                for (int lifeIter = 1; lifeIter <= getDS().getNumberOfLives(this); lifeIter++) {
                    // lastPlayer is set to false before the loop and is never changed, so every
                    // call here passes false.
                    life[lifeIter - 1] = getChoiceLivesView(playerId, i, (lifeIter * 1000), false, lastPlayer);
                }
            }

            // Views are added in the order name, lives, Miss, and viewPos advances after each one.
            layout.addView(playerEntry, viewPos++);
            if (getLivesImageType().equals("Skulls And Smileys")) {
                layout.addView(life[1], viewPos++);
                layout.addView(life[2], viewPos++);
                layout.addView(life[3], viewPos++);
            } else if (getLivesImageType().equals("Blocks")) {
                for (int lifeIter = 0; lifeIter < getDS().getNumberOfLives(this); lifeIter++) {
                    layout.addView(life[lifeIter], viewPos++);
                }
            }

            layout.addView(missButton, viewPos++);
            setPlayerLivesBackground(getDS().getPlayersInGame().get(i), playerEntry, missButton, false);

        }

        notificationDisplay(NOTIFY_STANDARD_KILLER_TITLE, RULES_STANDARD, NOTIFY_STANDARD_FIRST_TIME);

    }

    protected void AddLife() {

    }

    @Override
    protected void startAgain() {
        // Restarts by launching a fresh instance and finishing this one, so onCreate rebuilds
        // every row and resets each player.
        Intent i = new Intent(this, StandardOpenGame.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void removeButtonsForWinner() {
        // Hides and disables every Miss button, one per player in the game.
        for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
            Button button = (Button) findViewById(missButtonId + i);
            button.setVisibility(View.INVISIBLE);
            button.setClickable(false);
        }
    }

    @Override
    protected void addPlayerLives() {
        // Each name view is matched to its player by name, and only players below their max lives
        // get a click listener. The listener resolves the player again by name when tapped and
        // stores it in selectedPlayerView and selectedPlayer, so the dialog callbacks act on the
        // last tapped player.
        for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {

            final TextView playerEntry = (TextView) findViewById(playerId + i);

            for (int j = 0; j < getDS().getPlayersInGame().size(); j++) {
                if (getDS().getPlayersInGame().get(j).getName().equals(playerEntry.getText().toString())) {
                    if (getDS().getPlayersInGame().get(j).getLives() < getDS().getPlayersInGame().get(j).getMaxLives()) {
                        playerEntry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //show a dialog confirming whether to add a life then update it if they click yes.

                                // get the selected player view and player
                                selectedPlayerView = (RenretroBoldTextView) v;

                                for (int k = 0; k < getDS().getPlayersInGame().size(); k++) {
                                    if (getDS().getPlayersInGame().get(k).getName().equals(selectedPlayerView.getText().toString())) {
                                        selectedPlayer = getDS().getPlayersInGame().get(k);
                                    }
                                }

                                AlertDialog addLifeAlert = new AlertDialog.Builder(StandardOpenGame.this).create();
                                addLifeAlert.setTitle("Add Life");
                                addLifeAlert.setMessage("Add a life to " + selectedPlayer.getName() + "?");
                                addLifeAlert.setButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes adds the life, restores the header to the plain
                                        // group name and leaves add-life mode. "No" keeps the mode
                                        // active, while "Back" leaves it without adding a life,
                                        // using the GROUP_LABEL prefix in the header.
                                        selectedPlayer.addLife();
                                        setPlayerLivesBackground(selectedPlayer, selectedPlayerView, null, false);
                                        TextView grouptext = (TextView) findViewById(R.id.groupheader);
                                        grouptext.setText(getDS().getSelectedGroup());
                                        setMissButtonVisibility(true);
                                    }
                                });
                                addLifeAlert.setButton2("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // selection cancelled do nothing
                                    }
                                });
                                addLifeAlert.setButton3("Back", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        TextView grouptext = (TextView) findViewById(R.id.groupheader);
                                        grouptext.setText(GROUP_LABEL + getDS().getSelectedGroup());
                                        setMissButtonVisibility(true);
                                    }
                                });
                                addLifeAlert.show();
                            }
                        });
                    }
                }
            }
        }
        // The listeners are attached first; then the Miss buttons are hidden and the header is
        // replaced with an instruction while the mode is active.
        setMissButtonVisibility(false);
        TextView grouptext = (TextView) findViewById(R.id.groupheader);
        grouptext.setText("Click a player to add a life.");
    }

    /**
     * With true, a Miss button is shown again only for players with lives above 0 (matched by
     * name), and every name's click listener is cleared. With false, all Miss buttons are hidden
     * and disabled.
     */
    private void setMissButtonVisibility(boolean newValue) {
        if (newValue == true) {
            for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
                Button missButton = (Button) findViewById(missButtonId + i);

                TextView playerView = (TextView) findViewById(playerId + i);
                for (int j = 0; j < getDS().getPlayersInGame().size(); j++) {
                    if (getDS().getPlayersInGame().get(j).getName().equals(playerView.getText().toString())) {
                        if (getDS().getPlayersInGame().get(j).getLives() > 0) {
                            missButton.setVisibility(View.VISIBLE);
                            missButton.setClickable(true);
                        }
                    }
                }
                playerView.setOnClickListener(null);
            }
        } else {
            for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
                Button missButton = (Button) findViewById(missButtonId + i);
                missButton.setVisibility(View.INVISIBLE);
                missButton.setClickable(false);
            }
        }
    }

    @Override
    protected void displayHelp() {

        AlertDialog helpAlert = new AlertDialog.Builder(this).create();
        helpAlert.setTitle("Standard Killer Rules");
        helpAlert.setMessage(RULES_STANDARD);
        helpAlert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        helpAlert.show();

    }


    /**
     * The id is playerId + position + lifeId. A 1000 view sits right of the name, 2000 right of
     * the 1000 view, and 3000 right of the 2000 view; any other lifeId gets no horizontal rule.
     */
    protected TextView getLivesView(int playerId, int position, int lifeId) {

        TextView life = new TextView(this);
        life.setId(playerId + position + lifeId);
        life.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams lifeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (position == 0) {
            lifeLayout.addRule(RelativeLayout.BELOW, R.id.headerspacer);
        } else {
            // Later rows sit under the previous player's name view, keeping the life views aligned
            // with their row.
            lifeLayout.addRule(RelativeLayout.BELOW, (position - 1) + playerId);
        }
        if (lifeId == 1000) {
            lifeLayout.addRule(RelativeLayout.RIGHT_OF, playerId + position);
        } else if (lifeId == 2000) {
            lifeLayout.addRule(RelativeLayout.RIGHT_OF, playerId + position + 1000);
        } else if (lifeId == 3000) {
            lifeLayout.addRule(RelativeLayout.RIGHT_OF, playerId + position + 2000);
        }

        lifeLayout.setMargins(3, 7, 3, 0);
        life.setLayoutParams(lifeLayout);

        return life;
    }

    /**
     * Only visible buttons are toggled, so buttons hidden for eliminated players stay unclickable.
     */
    @Override
    protected void enableDisableButtons(boolean valueToSet) {
        for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
            Button missButton = (Button) findViewById(missButtonId + i);
            if (missButton.getVisibility() == View.VISIBLE) {
                missButton.setClickable(valueToSet);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order is shuffled in a LinkedList, then the same players list is cleared and refilled.
     * Anyone holding that list instance therefore sees the new order before setPlayersInGame is
     * called.
     */
    protected void shufflePlayerOrder() {

        ArrayList<Player> players = getDS().getPlayersInGame();
        LinkedList<Player> playerOrder = new LinkedList<Player>();

        for (int i = 0; i < players.size(); i++) {
            playerOrder.add(players.get(i));
        }
        Collections.shuffle(playerOrder);

        players.clear();

        for (int k = 0; k < playerOrder.size(); k++) {
            players.add(playerOrder.get(k));
        }

        getDS().setPlayersInGame(players);

    }

}
