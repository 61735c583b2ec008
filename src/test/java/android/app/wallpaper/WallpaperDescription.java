/*
 * Exists so the classes that name it can load; getCropHints returns null, meaning no crop hints.
 */
package android.app.wallpaper;

import android.util.SparseArray;

/**
 * Host patch, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class, which the SDK 35 android-all jar lacks, so WallpaperManager could not load at all.
 */
public final class WallpaperDescription {
	public SparseArray<?> getCropHints() {
		return null;
	}
}
