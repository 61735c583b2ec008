/*
 * Plain int codes 0 to 3, which a helper's getState returns to choose when showAdThen runs its
 * callback.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

/** When InterstitialHelperBase runs the callback that waits on an interstitial ad. */
final class LoadState {
	/** Before the ad is shown. */
	static final int BEFORE_SHOW = 0;
	/** After the show attempt. */
	static final int AFTER_SHOW = 1;
	/** When the ad is dismissed. */
	static final int ON_DISMISS = 2;
	/** When the ad is dismissed or fails. */
	static final int ON_DISMISS_OR_FAIL = 3;

	private LoadState() {
	}
}
