/*
 * Checks the statistics email screen, whose set button both stores and sends the comma-separated
 * addresses typed in. Before each test, the league has Bob winning one game and Ann losing one.
 * One invalid address blocks the whole list: a toast names it, nothing is stored or started, and
 * the screen stays open. Valid addresses go out in a chooser mail and are kept for the group,
 * ready to edit on the next visit.
 */
package com.renretro.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renretro.AppTestCase;
import com.renretro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StatsEmailActivityTest extends AppTestCase {

	@Before
	public void league() {
		group("Club", "Ann", "Bob");
		db().updatePlayerStats("Bob", "Club", true);
		db().updatePlayerStats("Ann", "Club", false);
	}

	@Test
	public void aBadAddressIsNeitherStoredNorSent() {
		StatsEmailActivity screen = send("ann.lee@example.com,bob@x");
		assertEquals("Email address bob@x is not valid", ShadowToast.getTextOfLatestToast());
		// With no stored addresses, the value reads back as an empty string, not null.
		assertEquals("", db().getEmailAddresses("Club"));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void goodAddressesAreStoredSentAndEditedOnTheNextVisit() {
		StatsEmailActivity screen = send("ann.lee@example.com,bob@example.org");
		Intent mail = chosenMail(screen);
		assertArrayEquals(new String[] { "ann.lee@example.com", "bob@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Killer Pool Statistics", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The first four figures follow stats(): games played, games won, card games played and
		// card games won. The winner Bob ranks first.
		assertTrue(body, body.contains("1. Bob (1|1|0|0|1)"));
		assertTrue(body, body.contains("2. Ann (1|0|0|0|0)"));
		assertEquals("ann.lee@example.com,bob@example.org", db().getEmailAddresses("Club"));

		StatsEmailActivity again = start(StatsEmailActivity.class);
		EditText addresses = (EditText) again.findViewById(R.id.emailaddresses);
		assertEquals("ann.lee@example.com,bob@example.org", addresses.getText().toString());
		// Pressing set again replaces the stored list with the new one rather than adding to it.
		addresses.setText("carol@example.com");
		click(again.findViewById(R.id.emailsetbutton));
		assertEquals("carol@example.com", db().getEmailAddresses("Club"));
	}

	private static StatsEmailActivity send(String addresses) {
		StatsEmailActivity screen = start(StatsEmailActivity.class);
		((EditText) screen.findViewById(R.id.emailaddresses)).setText(addresses);
		click(screen.findViewById(R.id.emailsetbutton));
		return screen;
	}
}
