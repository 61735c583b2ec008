/*
 * One shared instance maps asset paths to decoded drawables in an LruCache sized in KiB. getBitmap
 * answers from the cache or starts a ThumbnailLoadTask, which calls load on a pool thread. load
 * decodes the asset at a power-of-two sample size that keeps both sides within TextureLimits, and
 * stores the result for later hits.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/** The app's decoded photos, by asset path, within an eighth of the app's memory. */
public final class ImageCache {
	private static ImageCache instance;
	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context) {
		// Only the application's resources are kept, so the cache holds no activity.
		resources = context.getApplicationContext().getResources();
		// The capacity is in KiB: with a 256 MiB heap limit, 262144 / 8 gives 32768 KiB.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				// Measured in KiB to match the capacity. For example, a 1000×750 ARGB_8888 bitmap
				// counts as 2929.
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	/**
	 * The first caller's context fixes the resources for the rest of the process; synchronized so
	 * two threads cannot each create a cache.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/** The cached photo; on a miss, null, and the task is started to decode and cache it. */
	public BitmapDrawable getBitmap(String path, ThumbnailLoadTask loadTask) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// The caller gets null now; the task later sets the drawable on its view if that view
			// is still waiting for this path.
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}

	/** Decodes and caches the asset, sampled down until it fits within TextureLimits; null if unreadable. */
	BitmapDrawable load(String path) {
		AssetManager assets = resources.getAssets();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			decode(assets, path, options);
			options.inSampleSize = 1;
			// Doubles from 1 until both sampled sides fit. For 5000×3000 against 2048: 1 gives
			// 5000, 2 gives 2500, and 4 gives 1250×750, so the result is 4.
			while (exceedsTextureLimits(options.outWidth, options.outHeight, options.inSampleSize)) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(assets, path, options);
			// A stream that BitmapFactory cannot decode gives null, which is returned without
			// being cached.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			cache.put(path, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses ceiling division: 4097 at sample size 2 counts as 2049, which exceeds 2048.
	 */
	private static boolean exceedsTextureLimits(int width, int height, int sampleSize) {
		// A sampled decode rounds each side up.
		return (width + sampleSize - 1) / sampleSize > TextureLimits.maxTextureWidth
				|| (height + sampleSize - 1) / sampleSize > TextureLimits.maxTextureHeight;
	}

	private static Bitmap decode(AssetManager assets, String path, BitmapFactory.Options options) throws IOException {
		InputStream in = assets.open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
