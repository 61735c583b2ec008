/*
 * Adds at most one banner per row and remembers the last row set up, so update can later show or
 * collapse that row by whether its banner holds an ad.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * A page's banner ad row: holds the banner of a page that shows ads, and is shown only while its
 * banner has an ad; otherwise it is collapsed.
 */
final class AdBanner {
	private static WeakReference<LinearLayout> currentRow = new WeakReference<LinearLayout>(null);

	private AdBanner() {
	}

	static void setup(AndromoActivity page, LinearLayout adLayout, AndromoActivity.AdConfig.Placement placement) {
		if (adLayout == null) {
			return;
		}
		// A row that already has a child keeps it, so a second setup on the same page does not
		// stack another banner; reloadAds empties the row first when a new banner is wanted.
		if (page.showsAds() && page.isAdShown() && adLayout.getChildCount() == 0) {
			NoAdBannerView banner = new NoAdBannerView(page);
			adLayout.addView(banner);
			banner.loadAd(placement.name());
		}
		currentRow = new WeakReference<LinearLayout>(adLayout);
		update();
	}

	/** Shows the current row if its banner has an ad, and collapses it otherwise. */
	static void update() {
		LinearLayout adLayout = currentRow.get();
		if (adLayout == null) {
			return;
		}
		// The first child is cast to NoAdBannerView, so the row must hold only the banner that
		// setup added.
		boolean hasAd = adLayout.getChildCount() > 0 && ((NoAdBannerView) adLayout.getChildAt(0)).hasAd();
		adLayout.setVisibility(hasAd ? View.VISIBLE : View.GONE);
	}
}
