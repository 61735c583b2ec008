/*
 * Checks that a gallery photo is shared as a content URI that reads back to the asset's bytes.
 * Both tests start a share, from the grid's long-press menu or from the viewer's options item and
 * long-press. Each then hands the next started intent to assertShareChooser, which checks the
 * chooser, its wrapped ACTION_SEND intent and the JPEG type, and returns the EXTRA_STREAM URI. The
 * first test resolves that URI through the application's ContentResolver, so the provider for
 * PROVIDER's authority must report image/jpeg, stream the asset's bytes and throw
 * FileNotFoundException for a name with no asset.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Share a photo as a content URI that FileAssetProvider serves. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String PROVIDER = "content://com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD.provider.FileAssetProvider/";
	/**
	 * Serves both as the asset folder opened for the byte comparison and as the URI path after the
	 * authority, so photo_2.jpg is expected at PROVIDER + PHOTOS + "photo_2.jpg".
	 */
	private static final String PHOTOS = "Gallery183011/gallery_884253_762863_183011/";

	@Test
	public void gridShareSendsAUriThatReadsBackThePhotoBytes() throws Exception {
		Gallery183011 gallery = Robolectric.buildActivity(Gallery183011.class).setup().get();
		// Runs queued main-thread work so the grid has bound and laid out its cells before a child
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 is the second cell, which the check below ties to photo_2.jpg: positions count
		// from zero, file names from one.
		View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1);
		LongPressMenu.choose(cell, gallery.getString(R.string.photo_context_menu_share));

		Uri shared = assertShareChooser(shadowOf(gallery).getNextStartedActivity(), "photo_2.jpg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		assertEquals("image/jpeg", resolver.getType(shared));
		try (InputStream in = resolver.openInputStream(shared)) {
			assertArrayEquals(gallery.getAssets().open(PHOTOS + "photo_2.jpg").readAllBytes(), in.readAllBytes());
		}
		// A name with no asset behind it must fail rather than give an empty stream.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.parse(PROVIDER + PHOTOS + "missing.jpg")));
	}

	@Test
	public void viewerShareActionAndLongPressShareTheCurrentPhoto() {
		// Position 2 is the third photo, hence photo_3.jpg in both checks below.
		Gallery183011_Content viewer = Robolectric.buildActivity(Gallery183011_Content.class,
				new Intent(RuntimeEnvironment.getApplication(), Gallery183011_Content.class).putExtra("index_position", 2)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		MenuItem share = shadowOf(viewer).getOptionsMenu().findItem(R.id.share);
		assertEquals(viewer.getString(R.string.options_menu_share), share.getTitle());
		assertNotNull(share.getIcon());
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertShareChooser(shadowOf(viewer).getNextStartedActivity(), "photo_3.jpg");

		// fragmentRefs.get(2).get() must give the page built for position 2 with its view already
		// created, which the idle above allows; the long-press must then share the same photo as
		// the options item.
		View photo = viewer.pagerAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.photo);
		LongPressMenu.choose(photo, viewer.getString(R.string.photo_context_menu_share));
		assertShareChooser(shadowOf(viewer).getNextStartedActivity(), "photo_3.jpg");
	}

	private static Uri assertShareChooser(Intent chooser, String photo) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PROVIDER + PHOTOS + photo, stream.toString());
		return stream;
	}
}
