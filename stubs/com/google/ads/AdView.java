/*
 * Stand-in for the ad SDK's banner view: the ad service is not rebuilt here. It is an empty
 * View that takes no room and loads nothing, so the screens that place it run as they are.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
