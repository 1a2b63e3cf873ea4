/*
 * Lets the user change who plays in the selected group's current game. The screen opens with one
 * read-only row per player already in the game, each with a Remove button, followed by one
 * editable row with an Add button. Each Add or Remove click records its row's button and text
 * field in shared fields and opens a three-way dialog whose callbacks act on them. "Today" changes
 * only the in-game player list held by getDS(), "Forever" also adds or deletes the player in the
 * database for the selected group, and "Cancel" does nothing. Confirming an Add appends a fresh
 * blank row below.
 */
package com.renretro.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.obj.Player;

public class AddRemovePlayersActivity extends RenretroActivity {
	/**
	 * Number given to the next row built. It starts at 1 and each row builder increments it after
	 * use, so buttons get ids 1, 2, 3 and so on in creation order.
	 */
	private int playerNumbers = 1;
	/**
	 * Fixed offset between a row's button id and its text field id: row 3 has button id 3 and
	 * field id 53.
	 */
	private int playerNames = 50;
	/**
	 * The text field of the row whose Add or Remove was clicked last. The dialog callbacks read
	 * it, and the button below, when a dialog button is pressed, so both must be set before the
	 * dialog is shown.
	 */
	private TextView selectedPlayer = null;
	private Button selectedButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_remove_screen);
		setAds((RelativeLayout) findViewById(R.id.add_remove_top));

		TextView grouptext = (TextView) findViewById(R.id.groupheader);
		grouptext.setText(getDS().getSelectedGroup());

		// Builds one read-only row per player already in the game, in list order, so those rows
		// take numbers 1 to n before the blank entry row.
		for (int i = 0; i < getDS().getPlayersInGame().size(); i++) {
			displayNextPlayerEntry(getDS().getPlayersInGame().get(i).getName());
		}

		// The blank entry row is built last so it gets the next number and sits below every
		// existing player.
		addNewPlayerEntry();
		
		Button doneButton = (Button) findViewById(R.id.done_button);
		doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finished();
			}
		});
	}

	/**
	 * Builds a row for a player already in the game: a field showing the name and a Remove button
	 * whose id is this row's number.
	 */
	private void displayNextPlayerEntry(String playerName) {
		TableLayout layout = (TableLayout) findViewById(R.id.add_remove_screen);

		// text field ids are the button ids offset by playerNames
		EditText nextPlayer = new EditText(this);
		nextPlayer.setId(playerNames + playerNumbers);
		nextPlayer.setText(playerName);
		// Clicks and focus are switched off so the name cannot be edited here; the row can only be
		// removed through its button.
		nextPlayer.setClickable(false);
		nextPlayer.setFocusable(false);
		// Caps the field at 10 characters, the same limit used for new entries.
		int maxLength = 10;
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		nextPlayer.setFilters(filters);
		
		Button removeButton = new Button(this);
		removeButton.setText("Remove");
		removeButton.setId(playerNumbers);
		removeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectedButton = (Button) v;
				int playerNumber = selectedButton.getId();
				// Finds the paired field from the button's id: button 2 finds field 52.
				selectedPlayer = (TextView) findViewById(playerNames + playerNumber);

				AlertDialog removeAlert = new AlertDialog.Builder(
						AddRemovePlayersActivity.this).create();
				removeAlert.setTitle("Remove Player");
				removeAlert
						.setMessage("Do you want to remove "
								+ selectedPlayer.getText().toString()
								+ " from the game today, the group forever or is this a mistake?");
				removeAlert.setButton("Today",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The row's views are made invisible and inert rather than removed, so
						// they keep their space in the table and the numbers and ids of later rows
						// do not shift.
						selectedButton.setVisibility(View.INVISIBLE);
						selectedButton.setClickable(false);
						selectedPlayer.setVisibility(View.INVISIBLE);
						selectedPlayer.setClickable(false);
						// The in-game entry is removed by the name shown in the field.
						getDS().removePlayerFromPlayerInGame(
								selectedPlayer.getText().toString());
					}
				});
				removeAlert.setButton2("Forever",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								selectedButton.setVisibility(View.INVISIBLE);
								selectedButton.setClickable(false);
								selectedPlayer
										.setVisibility(View.INVISIBLE);
								selectedPlayer.setClickable(false);
								getDS().removePlayerFromPlayerInGame(
										selectedPlayer.getText()
												.toString());
								// Besides leaving today's game, the player is deleted from the
								// database under the selected group name.
								getDS().getDB(
										AddRemovePlayersActivity.this)
										.deletePlayer(
												selectedPlayer
														.getText()
														.toString(),
												getDS()
														.getSelectedGroup());
							}
						});
				removeAlert.setButton3("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				removeAlert.show();
			}
		});
		
		TableRow newRow = new TableRow(this);
		newRow.addView(nextPlayer);
		newRow.addView(removeButton);

		// The insert index is the row number plus one, so row 1 goes to index 2 after the two
		// children already at the top of the table, and each later row lands directly below the
		// one before.
		layout.addView(newRow, playerNumbers + 1);

		// Advanced only after the ids and the insert index have used the current value.
		playerNumbers++;
	}

	/**
	 * Builds the editable entry row: an empty field hinted "Player" plus the row number, such as
	 * "Player3", and an Add button with the row's number as its id.
	 */
	private void addNewPlayerEntry() {
		TableLayout layout = (TableLayout) findViewById(R.id.add_remove_screen);
		
		EditText nextPlayer = new EditText(this);
		nextPlayer.setId(playerNames + playerNumbers);
		nextPlayer.setHint("Player" + playerNumbers);
		int maxLength = 10;
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		nextPlayer.setFilters(filters);
		
		Button addButton = new Button(this);
		addButton.setText("Add");
		addButton.setId(playerNumbers);
		addButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectedButton = (Button) v;
				int playerEntryNo = selectedButton.getId();
				selectedPlayer = (EditText) findViewById(playerNames + playerEntryNo);

				// A blank field is filled before the dialog so the message, the Player and the
				// database all see the same name; after Cancel the copied hint stays in the field.
				if (selectedPlayer.getText().length() <= 0) {
					// use the hint text as the name
					selectedPlayer.setText(selectedPlayer.getHint());
				}

				AlertDialog addAlert = new AlertDialog.Builder(
						AddRemovePlayersActivity.this).create();
				addAlert.setTitle("Add Player");
				addAlert.setMessage("Do you want to add "
						+ selectedPlayer.getText().toString()
						+ " to the game today, the group forever or is this a mistake?");
				addAlert.setButton("Today",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Hiding Add and locking the field turn this row into a finished
								// entry that cannot be confirmed twice.
								selectedButton
										.setVisibility(View.INVISIBLE);
								selectedButton.setClickable(false);
								selectedPlayer.setClickable(false);
								selectedPlayer.setFocusable(false);
								// Player id is the row number plus PLAYER_ID_BASE. For example, field
								// id 53 gives row 3 and id 103.
								Player player = new Player((selectedPlayer
										.getId() - playerNames) + PLAYER_ID_BASE,
										selectedPlayer.getText().toString(),
										getDS().getSelectedGroup(),
										getDS().getNumberOfLives(getParent()));
								// Adds the player to today's game only; lives come from
								// getNumberOfLives called with the parent activity.
								getDS().addPlayerToPlayerInGame(player);
								// A new blank row is appended below so another player can be
								// added.
								addNewPlayerEntry();
							}
						});
				addAlert.setButton2("Forever",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								selectedButton
										.setVisibility(View.INVISIBLE);
								selectedButton.setClickable(false);
								selectedPlayer.setClickable(false);
								selectedPlayer.setFocusable(false);
								Player player = new Player((selectedPlayer
										.getId() - playerNames) + PLAYER_ID_BASE,
										selectedPlayer.getText().toString(),
										getDS().getSelectedGroup(),
										getDS().getNumberOfLives(getParent()));
								getDS().addPlayerToPlayerInGame(player);
								// Forever also stores the player's name in the database under the
								// selected group, while the Player object built above goes to the
								// in-game list.
								getDS()
										.getDB(AddRemovePlayersActivity.this)
										.insertPlayer(
												selectedPlayer.getText()
														.toString(),
												getDS().getSelectedGroup(),
												AddRemovePlayersActivity.this);
								addNewPlayerEntry();
							}
						});
				// Cancel leaves the row as it is, with its Add button still usable.
				addAlert.setButton3("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				addAlert.show();
			}
		});
		
		TableRow newRow = new TableRow(this);
		newRow.addView(nextPlayer);
		newRow.addView(addButton);

		layout.addView(newRow, playerNumbers + 1);
		
		playerNumbers++;
	}
	
}
