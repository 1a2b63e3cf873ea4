/*
 * Drives the new-group screen through its Done button. One test walks the refusal dialogs in turn
 * and checks that nothing was saved or started. The other fills three player rows and checks the
 * stored group and the games screen that opens next.
 */
package com.renretro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.games.GamesActivity;

import org.junit.Test;

import java.util.Arrays;

public class CreateNewGroupActivityTest extends AppTestCase {

	@Test
	public void doneRefusesABadGroupAndStoresNothing() {
		group("Club", "Ann", "Bob");
		CreateNewGroupActivity screen = start(CreateNewGroupActivity.class);
		EditText name = (EditText) screen.findViewById(R.id.group_name);
		Button done = (Button) screen.findViewById(R.id.done_button);

		// The checks surface in this order: empty name, bad character, duplicate, then too few
		// players, so each correction reveals the next dialog.
		click(done);
		assertEquals("No Group Name", title(dialog()));
		name.setText("Pub!");
		click(done);
		assertEquals("Invalid Character", title(dialog()));
		// "Club " still clashes with the stored "Club", so names are compared without the trailing
		// space.
		name.setText("Club ");
		click(done);
		assertEquals("Duplicate Group", title(dialog()));
		name.setText("Pub");
		click(screen.findViewById(R.id.add_button));
		click(done);
		assertEquals("Not Enough Players", title(dialog()));

		// A null stats row shows that no player of the refused group was written.
		assertNull(stats("Pub", "Player1"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void doneStoresThePlayersAndOpensTheGamesMenu() {
		CreateNewGroupActivity screen = start(CreateNewGroupActivity.class);
		((EditText) screen.findViewById(R.id.group_name)).setText("Pub ");
		((EditText) screen.findViewById(R.id.player1)).setText("Ann");
		click(screen.findViewById(R.id.add_button));
		// the second row is left blank, so its hint is the name
		click(screen.findViewById(2));
		((EditText) screen.findViewById(53)).setText("Cat");
		click(screen.findViewById(3));
		click(screen.findViewById(R.id.done_button));

		GamesActivity games = follow(screen, GamesActivity.class);
		// The header reads "Pub" although "Pub " was typed, so the stored name is trimmed.
		assertEquals("Pub", ((TextView) games.findViewById(R.id.groupheader)).getText().toString());
		assertEquals(Arrays.asList("Ann", "Player2", "Cat"), names(ds().getPlayersInGame()));
		// The blank row was stored under its hint name with all four counts at zero.
		assertEquals("0 0 0 0", stats("Pub", "Player2"));
		assertTrue(screen.isFinishing());
	}
}
