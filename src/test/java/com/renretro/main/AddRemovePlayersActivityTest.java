/*
 * Checks adding and removing players, where row n has button n and name field 50 + n. In either
 * dialog, positive acts for today only and changes just the players in the game. Negative acts
 * forever and also changes the stored players.
 */
package com.renretro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renretro.AppTestCase;
import com.renretro.R;

import org.junit.Test;

import java.util.Arrays;

public class AddRemovePlayersActivityTest extends AppTestCase {

	@Test
	public void removeTodayLeavesTheGroupAndForeverDeletesThePlayer() {
		group("Club", "Ann", "Bob", "Cat");
		AddRemovePlayersActivity screen = start(AddRemovePlayersActivity.class);

		click(screen.findViewById(1));
		assertEquals("Remove Player", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);
		click(screen.findViewById(2));
		press(AlertDialog.BUTTON_NEGATIVE);

		// Today's removal keeps Ann's stored row and forever's deletes Bob's, while both leave the
		// game.
		assertEquals(Arrays.asList("Cat"), names(ds().getPlayersInGame()));
		assertEquals(View.INVISIBLE, screen.findViewById(1).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(52).getVisibility());
		assertEquals("0 0 0 0", stats("Club", "Ann"));
		assertEquals(null, stats("Club", "Bob"));
	}

	@Test
	public void addTodayJoinsTheGameAndForeverStoresThePlayer() {
		group("Club", "Ann", "Bob");
		AddRemovePlayersActivity screen = start(AddRemovePlayersActivity.class);
		((EditText) screen.findViewById(53)).setText("Dan");
		click(screen.findViewById(3));
		assertEquals("Add Player", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);

		// a fresh entry row, left blank so its hint is the name
		EditText next = (EditText) screen.findViewById(54);
		// Adding Dan opens a new blank row whose hint is the next default name.
		assertEquals("Player4", next.getHint().toString());
		// A blank row adds its hint as the name, and here it is stored forever.
		click(screen.findViewById(4));
		press(AlertDialog.BUTTON_NEGATIVE);
		// Each add opens another row, so 55 now exists.
		assertNotNull(screen.findViewById(55));

		assertEquals(Arrays.asList("Ann", "Bob", "Dan", "Player4"), names(ds().getPlayersInGame()));
		assertEquals(null, stats("Club", "Dan"));
		assertEquals("0 0 0 0", stats("Club", "Player4"));
		click(screen.findViewById(R.id.done_button));
		assertEquals(true, screen.isFinishing());
	}
}
