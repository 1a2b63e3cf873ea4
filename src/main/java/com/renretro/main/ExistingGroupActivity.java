/*
 * Lists the stored groups as tappable text; a tap selects the group, loads its players into the
 * game and opens the games screen. The options menu has one entry, which switches every listed
 * group into delete mode. In that mode a tap asks for confirmation and, on Yes, deletes the group
 * and reopens this screen so the list is rebuilt from the database.
 */
package com.renretro.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.games.GamesActivity;
import com.renretro.views.RenretroBoldTextView;
import com.renretro.views.RenretroView;

import java.util.ArrayList;

public class ExistingGroupActivity extends RenretroActivity {
	/**
	 * Menu item id used to recognise the delete entry in onOptionsItemSelected.
	 */
	private static final int DELETE_GROUP		= 11111;
	/**
	 * Group names in display order. Their positions match the view ids 0, 1, 2 and so on given to
	 * the entries, and the list stays null when no group exists.
	 */
	ArrayList<String> groups = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.existing_group_screen);
		TextView grouptext = (TextView) findViewById(R.id.groupheader);
		grouptext.setText("Choose a Group from below...");
		setAds((RelativeLayout) findViewById(R.id.existing_group_top));

		LinearLayout layout = (LinearLayout) findViewById(R.id.existing_group_screen);

		int i = 0;
		// Insertion point in the layout, starting after the two views already at the top and
		// moving past each entry and spacer added. With groups A and B, A goes to index 2, a
		// spacer to 3 and B to 4.
		int pos = 2;
		Cursor c = getDS().getDB(this).getExistingGroups();
		if (c.moveToFirst()) {
			do {
				String groupName = c.getString(0);
				RenretroBoldTextView group = new RenretroBoldTextView(this, null);
				group.setId(i);
				group.setText(groupName);
				group.setTextSize(22f);
				group.setPadding(10, 10, 10, 10);
				group.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						TextView group = (TextView) v;
						getDS().setSelectedGroup(group.getText().toString());
						getDS().setPlayersInGame(getPlayersInGroup(getDS().getSelectedGroup()));
						Intent i = new Intent(ExistingGroupActivity.this, GamesActivity.class);
						startActivity(i);
						finish();
					}
				});

				layout.addView(group, pos);
				pos++;
				i++;
				// Spacers go only between entries, not after the last one.
				if (!c.isLast()) {
					RenretroView spacer = new RenretroView(this, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.height = 2;
					spacer.setLayoutParams(params);
					spacer.setPadding(10, 0, 10, 40);
					layout.addView(spacer, pos);
					pos++;
				}
				if (groups == null) {
					groups = new ArrayList<String>();
				}
				groups.add(groupName);
			} while (c.moveToNext());
		}
		c.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			menu.add(0, DELETE_GROUP, 0, "Delete Group")
				.setIcon(R.drawable.menu_rate);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case DELETE_GROUP:
				// With no groups the list is null and the loop does nothing. Each listed view gets
				// a new click listener that replaces the one opening the games screen.
				for (int i = 0; groups != null && i < groups.size(); i++) {
					((TextView) findViewById(R.id.groupheader)).setText("Select the Group to Delete...");
					TextView group = (TextView) findViewById(i);
					group.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							TextView group = (TextView) v;
							getDS().setSelectedGroup(group.getText().toString());
							// The selected group is set before the dialog because the dialog reads
							// its name from there.
							deleteGroupNotification();
						}
					});
				}
				result = true;
				break;
		}
		return result;
	}

	private void deleteGroupNotification() {
		AlertDialog deleteAlert = new AlertDialog.Builder(ExistingGroupActivity.this).create();
		deleteAlert.setTitle("Delete Group");
		deleteAlert.setMessage("Are you sure you want to delete Group - "+ getDS().getSelectedGroup() + "?");
		deleteAlert.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Starting this activity again and finishing the current one rebuilds the list
				// without the deleted group.
				getDS().getDB(ExistingGroupActivity.this).deleteGroup(getDS().getSelectedGroup());
				Intent i = new Intent(ExistingGroupActivity.this, ExistingGroupActivity.class);
				startActivity(i);
				finish();
			}
		});
		// No leaves delete mode on, so another tap asks again.
		deleteAlert.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		deleteAlert.show();
	}

}
