/*
 * Stand-in for the interstitial ad network. The ad network's code and servers can't be had here,
 * so no ad ever loads and every show attempt fails, which makes InterstitialHelperBase run the
 * waiting callback (the page to open) right after the attempt.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.app.Activity;

public class NoAdInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean isAdLoaded() {
		return false;
	}

	@Override
	protected boolean isAdClosed() {
		return true;
	}

	@Override
	protected int getState() {
		return LoadState.AFTER_SHOW;
	}

	@Override
	protected void requestAd() {
	}

	@Override
	protected boolean showAdIn(Activity activity) {
		return false;
	}

	@Override
	protected boolean tryShowAd() {
		return isAdLoaded();
	}
}
