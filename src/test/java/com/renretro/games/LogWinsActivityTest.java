/*
 * Checks logging wins. Tapping Ann and pressing positive logs a killer win, and tapping Bob and
 * pressing negative logs a card win. Each logged game counts as played for all three players.
 */
package com.renretro.games;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.renretro.AppTestCase;

import org.junit.Test;

public class LogWinsActivityTest extends AppTestCase {

	@Test
	public void killerWinAndCardWinUpdateEveryPlayer() {
		group("Club", "Ann", "Bob", "Cat");
		LogWinsActivity screen = start(LogWinsActivity.class);

		click(screen.findViewById(0));
		assertEquals("Winner", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);
		click(screen.findViewById(1));
		press(AlertDialog.BUTTON_NEGATIVE);

		assertEquals("1 1 1 0", stats("Club", "Ann"));
		assertEquals("1 0 1 1", stats("Club", "Bob"));
		assertEquals("1 0 1 0", stats("Club", "Cat"));
	}
}
