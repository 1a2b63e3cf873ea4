/*
 * Exercises the main screen: the welcome dialog and its don't-show-again choice, the buttons that
 * open other screens or view intents, the options menu items, and the contact form that passes a
 * mail intent to a chooser. Started intents are read from the activity's queue, so each check uses
 * one up.
 */
package com.renretro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renretro.AppTestCase;
import com.renretro.R;
import com.renretro.common.RenretroConstants;
import com.renretro.database.DBAdapter;
import com.renretro.email.EmailActivity;

import org.junit.Test;

public class KillerPoolMainTest extends AppTestCase {

	@Test
	public void welcomeShowsUntilDontShowAgain() {
		start(KillerPoolMain.class);
		AlertDialog welcome = dialog();
		assertEquals("Welcome to Killer Pool!", title(welcome));
		assertTrue(welcome.isShowing());
		// The negative button is the don't-show-again choice, and it clears the first_time flag.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(db().notificationRequired("first_time"));

		AlertDialog before = dialog();
		start(KillerPoolMain.class);
		// Getting the same dialog object back shows that the second start opened no new welcome.
		assertTrue(before == dialog());
	}

	@Test
	public void buttonsOpenTheirScreensAndAddresses() {
		KillerPoolMain main = start(KillerPoolMain.class);
		assertEquals(320, ds().getScreenWidth());
		assertEquals(470, ds().getScreenHeight());
		// margins are laid out for 480 x 800 and scaled to the screen: 20 high becomes 11
		assertEquals(11, ((RelativeLayout.LayoutParams) main.findViewById(R.id.play_with_new_group).getLayoutParams()).topMargin);

		// Each button opens its own screen, and all three are pressed on the same main activity.
		click(main.findViewById(R.id.play_with_new_group));
		follow(main, CreateNewGroupActivity.class);
		click(main.findViewById(R.id.play_with_existing_group));
		follow(main, ExistingGroupActivity.class);
		click(main.findViewById(R.id.settings_button));
		follow(main, SettingsActivity.class);

		// The upgrade, follow and rating buttons each start exactly one view intent, which
		// assertView checks and removes from the queue.
		click(main.findViewById(R.id.upgrade_app));
		assertView(main, "http://play.google.com/store/apps/details?id=com.renretro.pro");
		click(main.findViewById(R.id.twitter_button));
		assertView(main, "http://www.twitter.com/acmeapps");
		click(main.findViewById(R.id.rating_button));
		assertView(main, "http://play.google.com/store/apps/details?id=com.renretro");
		// The Rate item reports false from the menu, yet it still starts the same view intent as
		// the rating button.
		assertFalse(pickMenu(main, "Rate"));
		assertView(main, "http://play.google.com/store/apps/details?id=com.renretro");
	}

	@Test
	public void aboutShowsTheVersionName() {
		KillerPoolMain main = start(KillerPoolMain.class);
		assertTrue(pickMenu(main, "About"));
		assertEquals("About Killer Pool Score Card", title(dialog()));
		// The message is a label followed by the version name.
		assertEquals("Version : 1.0", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void exitClosesTheDatabaseAndFinishes() {
		KillerPoolMain main = start(KillerPoolMain.class);
		// The adapter is kept before Exit so it can still be probed after the screen closes.
		DBAdapter db = ds().getDB(main);
		assertTrue(pickMenu(main, "Exit"));
		assertTrue(main.isFinishing());
		// A query on the closed database throws IllegalStateException, which shows that Exit
		// closed it.
		assertThrows(IllegalStateException.class, () -> db.getConfig("colour"));
	}

	@Test
	public void contactUsSendsTheTypedText() {
		KillerPoolMain main = start(KillerPoolMain.class);
		assertTrue(pickMenu(main, "Contact Us"));
		EmailActivity contact = follow(main, EmailActivity.class);
		((EditText) contact.findViewById(R.id.emailtext)).setText("Great app");
		click(contact.findViewById(R.id.emailsendbutton));

		Intent mail = chosenMail(contact);
		// Recipient and subject come from shared constants, and the body is the typed text
		// unchanged.
		assertArrayEquals(new String[] { RenretroConstants.CONTACT_EMAIL }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(RenretroConstants.CONTACT_SUBJECT, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Great app", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Sending also finishes the contact screen.
		assertTrue(contact.isFinishing());
	}

	/**
	 * Takes the next started intent, checks that it is a view action for the given address, then
	 * checks that nothing else was started.
	 */
	private static void assertView(KillerPoolMain main, String address) {
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(address, view.getDataString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
