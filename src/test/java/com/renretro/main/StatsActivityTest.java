/*
 * Builds a three-player league with known results and checks the league table rows in portrait and
 * landscape. Rows are ordered by total wins, and landscape adds a percentage after each won count.
 */
package com.renretro.main;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.database.DBAdapter;
import com.renretro.email.StatsEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StatsActivityTest extends AppTestCase {

	/**
	 * Ann plays three and wins one, Bob plays two and wins both, Bob also wins one card game, and
	 * Cat plays none.
	 */
	@Before
	public void league() {
		group("Club", "Ann", "Bob", "Cat");
		DBAdapter db = db();
		db.updatePlayerStats("Ann", "Club", true);
		db.updatePlayerStats("Ann", "Club", false);
		db.updatePlayerStats("Ann", "Club", false);
		db.updatePlayerStats("Bob", "Club", true);
		db.updatePlayerStats("Bob", "Club", true);
		db.updateCardPlayerStats("Bob", "Club", true);
	}

	@Test
	public void playersAreListedByTotalWinsAndEmailOpensItsScreen() {
		StatsActivity stats = start(StatsActivity.class);
		assertEquals("Club - League Table", ((TextView) stats.findViewById(R.id.groupheader)).getText().toString());
		TableLayout table = (TableLayout) stats.findViewById(R.id.stats_screen);
		// Player rows start at child 5. Bob's 2 wins plus 1 card win make 3, which puts him above
		// Ann's 1.
		assertEquals("Bob|2|2|1|1|  3", row(table, 5));
		assertEquals("Ann|3|1|0|0|  1", row(table, 6));
		assertEquals("Cat|0|0|0|0|  0", row(table, 7));

		click(stats.findViewById(R.id.emailbutton));
		follow(stats, StatsEmailActivity.class);
	}

	@Test
	public void landscapeAddsThePercentages() {
		RuntimeEnvironment.setQualifiers("land");
		StatsActivity stats = start(StatsActivity.class);
		TableLayout table = (TableLayout) stats.findViewById(R.id.stats_screen_landscape);
		// Ann's 1 win out of 3 shows as 33.3 to one decimal, and a player with no games gets 0.0.
		assertEquals("Bob|2|2|100.0|1|1|100.0|  3|100.0", row(table, 5));
		assertEquals("Ann|3|1|33.3|0|0|0.0|  1|33.3", row(table, 6));
		assertEquals("Cat|0|0|0.0|0|0|0.0|  0|0.0", row(table, 7));
	}

	/**
	 * Joins a row's cell texts with bars so a whole row compares as one string; the total cell
	 * keeps its leading spaces.
	 */
	private static String row(TableLayout table, int index) {
		ViewGroup row = (ViewGroup) table.getChildAt(index);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		}
		return cells.toString();
	}
}
