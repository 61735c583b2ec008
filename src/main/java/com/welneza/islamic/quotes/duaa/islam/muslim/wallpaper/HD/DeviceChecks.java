/*
 * Static checks read the manufacturer and SDK level from Build. The link helpers turn a Play
 * sublink such as "details?id=pkg" into the matching link for the Amazon or Huawei store, and
 * openLink tries a store link before a web address.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/** What the device allows, which store it uses, and opening store links on it. */
final class DeviceChecks {
	private DeviceChecks() {
	}

	/** WallpaperManager, which every wallpaper path needs, arrived in API 5. */
	static boolean isWallpaperBlocked() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	/** Amazon's devices get their apps from Amazon's store. */
	static boolean isAmazonDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** Huawei's devices get their apps from Huawei's AppGallery. */
	static boolean isAlternativeStore() {
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * The AppGallery link for a Play sublink: AppGallery opens app pages by package
	 * (appmarket://details?id=…) and has no link for the other forms, which give "".
	 */
	static String getAlternativeStoreLink(Context context, String sublink) {
		return sublink.startsWith("details?") ? "appmarket://" + sublink : "";
	}

	/**
	 * The Amazon store path for a Play sublink: an app page by package (android?p=…), a
	 * developer's apps by a search for the developer's name (android?s=…), or "" for any other form.
	 */
	static String toAmazonPath(String sublink) {
		// Takes everything after the first '?'; with no '?', indexOf returns -1 and the whole
		// sublink is kept. For example, "developer?id=Name" gives the query "id=Name" and returns
		// "android?s=Name".
		String query = sublink.substring(sublink.indexOf('?') + 1);
		// A bare "id=" (length 3) names no app or developer, so it gives "" like any other
		// parameter.
		if (!query.startsWith("id=") || query.length() == 3) {
			return "";
		}
		if (sublink.startsWith("details?")) {
			return "android?p=" + query.substring(3);
		}
		if (sublink.startsWith("developer?")) {
			return "android?s=" + query.substring(3);
		}
		return "";
	}

	/** Opens the link, else the web address, else tells the user neither could be opened. */
	static void openLink(Context context, String link, String webLink) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			// Reached only when no app can handle the store link, for example on a device without
			// that store.
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
			} catch (ActivityNotFoundException f) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
