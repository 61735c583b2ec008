/*
 * Helper overrides the ad hooks so that one flag decides both whether an ad loads and whether it
 * shows, and it logs "show" at each attempt. The callback logs "callback", so the order of entries
 * in the shared list shows when showAdThen ran it.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** When showAdThen runs its callback, by LoadState. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
	private final List<String> events = new ArrayList<>();

	/**
	 * Inner rather than static, so the helpers write into the test's events list.
	 */
	private final class Helper extends InterstitialHelperBase {
		final int state;
		final boolean shows;

		Helper(int state, boolean shows) {
			this.state = state;
			this.shows = shows;
		}

		@Override protected boolean isAdLoaded() { return shows; }
		@Override protected boolean isAdClosed() { return false; }
		@Override protected int getState() { return state; }
		@Override protected void requestAd() { }
		@Override protected boolean showAdIn(Activity activity) { return shows; }

		@Override
		protected boolean tryShowAd() {
			events.add("show");
			return shows;
		}

		List<String> showThen() {
			showAdThen(() -> events.add("callback"));
			return events;
		}
	}

	@Test
	public void callbackRunsBeforeOrAfterTheShowAttempt() {
		assertEquals(List.of("callback", "show"), new Helper(LoadState.BEFORE_SHOW, true).showThen());
		events.clear();
		assertEquals(List.of("show", "callback"), new Helper(LoadState.AFTER_SHOW, true).showThen());
		events.clear();
		// A show that fails never gets a dismissal, so even a waiting state runs the callback
		// straight away.
		assertEquals("a failed show runs it at once", List.of("show", "callback"),
				new Helper(LoadState.ON_DISMISS, false).showThen());
	}

	@Test
	public void dismissStatesWaitForDismissOrFailureAndRunOnce() {
		Helper onDismiss = new Helper(LoadState.ON_DISMISS, true);
		assertEquals(List.of("show"), onDismiss.showThen());
		onDismiss.onAdFailed();
		assertEquals("ON_DISMISS ignores a failure", List.of("show"), events);
		onDismiss.onAdDismissed();
		// The second dismissal must not run the callback again.
		onDismiss.onAdDismissed();
		assertEquals(List.of("show", "callback"), events);

		events.clear();
		Helper onDismissOrFail = new Helper(LoadState.ON_DISMISS_OR_FAIL, true);
		assertEquals(List.of("show"), onDismissOrFail.showThen());
		// The failure alone is enough here; the later dismissal adds nothing.
		onDismissOrFail.onAdFailed();
		onDismissOrFail.onAdDismissed();
		assertEquals(List.of("show", "callback"), events);
	}
}
