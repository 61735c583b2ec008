/*
 * Checks the launcher's grid and the viewer's action bar and ad row. decodeInline makes
 * Robolectric's paused AsyncTask run each task at once on the calling thread, so thumbnails are
 * decoded by the time setup and the looper idle return. The first test resolves the launcher
 * intent to Gallery183011, then expects one laid-out, square thumbnail per index file, each
 * decoded to its own centre colour. The second checks the viewer's theme, title, Up arrow and ad
 * row, with hasUpArrow reading the DISPLAY_HOME_AS_UP bit of the display options.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashSet;
import java.util.Set;

/** The launcher's grid, and the pages' themes, Up arrow and ad row. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void decodeInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void launcherShowsTitleAndOneSquareDecodedThumbnailPerIndexFile() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first resolved activity, so the gallery must be the first launcher
		// entry for this package.
		assertEquals(Gallery183011.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name);

		Gallery183011 gallery = Robolectric.buildActivity(Gallery183011.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.Gallery183011_activity_title), gallery.getSupportActionBar().getTitle());

		RecyclerView grid = gallery.findViewById(R.id.recycler);
		int files = gallery.getResources().getStringArray(R.array.Gallery183011_photo_index_files).length;
		assertEquals(files, grid.getAdapter().getItemCount());
		// Child count equal to item count needs every cell laid out at once on the test screen;
		// more index files than fit would fail here.
		assertEquals(files, grid.getChildCount());
		// Distinct centre pixels show each cell decoded its own photo: with three files, three
		// colours are needed, while one repeated bitmap would leave a set of size one.
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < files; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertTrue(thumbnail.getWidth() > 0);
			assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
			// The cast fails with ClassCastException if the thumbnail holds anything but a
			// BitmapDrawable.
			Bitmap photo = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			colours.add(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
		}
		assertEquals("each placeholder photo has its own colour", files, colours.size());
		assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
		assertFalse(hasUpArrow(gallery.getSupportActionBar()));
	}

	@Test
	public void viewerTakesPinnedThemeAndUpArrowThatCloses() {
		Gallery183011_Content viewer = Robolectric.buildActivity(Gallery183011_Content.class).setup().get();
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(viewer).callGetThemeResId());
		assertEquals(viewer.getString(R.string.Gallery183011_activity_title), viewer.getSupportActionBar().getTitle());
		assertTrue(hasUpArrow(viewer.getSupportActionBar()));
		// The viewer shows ads, but the banner stand-in never has one: its row stays collapsed.
		View adRow = viewer.findViewById(R.id.contentAdLayout);
		// One child shows the banner view was added, so the row is GONE because it has no ad, not
		// because it is empty.
		assertEquals(1, ((android.view.ViewGroup) adRow).getChildCount());
		assertEquals(View.GONE, adRow.getVisibility());

		// android.R.id.home is the Up item's id; clicking it must finish the viewer.
		shadowOf(viewer).clickMenuItem(android.R.id.home);
		assertTrue(viewer.isFinishing());
	}

	private static boolean hasUpArrow(ActionBar actionBar) {
		// Masks one bit: options 12 (DISPLAY_HOME_AS_UP 4 plus DISPLAY_SHOW_TITLE 8) give 4, so
		// true; 8 alone gives 0, so false.
		return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}
}
