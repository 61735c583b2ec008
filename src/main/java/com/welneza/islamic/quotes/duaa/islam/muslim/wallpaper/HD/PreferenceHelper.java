/*
 * Reads a style resource id from the default SharedPreferences. The key constant is
 * package-visible, so other classes can use the same name.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's stored settings. */
final class PreferenceHelper {
	static final String KEY_STYLE_ID = "style_id";

	private PreferenceHelper() {
	}

	/** The stored style, or the app theme when none is stored. */
	static int getStyleId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_STYLE_ID, R.style.AppTheme);
	}
}
