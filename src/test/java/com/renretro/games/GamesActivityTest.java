/*
 * Checks the games menu screen. The header shows the selected group, and each button and the View
 * Group Stats menu item start their own screen. With no in-game player list, the play and log
 * buttons show a toast and start nothing.
 */
package com.renretro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.main.AddRemovePlayersActivity;
import com.renretro.main.StatsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GamesActivityTest extends AppTestCase {

	@Test
	public void eachButtonOpensItsScreen() {
		group("Club", "Ann", "Bob");
		GamesActivity games = start(GamesActivity.class);
		assertEquals("Club", ((TextView) games.findViewById(R.id.groupheader)).getText().toString());

		// follow takes the started screen off the queue, so each click is matched to its own
		// screen in turn.
		click(games.findViewById(R.id.play_standard));
		follow(games, StandardOpenGame.class);
		click(games.findViewById(R.id.play_cards));
		follow(games, CardsGame.class);
		click(games.findViewById(R.id.add_remove_players));
		follow(games, AddRemovePlayersActivity.class);
		click(games.findViewById(R.id.log_wins));
		follow(games, LogWinsActivity.class);
		click(games.findViewById(R.id.stats_button));
		follow(games, StatsActivity.class);
		pickMenu(games, "View Group Stats");
		follow(games, StatsActivity.class);
	}

	@Test
	public void withNoPlayerListAToastSaysSoAndNothingOpens() {
		// Only the group is set; no players in game are stored.
		ds().setSelectedGroup("Club");
		GamesActivity games = start(GamesActivity.class);
		click(games.findViewById(R.id.play_standard));
		assertEquals("Unable to find any Players, please go back and try again.", ShadowToast.getTextOfLatestToast());
		click(games.findViewById(R.id.play_cards));
		click(games.findViewById(R.id.log_wins));
		// A null next screen means none of the three clicks started anything.
		assertNull(shadowOf(games).getNextStartedActivity());
	}
}
