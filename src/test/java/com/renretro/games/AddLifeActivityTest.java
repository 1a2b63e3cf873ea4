/*
 * Checks the add-life screen, where view n is the nth player. Confirming adds one life, cancelling
 * adds none, and lives stop at 3.
 */
package com.renretro.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.renretro.AppTestCase;
import com.renretro.obj.Player;

import org.junit.Test;

import java.util.ArrayList;

public class AddLifeActivityTest extends AppTestCase {

	@Test
	public void aConfirmedTapAddsOneLifeUpToTheMaximum() {
		ArrayList<Player> players = group("Club", "Ann", "Bob");
		Player bob = players.get(1);
		bob.resetForGame();
		bob.loseLife();
		bob.loseLife();
		// Bob, reset and then hit twice, starts at 1. A confirm brings him to 2, a cancel keeps 2,
		// and three more confirms stop at 3.
		AddLifeActivity screen = start(AddLifeActivity.class);

		click(screen.findViewById(1));
		assertEquals("Add a life to Bob?", shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, bob.getLives());
		click(screen.findViewById(1));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, bob.getLives());
		for (int i = 0; i < 3; i++) {
			click(screen.findViewById(1));
			press(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(3, bob.getLives());
		// Ann was never reset, so her count stays at 0.
		assertEquals(0, players.get(0).getLives());
	}
}
