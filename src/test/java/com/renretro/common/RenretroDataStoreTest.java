/*
 * Checks the data store's player list and lives setting: a shuffle must keep the same six players
 * but change their order, and the lives count must read back what was set, falling back to 3 on
 * bad data.
 */
package com.renretro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renretro.AppTestCase;
import com.renretro.obj.Player;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RenretroDataStoreTest extends AppTestCase {

	@Test
	public void shuffleKeepsThePlayersAndChangesTheirOrder() {
		ArrayList<Player> players = new ArrayList<Player>();
		for (int i = 0; i < 6; i++) {
			players.add(new Player(100 + i, "Player" + i, "Club", 3));
		}
		List<Player> before = new ArrayList<Player>(players);
		ds().setPlayersInGame(players);

		boolean reordered = false;
		// One shuffle may leave the order as it was, so up to 20 shuffles are tried, and the loop
		// stops at the first that differs.
		for (int i = 0; i < 20 && !reordered; i++) {
			ds().shufflePlayersInGame();
			assertEquals(new HashSet<Player>(before), new HashSet<Player>(ds().getPlayersInGame()));
			assertEquals(6, ds().getPlayersInGame().size());
			reordered = !ds().getPlayersInGame().equals(before);
		}
		assertTrue(reordered);
	}

	@Test
	public void livesComeFromTheSettingAndBadDataFallsBackToTheDefault() {
		Activity screen = host();
		assertEquals(3, ds().getNumberOfLives(screen));
		ds().setNumberOfLives(screen, 7);
		assertEquals("7", db().getConfig("chooselives"));
		assertEquals(7, ds().getNumberOfLives(screen));
		// Writing straight to the config bypasses setNumberOfLives, so the next read finds
		// non-numeric text, returns 3 and stores "3 (Default)".
		db().setConfig("chooselives", "seven");
		assertEquals(3, ds().getNumberOfLives(screen));
		assertEquals("3 (Default)", db().getConfig("chooselives"));
	}
}
