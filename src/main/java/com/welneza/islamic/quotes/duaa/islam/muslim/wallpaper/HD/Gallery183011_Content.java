package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the gallery's photo assets, with wallpaper, share and caption-toggle
 * actions from the options and context menus.
 */
public class Gallery183011_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /** Context menu group values used to distinguish the source of an action. */
    private static final int WALLPAPER_TYPE = 1;
    /**
     * Both context menu items use item id 0, so onContextItemSelected tells them apart only by
     * these group ids; each must stay unique.
     */
    private static final int SHARE_TYPE = 3;

    /** Request code for the storage permission needed to set the wallpaper. */
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;

    /**
     * Bundle key for captionsShown; when it is absent on restore, captions default to shown.
     */
    private static final String KEY_CAPTIONS = "CaptionState";

    /**
	 * The fragment pager adapter for displaying each image page
	 * in the photo viewer.
	 */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	/** Map of index/weak references to instantiated child fragments. */
	Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

	/**
	 * Instantiates a new PhotoPagerAdapter.
	 * @param fm The fragment manager that will manage the fragments in the pager.
	 */
	public PhotoPagerAdapter(FragmentManager fm) {
	    super(fm);
	}

	/**
	 * Cleans up references while destroying a fragment.
	 *
	 * @param container The container from which the fragment is removed.
	 * @param position Index of the item that was removed.
	 * @param object The fragment that is being removed.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);
	    // The map entry is kept; only its referent is cleared, so later lookups get null from
	    // get() and skip the page.
	    WeakReference<Fragment> fref = fragmentRefs.get(position);
	    if (fref != null) {
		fref.clear();
	    }
	}

	/**
	 * Returns the total number of items in the photo gallery.
	 *
	 * @return Total number of photos in the gallery.
	 */
	@Override
	public int getCount() {
	    // The page count comes from the file list alone; getItem indexes the titles and captions
	    // arrays with the same position, so they must be at least as long.
	    return getResources().getStringArray(R.array.Gallery183011_photo_files).length;
	}

	/**
	 * Returns a PhotoViewerFragment instance provisioned to display the photo image
	 * that corresponds to the fragment position.
	 *
	 * @param position Position of the fragment in the page (also the index into the image resource array for the photo).
	 * @return The PhotoViewerFragment instance.
	 */
	@Override
	public Fragment getItem(int position) {
	    Resources res = getResources();
	    if (res != null) {
		String[] photoFiles = res.getStringArray(R.array.Gallery183011_photo_files);
		String[] titles = res.getStringArray(R.array.Gallery183011_photo_titles);
		String[] captions = res.getStringArray(R.array.Gallery183011_photo_captions);
		if (photoFiles != null && titles != null && captions != null) {
		    // This asset prefix must match the one in getPhotoPath. Each new page starts with the
		    // current caption state.
		    return PhotoViewerFragment.newInstance("Gallery183011/gallery_884253_762863_183011/" + photoFiles[position], titles[position], captions[position], captionsShown, imageCache);
		}
	    }
	    return null;
	}

	/**
	 * Adds the instantiated fragment as a weak reference in our
	 * map of references.
	 *
	 * @param container The viewpager instance.
	 * @param position Index of the item to pin fragment to.
	 * @return The instantiated fragment.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    // FragmentStatePagerAdapter returns the fragment it already holds for this position, or
	    // builds one through getItem; the cast assumes getItem only yields PhotoViewerFragment.
	    Object obj = super.instantiateItem(container, position);
	    if (obj != null) {
		PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
		WeakReference<Fragment> fref = fragmentRefs.get(position);
		if (fref != null) {
		    fref.clear();
		}
		// One reference per position; any earlier one was cleared above.
		fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
	    }
	    return obj;
	}
    }

    int lastPosition = -1;

    /** Indicates whether the index_position extra is supported. */
    private boolean useIntentIndex = true;

    /** Status of optional toolbar buttons. */
    private boolean canSetWallpaper = !DeviceChecks.isWallpaperBlocked();
    private boolean canShare = true;
    /**
     * Keep this above captionsShown: field initializers run in textual order, and captionsShown
     * copies this value, so moving it below would make captionsShown start false.
     */
    private boolean captionsAvailable = true;

    /** Helper class for implemented common activity logic. */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /** Code for the permission request. */
    private int permissionRequestCode;

    /** Listens for wallpaper changes. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /** Notification for a pending wallpaper set operation. */
    private boolean wallpaperSetPending = false;

    /** Flag indicating visibility of caption view. Initialized here for use when state restore occurs early in lifecycle. */
    private boolean captionsShown = captionsAvailable;

    /**
     * Unpinned detail themes are swapped for their pinned counterparts; every other theme passes
     * through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
	int theme = super.getThemeStyle();
	switch (theme) {
	    case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
		return R.style.DetailOverrides_PinnedWithBackgroundImage;
	    case R.style.DetailOverrides_UnpinnedNoImage:
		return R.style.DetailOverrides_PinnedNoImage;
	    default:
		return theme;
	}
    }

    // Image cache handed to each photo fragment.
    private ImageCache imageCache = null;

    @Override
    protected final boolean isDetailActivity() {
	return true;
    }

    @Override
    public final String[] getActivityClasses() {
	return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
	return getString(R.string.Gallery183011_activity_title);
    }

    @Override
    protected final boolean checkAccess() {
	return activityHelper.checkAccess(this, "none");
    }

    @Override
    protected final void setContentLayout() {
	setContentView(R.layout.photo_main);
    }

    @Override
    public final void reloadAds() {
	super.reloadAds();
	AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Initialize the photo viewer activity and enable wallpaper updates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Runs before any findViewById below, which need the content layout in place.
	initializeActivity();

	// Restore captions state.
	captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean(KEY_CAPTIONS, true) : captionsAvailable;

	// Initialize the image cache.
	imageCache = ImageCache.getInstance(this);

	// Register for wallpaper change notifications.
	IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
	// registered throws IllegalArgumentException.
	registerReceiver(wallpaperReceiver, wallpaperChanged);

	// Initialize the adapter and pager for the photo viewer.
	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
	viewPager = (PhotoViewPager) findViewById(R.id.pager);
	// Converts 16 dp to pixels. For example, at density 2.0 this gives 32 px; the cast truncates
	// any fraction.
	final int pixelsBetweenPhotos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
	viewPager.setPageMargin(pixelsBetweenPhotos);
	viewPager.setAdapter(pagerAdapter);
	viewPager.setOnPageChangeListener(this);

	// Determine starting position of pager.
	if (useIntentIndex) {
	    Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    // -1 means no index_position extra was passed, so the pager stays on the first page.
	    int targetPosition = -1;
	    if (extras != null) {
		targetPosition = extras.getInt("index_position", -1);
	    }
	    if (targetPosition != -1) {
		viewPager.setCurrentItem(targetPosition, false);
	    }
	}

	// Initialize content ads.
	LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
	AdBanner.setup(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Called to create the content menu for long-click operations.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, view, menuInfo);
	// Only actions that are enabled get items, so each handler below also checks its flag.
	menu.setHeaderTitle(R.string.photo_context_menu_title);
	if (canSetWallpaper) {
	    menu.add(WALLPAPER_TYPE, 0, 0, R.string.photo_context_menu_wallpaper);
	}
	if (canShare) {
	    menu.add(SHARE_TYPE, 0, 0, R.string.photo_context_menu_share);
	}
    }

    /**
     * Initializes the options menu using the menu XML file for resources.
     * @param menu The menu object that is being created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.photo_viewer_options_menu, menu);

	if (menu != null) {
	    if (captionsAvailable == false) {
		menu.removeItem(R.id.captions);
	    }
	    if (canSetWallpaper == false) {
		menu.removeItem(R.id.set_as_wallpaper);
	    }
	}

	if (canShare) {
	    // The share item is added in code rather than inflated, and it is always shown as an
	    // action with its own icon.
	    MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
	    if (item != null) {
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable.ic_share_black_24dp);
	    }
	}

	return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called to unregister wallpaper updates and perform destroy operations.
     */
    @Override
    public void onDestroy() {
	super.onDestroy();
	unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when a menu option is selected.
     *
     * @param item The menu item that was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	    case R.id.share:
		int position = viewPager.getCurrentItem();
		Intent shareIntent = createShareIntent(position);
		startActivity(shareIntent);
		return true;
	    case R.id.set_as_wallpaper:
		setWallpaperWithPermission();
		return true;
	    case R.id.captions:
		// Toggle caption visibility.
		captionsShown = !captionsShown;
		int currItem = viewPager.getCurrentItem();
		// Only the visible page animates. The loop below skips it and updates the other live
		// fragments without animation; pages created later pick up the state through getItem.
		setFragmentCaptions(currItem, captionsShown, true);
		for (int pos = 0; pos < pagerAdapter.getCount(); pos++) {
		    // Only fragments that are still alive are updated.
		    Fragment cached = null;
		    WeakReference<Fragment> fref = pagerAdapter.fragmentRefs.get(pos);
		    if (fref != null) {
			cached = fref.get();
		    }
		    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
		    if (pos != currItem) {
			if (fragment != null) {
			    fragment.setCaptionsShown(captionsShown, false);
			}
		    }
		}
		return true;
	    default:
		return super.onOptionsItemSelected(item);
	}
    }

    /**
     * Restores the caption state before the rest of the instance state.
     *
     * @param savedInstanceState Bundle object holding the saved instance state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	if (savedInstanceState != null) {
	    // Reapplied before super so the flag is current while the remaining state is restored.
	    captionsShown = savedInstanceState.getBoolean(KEY_CAPTIONS, true);
	}
	super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Preserves current state during an activity lifecycle change.
     *
     * @param outState Bundle object to store the instance state in.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	if (outState != null) {
	    outState.putBoolean(KEY_CAPTIONS, captionsShown);
	}
    }

    /**
     * Event handler to notify us of a page scroll.
     *
     * @param position The position being scrolled to.
     * @param positionOffset The position offset being scrolled to.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	// Updates this page and the next one; setFragmentCaptions ignores a next position past the
	// last page.
	setFragmentCaptions(position, captionsShown, false);
	setFragmentCaptions(position + 1, captionsShown, false);
    }

    /**
     * Event handler for page selection events.
     *
     * @param position of the item that was selected.
     */
    @Override
    public final void onPageSelected(int position) {
	// Brings the selected page in line with the current caption state, without animation.
	setFragmentCaptions(position, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Positions outside 0..count-1 are ignored. Going through instantiateItem may create and
     * attach the fragment when none exists yet.
     */
    private void setFragmentCaptions(int position, boolean captionsShown, boolean animate) {
	if (position >= 0 && position < pagerAdapter.getCount()) {
	    PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
	    if (fragment != null) {
		fragment.setCaptionsShown(captionsShown, animate);
	    }
	}
    }

    /**
     * Performs resume operations.
     */
    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    /**
     * Handles the back action.
     */
    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }

    /**
     * Performs operations for newly created activities.
     */
    @Override
    protected void onStart() {
	super.onStart();
    }

    /**
     * Performs termination operation.
     */
    @Override
    protected void onStop() {
	super.onStop();
    }

    /**
     * Called when an item in the content menu is selected.
     * @param item Context menu item that was selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
	int position = viewPager.getCurrentItem();
	if (position == -1)
	    return super.onContextItemSelected(item);

	switch (item.getGroupId()) {
	    case WALLPAPER_TYPE:
		if (canSetWallpaper) {
		    setWallpaperWithPermission();
		}
		return true;
	    // Group 2 is consumed without any action.
	    case 2:
		return true;
	    case SHARE_TYPE:
		if (canShare) {
		    Intent shareIntent = createShareIntent(position);
		    if (shareIntent != null) {
			startActivity(shareIntent);
		    }
		}
		return true;
	    default:
		return super.onContextItemSelected(item);
	}
    }

     /**
      * When permission is already granted, the wallpaper is set at once; otherwise the work
      * resumes in onRequestPermissionsResult under code 2, which both request paths below use.
      */
     private void setWallpaperWithPermission() {
	// Get the write external storage permission.
	permissionRequestCode = WALLPAPER_PERMISSION_REQUEST;
	if (ContextCompat.checkSelfPermission(Gallery183011_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	    // Show explanatory dialog if needed.
	    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery183011_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		String message = getString(R.string.file_save_permission_request);
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		    @Override
		    public final void onClick(DialogInterface dialog, int button) {
			// Only the positive button requests the permission; dismissing the dialog leaves the
			// wallpaper unchanged.
			if (button == DialogInterface.BUTTON_POSITIVE) {
			    ActivityCompat.requestPermissions(
				    Gallery183011_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		    }
		};

		android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Gallery183011_Content.this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, dialogListener)
			.setNegativeButton(android.R.string.cancel, dialogListener);
		dialogBuilder.create().show();
	    } else {
		// Show normal permission request dialog.
		ActivityCompat.requestPermissions(Gallery183011_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_PERMISSION_REQUEST);
	    }
	} else {
	    setWallpaperFromPhoto(viewPager.getCurrentItem());
	}
    }

    /**
     * Invoked when the user responds to a permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	switch (requestCode) {
	    case WALLPAPER_PERMISSION_REQUEST:
		// If the request was cancelled, the result arrays are empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		    // Permission was granted.
		    setWallpaperFromPhoto(viewPager.getCurrentItem());
		}
	    return;
	    default:
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    return;
	}
    }

    /**
     * Sets a photo from the specified viewpager position as the wallpaper.
     *
     * @param position Current position in the photo gallery.
     */
    private void setWallpaperFromPhoto(int position) {
	// Older builds without chooser support write the asset straight to WallpaperManager. All
	// others copy the photo out and offer an ATTACH_DATA chooser.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.supportsChooser()) {
	    // Set the wallpaper directly from the asset stream.
	    if (canSetWallpaper) {
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
		    try {
			// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it causes shows the
			// success toast; it is cleared again on failure.
			wallpaperSetPending = true;
			InputStream photoStream = getResources().getAssets().open(photoPath);
			try {
			    WallpaperManager.getInstance(this).setStream(photoStream);
			} finally {
			    photoStream.close();
			}
		    } catch (IOException e) {
			wallpaperSetPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    }
		}
	    }
	} else {
	    // Standard wallpaper support.
	    // Set the wallpaper from the photo in the viewpager.
	    if (canSetWallpaper) {
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
		    // Copy image resource to Environment.DIRECTORY_PICTURES.
		    Uri locationUri = copyToPictures(position, canSetWallpaper);
		    if (locationUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		    }
		    Uri contentUri = null;

		    // Look up the media store entry of the copied file.
		    File imageFile = new File(locationUri.getPath());
		    String filePath = imageFile.getAbsolutePath();
		    String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
		    // Matches on the file path: an existing media row is reused, otherwise a row is
		    // inserted for the file.
		    String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
		    String[] selectionArgs = new String[]{filePath};
		    android.database.Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		    if (cursor != null && cursor.moveToFirst()) {
			// The file is already known to the media store.
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		    } else if (imageFile.exists()) {
			// Add the file to the media store.
			ContentValues content = new ContentValues();
			content.put(MediaStore.Images.Media.DATA, filePath);
			contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
		    }
		    if (cursor != null) {
			cursor.close();
		    }

		    if (contentUri != null) {
			String dataType = "image/*";
			Intent targetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			targetIntent.setDataAndType(contentUri, dataType);
			targetIntent.putExtra("mimeType", dataType);
			// The receiving app needs these grants to read the content URI.
			targetIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Intent chooser = Intent.createChooser(targetIntent, getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chosen app run in its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
			    startActivity(chooser);
			} catch (android.content.ActivityNotFoundException ex) {
			    // Without a handler for the chooser, WallpaperFallback is tried first and direct
			    // setStream second.
			    if (WallpaperFallback.isAvailable()) {
				WallpaperFallback.show(Gallery183011_Content.this);
			    } else {
				try {
				    if (photoPath != "") {
					try {
					    wallpaperSetPending = true;
					    InputStream photoStream = getResources().getAssets().open(photoPath);
					    try {
						WallpaperManager.getInstance(this).setStream(photoStream);
					    } finally {
						photoStream.close();
					    }
					} catch (IOException ioex) {
					    wallpaperSetPending = false;
					    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				    }
				} catch (NullPointerException e) {
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Returns the path to the specified photo using the context menu position values as the
     * primary key into the photo list resources.
     *
     * @param position Position of photo in the selected gallery.
     * @return The asset path of the photo.
     */
    private String getPhotoPath(int position) {
	// Returns "" for an out-of-range position or an empty file entry; callers test for "" before
	// using the path.
	String photoPath = "";
	String photoFiles[] = getResources().getStringArray(R.array.Gallery183011_photo_files);
	if (position >= 0 && position < photoFiles.length) {
	    if (!"".equals(photoFiles[position])) {
		photoPath = "Gallery183011/gallery_884253_762863_183011/" + photoFiles[position];
	    }
	}
	return photoPath;
    }

    /**
     * Returns an intent to launch share activity with the photo
     * specified by the given position.
     *
     * @param position Index of the photo within the photo list.
     * @return The intent to launch the share activity or null if sharing is unavailable.
     */
    private Intent createShareIntent(int position) {
	if (canShare) {
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("image/jpeg");
	    String photoPath = getPhotoPath(position);
	    if (photoPath != "") {
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD" + ".provider.FileAssetProvider" + "/" + photoPath));
	    } else {
		shareIntent = null;
	    }
	    if (shareIntent != null) {
		return Intent.createChooser(shareIntent, getString(R.string.share_using));
	    }
	}
	return null;
    }

    /**
     * Returns a new unique URI using the provided directory, name, and extension,
     * automatically appending an integer number when adding the new URI would
     * duplicate an existing one.
     *
     * @param directory for the new unique URI (without trailing slash).
     * @param name filename without extension.
     * @param extension with leading period.
     * @return the new unique URI.
     */
    private static String uniqueFileUri(String directory, String name, String extension) {
	// Numbers are appended with no separator. If wallpaper.jpg exists, the result is
	// wallpaper1.jpg, then wallpaper2.jpg, and so on.
	String newFileName = name + extension;
	int count = 0;
	File test = new File(directory, newFileName);
	while (test.exists()) {
	    newFileName = name + (++count) + extension;
	    test = new File(directory, newFileName);
	}
	return "file://" + directory + File.separator + newFileName;
    }

    /**
     * Copies the photo at the given position to the pictures folder and returns its file URI.
     * The file is named "wallpaper" if asWallpaper is set, otherwise after the asset.
     * @param position Position of the file in the pager.
     * @param asWallpaper Return wallpaper format if true, image if false.
     * @return The URI of the saved file, or null if there is no photo at the position or the copy failed.
     */
    private Uri copyToPictures(int position, boolean asWallpaper) {
	String asset = getPhotoPath(position);
	if (asset != "") {
	    Uri fileUri = Uri.parse(asset);
	    if (fileUri != null) {
		String assetFileName = fileUri.getLastPathSegment();
		// The extension keeps its leading period, for example ".jpg".
		String assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
		File outputFile = null;
		Uri saveFileUri = null;
		String saveFileName;
		String saveExtension;
		if (asWallpaper) {
		    if (assetFileName == null || "".equals(assetFileName)) {
			saveFileName = "wallpaper";
			saveExtension = ".jpg";
		    } else {
			saveFileName = "wallpaper";
			saveExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
		    }
		} else {
		    if (assetFileName == null || "".equals(assetFileName)) {
			saveFileName = "image";
			saveExtension = ".jpg";
		    } else {
			saveFileName = assetFileName;
			saveExtension = assetExtension;
		    }
		}
		File storage;
		// Both branches resolve to a "Dua Wallpaper" folder under the shared Pictures directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    storage = new File(Environment.getExternalStoragePublicDirectory(
			    Environment.DIRECTORY_PICTURES), File.separator + "Dua Wallpaper");
		} else {
		    storage = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dua Wallpaper");
		}

		if (!storage.exists()) {
		    storage.mkdirs();
		}
		String destPath = storage.getAbsolutePath();
		String fileUriStr = null;
		if (destPath != null) {
		    fileUriStr = uniqueFileUri(destPath, saveFileName, saveExtension);
		}
		if (fileUriStr != null) {
		    saveFileUri = Uri.parse(fileUriStr);
		    if (saveFileUri != null) {
			outputFile = new File(saveFileUri.getPath());
		    }
		}
		if (outputFile != null) {
		    try {
			copyAssetToFile(getResources().getAssets().openFd(asset), outputFile);
			// Asks the media scanner to index the new file so gallery apps can list it.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveFileUri));
		    } catch (IOException e) {
			e.printStackTrace();
			return null;
		    }
		}
		return saveFileUri;
	    }
	}
	return null;
    }

    /**
     * Copies a file from an AssetFileDescriptor to the given destination file.
     *
     * @param sourceFd AssetFileDescriptor to use as a source of file data.
     * @param destinationFile to use as a destination for file data.
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFd, File destinationFile)
	    throws IOException {
	InputStream inStream = null;
	OutputStream outStream = null;

	try {
	    // Copies in 8 KB chunks until read returns -1.
	    byte[] buffer = new byte[8192];
	    inStream = new BufferedInputStream(sourceFd.createInputStream());
	    outStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
	    int len;
	    while ((len = inStream.read(buffer)) != -1) {
		outStream.write(buffer, 0, len);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    // Logged and rethrown, so callers still see the failure.
	    throw e;
	} finally {
	    try {
		if (inStream != null) {
		    inStream.close();
		}
		if (outStream != null) {
		    // Closing the buffered stream flushes it; without this, up to the last 8 KB of the
		    // image would never reach the file.
		    outStream.close();
		}
	    } catch (IOException e) {
		e.printStackTrace();
		throw e;
	    }
	}
    }

    /**
     * Listens for receipt of a broadcast wallpaper change notification from the Android OS.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
	/**
	 * Event handler for wallpaper change broadcast messages.
	 *
	 * @param context The context in which the receiver is running.
	 * @param intent The intent object containing the message data.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
	    // The toast only shows for changes made through the direct setStream paths; the chooser
	    // path never sets the flag.
	    if (wallpaperSetPending) {
		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		wallpaperSetPending = false;
	    }
	}
    }
}
