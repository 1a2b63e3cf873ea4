/*
 * Checks the existing-group list. Groups appear as views with ids counting from 0 in the order
 * they were created here, and a tap opens the games screen with that group selected. After Delete
 * Group, a tap asks for confirmation, and the screen then restarts showing the shorter list.
 */
package com.renretro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.games.GamesActivity;

import org.junit.Test;

import java.util.Arrays;

public class ExistingGroupActivityTest extends AppTestCase {

	@Test
	public void tapOpensTheGamesMenuWithThatGroupsPlayers() {
		group("Club", "Ann", "Bob");
		group("Pub", "Cat", "Dan");
		ExistingGroupActivity screen = start(ExistingGroupActivity.class);
		assertEquals("Club", text(screen, 0));
		assertEquals("Pub", text(screen, 1));

		// View id 1 is the second group created, Pub.
		click(screen.findViewById(1));
		follow(screen, GamesActivity.class);
		assertEquals("Pub", ds().getSelectedGroup());
		assertEquals(Arrays.asList("Cat", "Dan"), names(ds().getPlayersInGame()));
	}

	@Test
	public void deleteGroupRemovesTheTappedGroupAndRebuildsTheList() {
		group("Club", "Ann", "Bob");
		group("Pub", "Cat", "Dan");
		ExistingGroupActivity screen = start(ExistingGroupActivity.class);
		// The menu item puts the screen into delete mode and changes the header, so the next tap
		// deletes instead of opening.
		assertTrue(pickMenu(screen, "Delete Group"));
		assertEquals("Select the Group to Delete...", text(screen, R.id.groupheader));
		click(screen.findViewById(0));
		assertEquals("Delete Group", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);

		// Deleting restarts the activity rather than removing the row in place, so the new
		// instance is the one checked.
		ExistingGroupActivity rebuilt = follow(screen, ExistingGroupActivity.class);
		assertEquals("Pub", text(rebuilt, 0));
		// the header, its rule and the one group left
		assertEquals(3, ((LinearLayout) rebuilt.findViewById(R.id.existing_group_screen)).getChildCount());
		// Removing the group also removed its players' stats.
		assertNull(stats("Club", "Ann"));
	}

	/**
	 * Returns the text of the view with the given id, which can be a group row or the header.
	 */
	private static String text(ExistingGroupActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
