/*
 * Checks that a knockout tie has a winner only once a player's wins exceed half the best-of count,
 * for both odd and even counts.
 */
package com.renretro.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KnockoutTieTest {

	@Test
	public void aWinnerNeedsMoreThanHalfOfTheBestOf() {
		Player ann = new Player(100, "Ann", "Club", 3);
		Player bob = new Player(101, "Bob", "Club", 3);
		KnockoutTie tie = new KnockoutTie(ann, bob, 5);
		ann.setKoGamesWon(2);
		bob.setKoGamesWon(2);
		// At 2-2 in a best of five, neither player is above 2.5.
		assertNull(tie.getWinner());
		bob.setKoGamesWon(3);
		assertEquals("Bob", tie.getWinner());

		tie.setBestOf(4);
		bob.setKoGamesWon(2);
		assertNull(tie.getWinner());
		ann.setKoGamesWon(3);
		// Three of four is more than half.
		assertEquals("Ann", tie.getWinner());
	}
}
