/*
 * Stand-in for the banner ad network's view. The ad network's code and servers can't be had
 * here, so this view asks for nothing and never has an ad; AdBanner keeps its row collapsed.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.view.View;

public class NoAdBannerView extends View {
	public NoAdBannerView(Context context) {
		super(context);
	}

	/** Would request a banner for the placement; there is no network to ask. */
	public void loadAd(String placement) {
	}

	public boolean hasAd() {
		return false;
	}
}
