/*
 * Builds the app's start screen. onCreate applies the stored colour, inflates the menu layout,
 * records the screen size on getDS(), optionally rescales the logo and six buttons, and wires each
 * button to a game screen, the settings screen or an external web page. The two game-start buttons
 * call getDS().reset() before opening their activity, while the settings and web-link buttons
 * leave that state alone. A welcome notice is requested at the end of onCreate. The options menu
 * registers About, Contact Us, Rate and Exit items, and onOptionsItemSelected switches on their
 * ids.
 */
package com.renretro.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.email.EmailActivity;

public class KillerPoolMain extends RenretroActivity {

	/**
	 * Distinct item ids for the options menu; onCreateOptionsMenu registers them and
	 * onOptionsItemSelected switches on them, so each value must stay unique.
	 */
	private static final int ABOUT = 11111;
	private static final int CONTACT_US = 22222;
	private static final int EXIT = 33333; 
	private static final int RATE = 44444;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, ahead of any view in this screen being inflated.
		getDS().getAppColour(this);
		setContentView(R.layout.top_menu);
		setAds((RelativeLayout) findViewById(R.id.main_menu));

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_menu);
		// The window manager is reached through the root layout's context, and the default
		// display's width and height in pixels are stored on getDS() before any of the resize
		// calls below run.
		final WindowManager mWinMgr = (WindowManager) layout.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		getDS().setScreenWidth(mWinMgr.getDefaultDisplay().getWidth());
		getDS().setScreenHeight(mWinMgr.getDefaultDisplay().getHeight());
		
		TextView logo = (TextView) findViewById(R.id.killerlogo);
		// Only when isResize() is true are a view's layout params replaced by what resize returns,
		// given the view's current margins in the order top, right, bottom, left; every button
		// below repeats this block.
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) logo.getLayoutParams();
			logo.setLayoutParams(resize(params, (params.topMargin),
					(params.rightMargin), (params.bottomMargin),
					(params.leftMargin)));
		}

		Button openListButton = (Button) findViewById(R.id.play_with_new_group);
		openListButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// reset() runs before the new-group screen starts, so it clears state on getDS()
				// first; the existing-group button does the same.
				getDS().reset();
				Intent i = new Intent(KillerPoolMain.this, CreateNewGroupActivity.class);
				startActivity(i);
			}
		});
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) openListButton
					.getLayoutParams();
			openListButton.setLayoutParams(resize(params,
					(params.topMargin), (params.rightMargin),
					(params.bottomMargin), (params.leftMargin)));
		}
		
		Button existingGroupButton = (Button) findViewById(R.id.play_with_existing_group);
		existingGroupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDS().reset();
				Intent i = new Intent(KillerPoolMain.this, ExistingGroupActivity.class);
				startActivity(i);
			}
		});
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) existingGroupButton
					.getLayoutParams();
			existingGroupButton.setLayoutParams(resize(params,
					(params.topMargin), (params.rightMargin),
					(params.bottomMargin), (params.leftMargin)));
		}

		Button settingsButton = (Button) findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the two game buttons, opening settings does not call reset(), so state on
				// getDS() is kept across a visit to settings.
				Intent i = new Intent(KillerPoolMain.this, SettingsActivity.class);
				startActivity(i);
			}
		});
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) settingsButton
					.getLayoutParams();
			settingsButton.setLayoutParams(resize(params,
					(params.topMargin), (params.rightMargin),
					(params.bottomMargin), (params.leftMargin)));
		}
		
		Button upgradeButton = (Button) findViewById(R.id.upgrade_app);
		upgradeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store listing of the pro package through ACTION_VIEW; the system picks
				// whichever installed app handles the URI.
				startActivity(new Intent(Intent.ACTION_VIEW,
		  				Uri.parse("http://play.google.com/store/apps/details?id=com.renretro.pro")));
			}
		});
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) upgradeButton
					.getLayoutParams();
			upgradeButton.setLayoutParams(resize(params,
					(params.topMargin), (params.rightMargin),
					(params.bottomMargin), (params.leftMargin)));
		}
		
		Button twitterButton = (Button) findViewById(R.id.twitter_button);
		twitterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a social profile page the same way, through ACTION_VIEW on a web URI.
				startActivity(new Intent(Intent.ACTION_VIEW,
		  				Uri.parse("http://www.twitter.com/acmeapps")));
			}
		});
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) twitterButton
					.getLayoutParams();
			twitterButton.setLayoutParams(resize(params,
					(params.topMargin), (params.rightMargin),
					(params.bottomMargin), (params.leftMargin)));
		}
		
		Button ratingButton = (Button) findViewById(R.id.rating_button);
		ratingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
		  				Uri.parse("http://play.google.com/store/apps/details?id=com.renretro")));
			}
		});
		if (getDS().isResize()) {
			LayoutParams params = (LayoutParams) ratingButton
					.getLayoutParams();
			ratingButton.setLayoutParams(resize(params,
					(params.topMargin), (params.rightMargin),
					(params.bottomMargin), (params.leftMargin)));
		}
		
		// Shows the welcome text under NOTIFY_FIRST_TIME_TITLE, passing NOTIFY_FIRST_TIME_KEY as
		// the last argument; the text mentions the 1 to 10 lives option that SettingsActivity
		// offers.
		notificationDisplay(NOTIFY_FIRST_TIME_TITLE,
				"Hi, thank you for installing the Killer Pool Score Card application.  This app gives you more than just a chalkboard replacement, " +
				"check out the Cards Killer option, you'll not want to play the boring old standard Killer again :)  \n \n" +
				"Plus this app will keep a running total of all the winners and losers of your games, your Friday lunchtime Killer sessions will become much more competetive when " +
				"you're competing for top spot on the table.  \n \n" +
				"***New*** \n" +
				"You can now select from 1 to 10 lives for your Killer sessions, this is a new option on the Settings Menu.  \n \n" +
				"Please contact me or rate the app (using menu options on the first screen) with any bugs, issues, likes, dislikes, ideas or just to say hello.  \n \n " +
				"If you are going to give a 1 star review please tell me why.\n \n" +
				"You can send an email by selecting 'Contact Us' from the menu options available on the first screen " +
				"or follow the twitter link to the Acme Apps account.  \n \n" +
				"I hope you enjoy this app as much as I've enjoyed writing it!  \n \n" +
				"Sam",
				NOTIFY_FIRST_TIME_KEY);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// All items share group 0, and their order values 0 to 3 fix the display order; returning
		// true makes the menu show.
		menu.add(0, ABOUT, 0, "About").setIcon(R.drawable.menu_info);
		menu.add(0, CONTACT_US, 1, "Contact Us").setIcon(R.drawable.menu_contact);
		menu.add(0, RATE, 2, "Rate").setIcon(R.drawable.menu_rate);
		menu.add(0, EXIT, 3, "Exit").setIcon(R.drawable.menu_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String strVersion;
		switch(item.getItemId()) {
		case ABOUT:
			try {
				// versionName is read from this app's own package info; the flags value 0 asks for
				// no extra data.
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
				strVersion = "Version : " + packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				strVersion = "Cannot load Version!";
			}
			// The OK listener is empty, so pressing it only closes the dialog.
			new AlertDialog.Builder(this)
			.setTitle("About Killer Pool Score Card")
			.setMessage(strVersion)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			})
			.show();
			return true;
			
		case CONTACT_US:
			// Contact is handled by EmailActivity; the menu item returns true once that activity
			// has been started.
			Intent i = new Intent(this, EmailActivity.class);
			startActivity(i);
			return true;

			
		case EXIT:
			closeApp();
			return true;
			
		case RATE:
			// Opens this app's own store listing, the same URI the rating button uses.
			startActivity(new Intent(Intent.ACTION_VIEW,
	  				Uri.parse("http://play.google.com/store/apps/details?id=com.renretro")));
		}
		// Ids that no case above returns true for end here with false.
		return false;
	}

}
