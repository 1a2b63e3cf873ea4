/*
 * Drives the standard game, where view ids follow the player's position i: name 10 + i, miss
 * button 30 + i, and life block n at n * 1000 + 10 + i. A miss takes one life and recolours or
 * melts the blocks. An out player's button hides, the last one in wins, and stats are saved. Lives
 * can be added through the menu or by a long press, and the lives image setting changes the art. A
 * held wake lock is released on restart, on the winner's exit and on Exit Game.
 */
package com.renretro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.main.StatsActivity;
import com.renretro.obj.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;

public class StandardOpenGameTest extends AppTestCase {

	@Test
	public void missTakesALifeAndTheLastOneInWins() {
		ArrayList<Player> players = group("Club", "Ann", "Bob", "Cat");
		StandardOpenGame game = start(StandardOpenGame.class);
		assertEquals("How to play Killer.", title(dialog()));
		assertEquals("Ann", ((TextView) game.findViewById(10)).getText().toString());

		click(game.findViewById(30));
		// From three lives, one miss leaves blocks 1 and 2 green and turns block 3 red.
		assertEquals(2, players.get(0).getLives());
		assertArt(R.drawable.single_block_green, game.findViewById(1010));
		assertArt(R.drawable.single_block_green, game.findViewById(2010));
		assertArt(R.drawable.single_block_red, game.findViewById(3010));

		// Ann's third miss puts her out, and Cat's three misses leave Bob as the only one in.
		miss(game, 30, 2);
		assertEquals(View.INVISIBLE, game.findViewById(30).getVisibility());
		assertEquals(Color.RED, ((TextView) game.findViewById(10)).getCurrentTextColor());
		miss(game, 32, 3);

		assertEquals("Winner!!!", title(dialog()));
		assertEquals("We have a winner and its Bob!!!", shadowOf(dialog()).getMessage().toString());
		assertEquals(View.INVISIBLE, game.findViewById(31).getVisibility());
		// Each player gets one game played, and only Bob gets a win.
		assertEquals("1 0 0 0", stats("Club", "Ann"));
		assertEquals("1 1 0 0", stats("Club", "Bob"));
		assertEquals("1 0 0 0", stats("Club", "Cat"));
		press(AlertDialog.BUTTON_NEUTRAL);
		follow(game, StatsActivity.class);
	}

	@Test
	public void addLifeOptionLetsATappedPlayerRegainALife() {
		ArrayList<Player> players = group("Club", "Ann", "Bob");
		StandardOpenGame game = start(StandardOpenGame.class);
		click(game.findViewById(30));
		// The Add Life item reports not handled, yet it puts the screen into a pick-a-player mode,
		// shown by the header and the hidden miss button.
		assertFalse(pickMenu(game, "Add Life"));
		assertEquals("Click a player to add a life.", ((TextView) game.findViewById(R.id.groupheader)).getText().toString());
		assertEquals(View.INVISIBLE, game.findViewById(30).getVisibility());

		click(game.findViewById(10));
		assertEquals("Add a life to Ann?", shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, players.get(0).getLives());
		assertArt(R.drawable.single_block_green, game.findViewById(3010));
		assertEquals(View.VISIBLE, game.findViewById(30).getVisibility());
		assertEquals("Club", ((TextView) game.findViewById(R.id.groupheader)).getText().toString());
	}

	@Test
	public void longPressOnANameAddsALife() {
		ArrayList<Player> players = group("Club", "Ann", "Bob");
		StandardOpenGame game = start(StandardOpenGame.class);
		click(game.findViewById(31));
		// A long press on a name, not a tap, asks for an extra life.
		game.findViewById(11).performLongClick();
		idle();
		assertEquals("Add an extra life to Bob?", shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, players.get(1).getLives());
		assertArt(R.drawable.single_block_green, game.findViewById(3011));
	}

	@Test
	public void skullsShowTheImageForTheLivesLeft() {
		ds().setLivesImage("Skulls");
		group("Club", "Ann", "Bob", "Cat");
		StandardOpenGame game = start(StandardOpenGame.class);
		// With this image, the name view itself shows the lives left, from three down to out.
		assertArt(R.drawable.lives_three_alt, game.findViewById(10));
		click(game.findViewById(30));
		assertArt(R.drawable.lives_two_alt, game.findViewById(10));
		click(game.findViewById(30));
		assertArt(R.drawable.lives_one_alt, game.findViewById(10));
		click(game.findViewById(30));
		assertArt(R.drawable.lives_out_alt, game.findViewById(10));
		assertEquals(View.INVISIBLE, game.findViewById(30).getVisibility());
	}

	@Test
	public void skullsAndSmileysMeltALifeAtATimeThenTurnToRedSkulls() {
		ds().setLivesImage("Skulls And Smileys");
		group("Club", "Ann", "Bob", "Cat");
		StandardOpenGame game = start(StandardOpenGame.class);
		assertArt(R.drawable.facemelt_o, game.findViewById(1010));

		click(game.findViewById(30));
		// The miss button is disabled while a life melts, so a second tap can't start another
		// melt.
		assertFalse(game.findViewById(30).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertArt(R.drawable.facemelt_j, game.findViewById(1010));
		// Frames change at about one second and two seconds; 2100 ms covers a whole melt, after
		// which the button works again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertArt(R.drawable.facemelt_a, game.findViewById(1010));
		// Misses melt blocks from the first upward, so block 2 is still whole after one miss.
		assertArt(R.drawable.facemelt_o, game.findViewById(2010));
		assertTrue(game.findViewById(30).isClickable());

		click(game.findViewById(30));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertArt(R.drawable.facemelt_a, game.findViewById(2010));
		click(game.findViewById(30));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// When the last life goes, all three blocks turn to red skulls.
		assertArt(R.drawable.facemelt_redskull, game.findViewById(1010));
		assertArt(R.drawable.facemelt_redskull, game.findViewById(2010));
		assertArt(R.drawable.facemelt_redskull, game.findViewById(3010));
	}

	@Test
	public void menuRulesRestartExitAndTheWinnersExitReleaseTheWakeLock() {
		group("Club", "Ann", "Bob");
		// This setting makes the game hold a wake lock while it runs.
		db().setInitialConfig("wake", "Keep Awake - Stay Bright");
		StandardOpenGame game = start(StandardOpenGame.class);
		// Each screen takes its own lock, so the latest one is read again after every new start.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		assertTrue(pickMenu(game, "Rules"));
		assertEquals("Standard Killer Rules", title(dialog()));
		assertTrue(pickMenu(game, "Restart"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertFalse(lock.isHeld());
		StandardOpenGame again = follow(game, StandardOpenGame.class);

		lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// With two players, three misses put Ann out and Bob wins at once.
		miss(again, 30, 3);
		assertEquals("Winner!!!", title(dialog()));
		// The negative winner button leaves the game and releases its lock.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(again.isFinishing());
		assertFalse(lock.isHeld());

		StandardOpenGame last = start(StandardOpenGame.class);
		lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(pickMenu(last, "Exit Game"));
		assertEquals("Exit Game", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(lock.isHeld());
		assertTrue(last.isFinishing());
	}

	private static void miss(StandardOpenGame game, int missButton, int times) {
		for (int i = 0; i < times; i++) {
			click(game.findViewById(missButton));
		}
	}
}
