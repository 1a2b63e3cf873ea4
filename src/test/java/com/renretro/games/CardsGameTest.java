/*
 * Drives the cards version of the game. Start deals the first card and the pot button deals each
 * next one. Every card shows its back, then a second later turns to a suit with the shooter's
 * name, and a miss takes a life from that shooter. Lives labels use view id player key plus 1000.
 * The tests check four cards per player in suit order, that an out player's cards stop coming up,
 * the winner dialog and card-game stats, and that lives are redrawn after the add-life screen
 * returns.
 */
package com.renretro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.obj.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardsGameTest extends AppTestCase {

	private static final List<Integer> SUITS = Arrays.asList(R.drawable.card_diamonds, R.drawable.card_clubs,
			R.drawable.card_hearts, R.drawable.card_spades);

	@Test
	public void startDealsFourCardsAPlayerAndPotTurnsTheNext() {
		group("Club", "Ann", "Bob");
		CardsGame game = start(CardsGame.class);
		assertEquals("How to play Cards Killer.", title(dialog()));
		// 1100 is the lives label of the player keyed 100, showing the starting three lives in
		// words.
		assertEquals("THREE", ((TextView) game.findViewById(1100)).getText().toString());

		click(game.findViewById(R.id.startButton));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.startButton).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.potButton).getVisibility());
		Map<String, Integer> dealt = new HashMap<String, Integer>();
		// Two players times four cards gives eight: the first comes from start and the other seven
		// from the pot.
		for (int card = 0; card < 8; card++) {
			if (card > 0) {
				click(game.findViewById(R.id.potButton));
			}
			assertArt(R.drawable.card_back, card(game));
			assertEquals("", card(game).getText().toString());
			String shooter = turn(game);
			int count = dealt.containsKey(shooter) ? dealt.get(shooter) : 0;
			// each player's cards come up diamonds, clubs, hearts, then spades
			assertArt(SUITS.get(count), card(game));
			dealt.put(shooter, count + 1);
		}
		assertEquals(4, (int) dealt.get("Ann"));
		assertEquals(4, (int) dealt.get("Bob"));
	}

	@Test
	public void missTakesTheShootersLifeAndAnOutPlayersCardsLeaveTheDeck() {
		ArrayList<Player> players = group("Club", "Ann", "Bob", "Cat");
		CardsGame game = start(CardsGame.class);
		click(game.findViewById(R.id.startButton));
		String out = null;
		while (out == null) {
			String shooter = turn(game);
			Player player = players.get(Arrays.asList("Ann", "Bob", "Cat").indexOf(shooter));
			int lives = player.getLives();
			click(game.findViewById(R.id.missButton));
			assertEquals(lives - 1, player.getLives());
			// Lives of 1 before the miss means this miss took the last one.
			if (lives == 1) {
				out = shooter;
				assertEquals("OUT", ((TextView) game.findViewById(player.getKey() + 1000)).getText().toString());
			}
		}
		// Over twelve further cards, the out player must never be the shooter.
		for (int card = 0; card < 12; card++) {
			assertNotEquals(out, turn(game));
			click(game.findViewById(R.id.potButton));
		}

		String shooter = turn(game);
		while (!"Winner!!!".equals(title(dialog()))) {
			click(game.findViewById(R.id.missButton));
			// Once the winner dialog shows, no further card is waited for, so shooter keeps the
			// player whose miss ended the game.
			if (!"Winner!!!".equals(title(dialog()))) {
				shooter = turn(game);
			}
		}
		String winner = null;
		for (Player player : players) {
			if (player.stillIn()) {
				winner = player.getName();
			}
		}
		assertNotEquals(shooter, winner);
		assertEquals("We have a winner and its " + winner + "!!!", shadowOf(dialog()).getMessage().toString());
		for (Player player : players) {
			// Every player gets one card game played, and only the winner gets a card win.
			assertEquals(player.getName().equals(winner) ? "0 0 1 1" : "0 0 1 0", stats("Club", player.getName()));
		}
		assertEquals(View.INVISIBLE, game.findViewById(R.id.missButton).getVisibility());
	}

	@Test
	public void addLifeOpensTheAddLifeScreenAndLivesAreRedrawnOnReturn() {
		ArrayList<Player> players = group("Club", "Ann", "Bob");
		ActivityController<CardsGame> controller = Robolectric.buildActivity(CardsGame.class).setup();
		CardsGame game = controller.get();
		click(game.findViewById(R.id.startButton));
		String shooter = turn(game);
		click(game.findViewById(R.id.missButton));
		Player player = players.get(shooter.equals("Ann") ? 0 : 1);
		assertEquals("TWO", ((TextView) game.findViewById(player.getKey() + 1000)).getText().toString());

		pickMenu(game, "Add Life");
		AddLifeActivity addLife = follow(game, AddLifeActivity.class);
		// Add-life rows are numbered by position in the player list.
		click(addLife.findViewById(players.indexOf(player)));
		press(AlertDialog.BUTTON_POSITIVE);
		// Pausing and resuming the game makes it redraw the label, so THREE shows the added life.
		controller.pause().resume();
		assertEquals("THREE", ((TextView) game.findViewById(player.getKey() + 1000)).getText().toString());
	}

	private static TextView card(CardsGame game) {
		return (TextView) game.findViewById(R.id.cardImage);
	}

	/** Waits the second the card takes to turn and gives the shooter's name on it. */
	private static String turn(CardsGame game) {
		// Moving the clock on one second lets the delayed turn of the card run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		String shooter = card(game).getText().toString();
		assertTrue(SUITS.contains(shadowOf(card(game).getBackground()).getCreatedFromResId()));
		return shooter;
	}
}
