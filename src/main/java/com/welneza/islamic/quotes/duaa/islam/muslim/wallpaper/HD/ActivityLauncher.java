/*
 * Routes every page launch through one shared interstitial helper. start wraps startActivity in a
 * callback and hands it to showAdThen, so the helper decides when the page opens relative to its
 * ad.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens pages behind the interstitial ad: the page starts when the interstitial helper runs the
 * callback, which its LoadState decides.
 */
final class ActivityLauncher {
	private static final InterstitialHelperBase interstitial = new NoAdInterstitialHelper();

	private ActivityLauncher() {
	}

	static void start(final Activity activity, final Intent intent) {
		interstitial.showAdThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
