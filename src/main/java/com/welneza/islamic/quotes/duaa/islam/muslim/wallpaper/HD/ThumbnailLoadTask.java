/*
 * Created with the view and the path on the main thread, and run with the ImageCache as its only
 * parameter.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes one photo into the ImageCache off the main thread, then shows it in the view if the
 * view's tag still names that photo; a recycled view waiting for another photo is left alone.
 */
public class ThumbnailLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
	private final WeakReference<ImageView> viewRef;
	private final String path;

	public ThumbnailLoadTask(ImageView imageView, String path) {
		// Held weakly so a pending decode does not keep a closed page's view alive.
		this.viewRef = new WeakReference<ImageView>(imageView);
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageCache... caches) {
		return caches[0].load(path);
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = viewRef.get();
		// A null drawable means the asset could not be read, and the view keeps whatever it
		// already shows.
		if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
