/*
 * Drives the gallery grid and the Gallery183011_Content viewer through Robolectric, with photo
 * decoding run inline. Checks read each page's texts and photo through the pager adapter's
 * fragment references, by position. After every test, the static TextureLimits go back to 2048.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Open a photo from the grid, swipe, toggle captions, keep within texture limits. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	@Before
	public void decodeInline() {
		// ThumbnailLoadTask decodes on the calling thread, but its result still waits until the
		// main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void restoreTextureLimits() {
		// The limits are static and outlive a test, so the small values that the canvas test
		// records must not shrink photos in later tests.
		TextureLimits.maxTextureWidth = 2048;
		TextureLimits.maxTextureHeight = 2048;
	}

	@Test
	public void tapOpensThatPhotoAndSwipingShowsTheNext() {
		Gallery183011 gallery = Robolectric.buildActivity(Gallery183011.class).setup().get();
		// Lets the grid finish binding its cells before one is clicked; the click below hits the
		// second cell, position 1.
		shadowOf(Looper.getMainLooper()).idle();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
		// Robolectric does not really start the activity, so the intent is read back here and the
		// viewer is built from it.
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery183011_Content.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("index_position", -1));

		Gallery183011_Content viewer = Robolectric.buildActivity(Gallery183011_Content.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The viewer opens on the position carried by the intent's "index_position" extra.
		assertEquals(1, viewer.viewPager.getCurrentItem());
		View page = assertPageShows(viewer, 1);
		ImageView photo = page.findViewById(R.id.photo);
		// Long-click is on because the fragment registered the photo for the context menu.
		assertTrue("long-press opens the viewer's menu", photo.isLongClickable());

		viewer.viewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertPageShows(viewer, 2);
		// Different top-left pixels show that page 2 decoded its own photo rather than reusing
		// page 1's.
		assertNotEquals(pixel(photo), pixel(viewer.pagerAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.photo)));
	}

	@Test
	public void captionsToggleOnEveryLivePageNewPagesFollowAndStateSurvivesRecreation() {
		// The controller is kept so the test can save state and recreate the activity later.
		ActivityController<Gallery183011_Content> controller = Robolectric.buildActivity(Gallery183011_Content.class).setup();
		Gallery183011_Content viewer = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(captionsShown(viewer, 0));
		assertTrue(captionsShown(viewer, 1));

		// One toggle changes every live page, not just the current one.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertFalse(captionsShown(viewer, 0));
		assertFalse("the other live page follows", captionsShown(viewer, 1));
		// Page 2 is created after the toggle, so it takes its state from its arguments.
		viewer.viewPager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("a new page takes the current state", captionsShown(viewer, 2));

		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// The default is true, so false proves the hidden state was written.
		assertFalse(saved.getBoolean("CaptionState", true));
		viewer = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated viewer rebuilds its fragments, and they still hide captions.
		assertFalse(captionsShown(viewer, viewer.viewPager.getCurrentItem()));

		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertTrue(captionsShown(viewer, viewer.viewPager.getCurrentItem()));
	}

	@Test
	public void canvasLimitsRecordedByViewerRootBoundTheDecodedPhotos() {
		Gallery183011_Content viewer = Robolectric.buildActivity(Gallery183011_Content.class).setup().get();
		MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) viewer.viewPager.getParent();
		// A hardware-accelerated canvas that reports a 200 by 300 limit; drawing the viewer's root
		// with it records those sizes in TextureLimits.
		root.onDraw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return 200;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return 300;
			}
		});
		assertEquals(200, TextureLimits.maxTextureWidth);
		assertEquals(300, TextureLimits.maxTextureHeight);

		// load always decodes, even for a path already cached, so the new limits apply.
		Bitmap photo = ImageCache.getInstance(viewer).load("Gallery183011/gallery_884253_762863_183011/photo_1.jpg").getBitmap();
		assertTrue(photo.getWidth() <= 200 && photo.getHeight() <= 300);
		// 150 is the asset's width divided by the sample size that load chose, rounded up.
		assertEquals("sampled down by the smallest power of two that fits", 150, photo.getWidth());
	}

	@Test
	public void aDecodedPhotoFillsOnlyAViewStillWaitingForItAndIsCachedForTheNext() {
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		String path = "Gallery183011/gallery_884253_762863_183011/photo_3.jpg";
		// The recycled view's tag names another photo, as a reused view's would after scrolling.
		ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
		recycled.setTag("Gallery183011/gallery_884253_762863_183011/photo_1.jpg");
		// Decoded inline; onPostExecute is posted and runs at the idle below, after both tags are
		// set.
		new ThumbnailLoadTask(recycled, path).executeOnExecutor(Runnable::run, cache);
		ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
		waiting.setTag(path);
		new ThumbnailLoadTask(waiting, path).executeOnExecutor(Runnable::run, cache);
		shadowOf(Looper.getMainLooper()).idle();
		// The recycled view's tag does not match the path, so it stays empty.
		assertNull(recycled.getDrawable());
		assertTrue(waiting.getDrawable() instanceof BitmapDrawable);
		// The path is now cached, so getBitmap returns the same drawable and never executes the
		// task passed in.
		assertSame(waiting.getDrawable(), cache.getBitmap(path, new ThumbnailLoadTask(recycled, path)));
	}

	private static View assertPageShows(Gallery183011_Content viewer, int position) {
		// Each reference must still hold a live fragment with a view; otherwise get() returns null
		// and this line throws.
		View page = viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
		assertEquals(viewer.getResources().getStringArray(R.array.Gallery183011_photo_titles)[position],
				((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(viewer.getResources().getStringArray(R.array.Gallery183011_photo_captions)[position],
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertTrue(((ImageView) page.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable);
		return page;
	}

	private static int pixel(ImageView photo) {
		// Reads only the top-left pixel, which is enough to tell two different photos apart.
		return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static boolean captionsShown(Gallery183011_Content viewer, int position) {
		View page = viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
		return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}
}
