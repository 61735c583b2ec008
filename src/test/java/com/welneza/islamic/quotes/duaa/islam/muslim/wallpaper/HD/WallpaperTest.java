/*
 * Checks setting a photo as the wallpaper from the grid's long-press menu and from the viewer's
 * options item and long-press. openGallery makes AsyncTask work run inline, builds the gallery and
 * caches its grid and the menu title. The paths covered are storage permission granted, asked
 * after a rationale dialog, or resumed by onRequestPermissionsResult; the asset copied into a
 * Pictures folder under numbered names; a matching MediaStore row reused; and the
 * ACTION_ATTACH_DATA chooser checked by assertSetAsChooser. With no activity for the chooser,
 * StreamKeepingWallpaperManager records the stream given to WallpaperManager; a failed copy toasts
 * and starts nothing.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

/** Set a photo as the wallpaper, from the grid's long-press menu and from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String ASSETS = "Gallery183011/gallery_884253_762863_183011/";
	private Application app;
	private Gallery183011 gallery;
	private RecyclerView grid;
	private String wallpaperItem;

	@Before
	public void openGallery() {
		// Set before the gallery is built, so AsyncTasks started by its creation and menu actions
		// run at once on the calling thread and their results are visible right after each call.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		gallery = Robolectric.buildActivity(Gallery183011.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		grid = gallery.findViewById(R.id.recycler);
		wallpaperItem = gallery.getString(R.string.photo_context_menu_wallpaper);
	}

	@Test
	public void gridMenuCopiesPhotoWithNumberedRepeatsAndOffersSetAsChooser() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dua Wallpaper");
		byte[] photo = gallery.getAssets().open(ASSETS + "photo_2.jpg").readAllBytes();

		LongPressMenu.choose(grid.getChildAt(1), wallpaperItem);
		assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		assertSetAsChooser(shadowOf(gallery).getNextStartedActivity());

		// A second copy of the same photo leaves wallpaper.jpg in place and is written as
		// wallpaper1.jpg with the same bytes.
		LongPressMenu.choose(grid.getChildAt(1), wallpaperItem);
		assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
		assertSetAsChooser(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void rationaleDialogAsksOnlyOnOkAndGrantResumesTheWallpaper() {
		// Rationale on, with the permission not granted, makes the app show a dialog before
		// asking.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

		LongPressMenu.choose(grid.getChildAt(0), wallpaperItem);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Cancelling must not request the permission; the idle lets the dismissal finish before
		// the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// Confirming the dialog on a second try must request the permission with code 2.
		LongPressMenu.choose(grid.getChildAt(0), wallpaperItem);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[]{STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
		// Robolectric records the permission request as a started activity; popping it here leaves
		// the chooser as the next intent.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());

		// Robolectric does not deliver the result, so the callback is called by hand with the same
		// code 2, after granting so the app's permission state matches the result passed in.
		shadowOf(app).grantPermissions(STORAGE);
		gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(shadowOf(gallery).getNextStartedActivity());
	}

	/**
	 * Swaps in StreamKeepingWallpaperManager as WallpaperManager's shadow for this test only.
	 */
	@Test
	@Config(shadows = StreamKeepingWallpaperManager.class)
	public void withNoChooserHandlerTheWallpaperManagerSetsThePhotoAndTheChangeIsToasted() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// With activities checked, the chooser has no handler, so the app goes to WallpaperManager
		// instead.
		shadowOf(app).checkActivities(true);

		LongPressMenu.choose(grid.getChildAt(2), wallpaperItem);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		Bitmap photo = BitmapFactory.decodeStream(gallery.getAssets().open(ASSETS + "photo_3.jpg"));
		// Compares one pixel, so the photo must be at least 11 pixels on each side and set
		// unscaled at that point.
		assertEquals(photo.getPixel(10, 10), wallpaper.getPixel(10, 10));
		// available() is expected to throw IllegalStateException, meaning the app closed the
		// stream after handing it over.
		assertThrows(IllegalStateException.class, StreamKeepingWallpaperManager.stream::available);

		// The toast comes from the app's handling of this broadcast, which runs on idle.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// Cleared so the viewer must set it afresh; the grid's closed stream would otherwise pass
		// the next check.
		StreamKeepingWallpaperManager.stream = null;
		shadowOf(openViewer(1)).clickMenuItem(R.id.set_as_wallpaper);
		assertThrows(IllegalStateException.class, StreamKeepingWallpaperManager.stream::available);
	}

	@Test
	public void aCopyThatFailsIsToastedAndOffersNoChooser() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// A plain file takes the folder's name, so creating the folder and copying into it fail;
		// mkdirs first lets createNewFile succeed.
		pictures.mkdirs();
		assertTrue(new File(pictures, "Dua Wallpaper").createNewFile());

		LongPressMenu.choose(grid.getChildAt(0), wallpaperItem);
		assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// Clears the grid's toast so the viewer's check cannot pass on it.
		ShadowToast.reset();
		Gallery183011_Content viewer = openViewer(0);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void aPhotoAlreadyInTheMediaStoreReusesItsRowAndClosesTheCursor() {
		shadowOf(app).grantPermissions(STORAGE);
		// The cursor answers the app's MediaStore query with _ID 7, so the chooser's data is that
		// row's URI, and the app must close the cursor afterwards.
		RoboCursor gridRow = mediaRow(7);
		LongPressMenu.choose(grid.getChildAt(0), wallpaperItem);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7",
				shadowOf(gallery).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().toString());
		assertTrue(gridRow.isClosed());

		// setCursor for the same URI replaces the first cursor, so the viewer sees _ID 8.
		RoboCursor viewerRow = mediaRow(8);
		Gallery183011_Content viewer = openViewer(0);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/8",
				shadowOf(viewer).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().toString());
		assertTrue(viewerRow.isClosed());
	}

	@Test
	public void viewerOptionsItemAndLongPressSetTheCurrentPhoto() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		Gallery183011_Content viewer = openViewer(2);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAsChooser(shadowOf(viewer).getNextStartedActivity());

		View photo = viewer.pagerAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.photo);
		LongPressMenu.choose(photo, wallpaperItem);
		assertSetAsChooser(shadowOf(viewer).getNextStartedActivity());
	}

	private Gallery183011_Content openViewer(int position) {
		Gallery183011_Content viewer = Robolectric.buildActivity(Gallery183011_Content.class,
				new Intent(app, Gallery183011_Content.class).putExtra("index_position", position)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return viewer;
	}

	private RoboCursor mediaRow(int id) {
		// One row with only an _ID column; ShadowContentResolver returns it for any query on
		// EXTERNAL_CONTENT_URI, whatever the projection or selection.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Collections.singletonList(MediaStore.Images.ImageColumns._ID));
		row.setResults(new Object[][]{{id}});
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return row;
	}

	private void assertSetAsChooser(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// Only the prefix is checked here; the exact row id is checked in the MediaStore test.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		// Masking requires both grant flags while allowing any others.
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		assertEquals(grants, attach.getFlags() & grants);
	}

	/** Keeps the stream that the app hands to WallpaperManager, to see whether the app closes it. */
	@Implements(WallpaperManager.class)
	public static class StreamKeepingWallpaperManager extends ShadowWallpaperManager {
		/**
		 * Static because Robolectric, not the test, creates the shadow; the value outlives a test,
		 * so a test must clear it before relying on a fresh one.
		 */
		static InputStream stream;

		@Implementation
		@Override
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
			// Records the stream, then defers to ShadowWallpaperManager so getBitmap still returns
			// the wallpaper that was set.
			stream = data;
			return super.setStream(data, visibleCropHint, allowBackup, which);
		}
	}
}
