/*
 * Collects player names for a new group and, once the group passes validation, writes them to the
 * database and moves on to the games screen. Each Add click first turns the current row's text, or
 * its hint when blank, into a Player kept in the group vector. It then builds the next entry row
 * and hides the previous row's Add button, so only the newest row's button is visible. Done runs
 * validateNewGroup, and only if it returns true does addPlayersToDB store every collected name
 * under the trimmed group name and select that group before GamesActivity starts.
 */
package com.renretro.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.games.GamesActivity;
import com.renretro.obj.Player;

import java.util.Vector;
import java.util.regex.Pattern;

public class CreateNewGroupActivity extends RenretroActivity {
	/**
	 * Players collected so far, in click order; null until the first Add click.
	 */
	private Vector<Object> group = null;
	/**
	 * Number of the newest entry row. Row 1 is the field and button defined in the layout, and
	 * later rows are numbered 2, 3 and so on.
	 */
	private int playerNumbers = 1;
	/**
	 * Offset from a row's Add button id to its field id: row 4 has button id 4 and field id 54.
	 */
	private int playerNames = 50;
	/**
	 * Layout params copied from the first row's field in addPlayerToGroup and reused for every new
	 * field, so addPlayerToGroup has to run before displayNextPlayerEntry.
	 */
	private ViewGroup.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.create_group_screen);
	    setAds((RelativeLayout) findViewById(R.id.create_group_parent));
		
		Button addPlayerButton = (Button) findViewById(R.id.add_button);
		addPlayerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The first row is read by its layout id; rows added later use computed ids.
				addPlayerToGroup(R.id.player1);
				displayNextPlayerEntry();
			}
		});
		
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finished();
			}
		});
		
		Button doneButton = (Button) findViewById(R.id.done_button);
		doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Nothing is stored or started unless validation passes; each failed check has
				// already shown its own dialog.
				if (validateNewGroup()) {
					addPlayersToDB();
					Intent i = new Intent(CreateNewGroupActivity.this, GamesActivity.class);
					startActivity(i);
					finish();
				}
			}
		});
	}

	/**
	 * Checks in order: a non-blank group name, only letters, digits and spaces, no existing
	 * players under that name, and at least two collected players. The first failing check shows a
	 * dialog and the method returns false.
	 */
	private Boolean validateNewGroup() {
		Boolean valid = false;
		final EditText groupname = (EditText) findViewById(R.id.group_name);

		if (groupname.getText().toString().trim().length() == 0) {
			final AlertDialog errorAlert = new AlertDialog.Builder(this).create();
			errorAlert.setTitle("No Group Name");
			errorAlert.setMessage("You must enter a Group Name.");
			errorAlert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					errorAlert.dismiss();
				}
			});
			errorAlert.show();
		} else {
			String groupName = groupname.getText().toString().trim();
			// The name is trimmed before matching, so inner spaces pass, but "Team-1", for
			// example, fails on the hyphen.
			Pattern p = Pattern.compile("^[A-Za-z0-9 ]+$");
			boolean match = p.matcher(groupName).matches();
			if (!match) {
				final AlertDialog errorAlert = new AlertDialog.Builder(this)
						.create();
				errorAlert.setTitle("Invalid Character");
				errorAlert
						.setMessage("Please use only A-Z, a-z, 0-9 or Spaces.");
				errorAlert.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								errorAlert.dismiss();
							}
						});
				errorAlert.show();
				return valid;
			}
			// A group counts as existing when the database returns any player rows for its name.
			Cursor c = getDS().getDB(this).getAllPlayersInGroup(groupName);
			if (c.getCount() != 0) {
				c.close();
				final AlertDialog errorAlert = new AlertDialog.Builder(this).create();
				errorAlert.setTitle("Duplicate Group");
				errorAlert.setMessage("A group with this name already exists, please rename or go back to the Play with Existing Group option.");
				errorAlert.setButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						errorAlert.dismiss();
					}
				});
				errorAlert.show();
			} else {
				c.close();
				// Only players confirmed with Add are counted; a name typed in the newest row
				// without pressing Add is not in the group.
				if (group == null || group.size() <= 1) {
					final AlertDialog errorAlert = new AlertDialog.Builder(this).create();
					errorAlert.setTitle("Not Enough Players");
					errorAlert.setMessage("You must add at least 2 Players to the group.");
					errorAlert.setButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							errorAlert.dismiss();
						}
					});
					errorAlert.show();
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	private void addPlayerToGroup(int playerViewID) {
		if (group == null) {
			group = new Vector<Object>();
		}

		EditText playerNameView = (EditText) findViewById(playerViewID);
		String playerName;
		// A blank or all-space field falls back to its hint, such as "Player2"; otherwise the text
		// is kept as typed, without trimming.
		if (playerNameView.getText().toString().trim().length() == 0) {
			playerName = playerNameView.getHint().toString();
		} else {
			playerName = playerNameView.getText().toString();
		}

		// The Player gets id 0 and an empty group; only its name is used later, when the group is
		// written to the database.
		Player player = new Player(0, playerName, "", getDS().getNumberOfLives(this));
		group.add(player);

		layoutParams = playerNameView.getLayoutParams();
	}

	private void displayNextPlayerEntry() {
		// Incremented first, so the new row's field, hint and button all use the new number.
		playerNumbers++;

		TableLayout layout = (TableLayout) findViewById(R.id.create_group_screen);

		final EditText nextPlayer = new EditText(this);
		nextPlayer.setId(playerNames + playerNumbers);
		nextPlayer.setHint("Player" + playerNumbers);
		nextPlayer.setLayoutParams(layoutParams);

		// hide the previous row's add button
		final Button addButton;
		// Row 1's button comes from the layout, so that one is hidden when row 2 is built. For
		// later rows the previous button is found by its number: row 4 hides button 3.
		if (playerNumbers == 2) {
			addButton = (Button) findViewById(R.id.add_button);
			addButton.setVisibility(View.INVISIBLE);
		} else {
			addButton = (Button) findViewById(playerNumbers - 1);
			addButton.setVisibility(View.INVISIBLE);
		}
		int maxLength = 10;
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		nextPlayer.setFilters(filters);
		
		Button newAddButton = new Button(this);
		newAddButton.setText("Add");
		newAddButton.setId(playerNumbers);
		newAddButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The field id is computed at click time, and since only the newest button is
				// visible, it points at the newest field.
				addPlayerToGroup(playerNames + playerNumbers);
				displayNextPlayerEntry();
			}
		});

		// add these to the layout
		TableRow newRow = new TableRow(this);
		newRow.addView(nextPlayer);
		newRow.addView(newAddButton);

		// Row n is inserted at index n + 4, so row 2 goes to index 6 and each later row directly
		// below the previous one.
		layout.addView(newRow, playerNumbers + 4);

		// Moves the cursor to the new field so the next name can be typed straight away.
		nextPlayer.requestFocus();
	}

	private void addPlayersToDB() {
		try {
			final EditText groupname = (EditText) findViewById(R.id.group_name);
			String groupName = groupname.getText().toString().trim();
			for (int i = 0; i < group.size(); i++) {
				Player player = (Player) group.get(i);
				getDS().getDB(this).insertPlayer(player.getName(), groupName, this);
			}
			getDS().setSelectedGroup(groupName);
			// The in-game list is reloaded from the database for the new group rather than taken
			// from the collected Player objects.
			getDS().setPlayersInGame(getPlayersInGroup(getDS().getSelectedGroup()));
		} catch (Exception e) {
			CharSequence error = "Exception in addPlayersToDB() <"+e.getMessage()+">"; 
		    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
	}

}
