/*
 * newInstance stores the photo's path, texts and caption state in the arguments Bundle, which the
 * fragment manager keeps across recreation, and hands over the shared ImageCache directly.
 * onCreateView fills the texts, tags the photo view with its path and asks the cache for the
 * bitmap; on a miss, a ThumbnailLoadTask fills the view later. setCaptionsShown updates both the
 * stored state and any live view.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsShown, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		// The cache is not in the Bundle, so a fragment that the system recreates has null here,
		// and onCreateView fetches the shared instance instead.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// Long-press opens the activity's context menu.
		registerForContextMenu(photo);
		// A fragment that the pager restored after recreation has no cache handed to it.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String path = args.getString(ARG_PATH);
		// ThumbnailLoadTask compares this tag before it sets the drawable. On a cache hit the tag
		// is cleared, since no task was started for this view.
		photo.setTag(path);
		BitmapDrawable bitmap = imageCache.getBitmap(path, new ThumbnailLoadTask(photo, path));
		if (bitmap != null) {
			photo.setImageDrawable(bitmap);
			photo.setTag(null);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once the view is gone, setCaptionsShown only records the state.
		captionPanel = null;
	}

	/** Shows or hides the title and caption, fading them when animate is set. */
	public void setCaptionsShown(boolean shown, boolean animate) {
		// Written even when there is no view, so the next onCreateView starts in the new state.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
		// If the panel is already in the requested state, nothing changes and no fade is replayed.
		if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == shown) {
			return;
		}
		captionPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (animate) {
			AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
