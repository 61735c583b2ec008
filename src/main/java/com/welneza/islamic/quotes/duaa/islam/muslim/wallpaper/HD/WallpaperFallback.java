/*
 * Static checks decide which wallpaper path a caller can take, and show opens the system wallpaper
 * picker in place of the chooser.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

/**
 * The other ways to set a wallpaper where no app takes the photo through the ATTACH_DATA
 * chooser.
 */
final class WallpaperFallback {
	private WallpaperFallback() {
	}

	/** The chooser path copies the photo to shared storage first, so it needs that mounted. */
	static boolean supportsChooser() {
		// Any state other than mounted, such as read-only or removed, rules out the chooser.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Amazon's devices set wallpapers from their own wallpaper picker rather than through
	 * WallpaperManager.
	 */
	static boolean isAvailable() {
		return DeviceChecks.isAmazonDevice();
	}

	/** Opens the device's wallpaper picker. */
	static void show(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
