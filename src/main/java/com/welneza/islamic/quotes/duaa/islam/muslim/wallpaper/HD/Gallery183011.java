package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery183011 extends AndromoActivity implements ItemClickListener {
	/**
	 * Evaluated once when the class loads and shared by every instance, including the holders that
	 * build the context menu.
	 */
	private static boolean wallpaperEnabled = !DeviceChecks.isWallpaperBlocked();
	private static boolean shareEnabled = true;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	int styleId = -1;
	private int itemWidth = 0;
	private int spanCount = 0;
	private int pendingPosition;
	private int pendingIndex = -1;
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	int permissionRequestCode;
	// 0: list, 1: grid
	private int layoutType = 1;


	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);


	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery183011_activity_title);
	}

	private static String uniqueFilePath(String path, String baseName, String ext) {
		String name = baseName + ext;
		File file = new File(path, name);
		int i = 0;
		while (file.exists()) {
			i++;
			name = baseName + i + ext;
			file = new File(path, name);
		}
		return "file://" + path + File.separator + name;
	}

	/**
	 * Any read, write or close failure is logged and rethrown, so the caller can tell the copy
	 * failed. Data is moved in 8192-byte chunks.
	 */
	private static void copyAssetFile(AssetFileDescriptor assetFd, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns the destination URI of the copy, or null when there is no image or the copy failed.
	 */
	private Uri copyAssetToPictures(int position, boolean isWallpaper) {
		String assetPath = getAssetPath(position);
		if (assetPath == "") return null;
		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) return null;

		String safeBaseName = assetUri.getLastPathSegment();
		String safeExt = safeBaseName.substring(safeBaseName.lastIndexOf("."));

		// Wallpaper copies are always named "wallpaper" plus the asset's extension. uniqueFilePath
		// then makes repeats distinct.
		if (isWallpaper) {
			if (safeBaseName == null || "".equals(safeBaseName)) {
				safeBaseName = "wallpaper";
				safeExt = ".jpg";
			} else {
				safeExt = safeBaseName.substring(safeBaseName.lastIndexOf("."));
				safeBaseName = "wallpaper";
			}

		} else {
			if (safeBaseName == null || "".equals(safeBaseName)) {
				safeBaseName = "image";
				safeExt = ".jpg";
			}
		}

		File extStoragePicturesDir;
		// getExternalStoragePublicDirectory only exists from API 8, so older devices build the
		// Pictures path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			extStoragePicturesDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Dua Wallpaper");
		} else {
			extStoragePicturesDir = new File(Environment.getExternalStorageDirectory() +
					File.separator + "Pictures" + File.separator + "Dua Wallpaper");
		}

		if (!extStoragePicturesDir.exists()) {
			extStoragePicturesDir.mkdirs();
		}

		String destPath = extStoragePicturesDir.getAbsolutePath();
		if (destPath != null) {
			destPath = uniqueFilePath(destPath, safeBaseName, safeExt);
		}
		Uri destUri = destPath != null ? Uri.parse(destPath) : null;
		File dest = destUri != null ? new File(destUri.getPath()) : null;
		if (dest != null) {
			try {

				AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);

				copyAssetFile(assetFd, dest);
				// Without this scan the new file would not show up in the MediaStore, and the
				// lookup in setWallpaper would find no row.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		return destUri;
	}


	/**
	 * Returns "" when the entry in the photo files array is empty, which callers treat as "no
	 * image". The position must be inside that array.
	 */
	private String getAssetPath(int position) {
		String assetPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery183011_photo_files);

		if (!"".equals(photoFiles[position])) {
			assetPath = "Gallery183011/gallery_884253_762863_183011/" + photoFiles[position];
		}

		return assetPath;
	}

	private void setWallpaper(int position) {
		if (!wallpaperEnabled) return;

		// Devices on API 9 and up always go through the copy-and-chooser branch. Older ones also
		// do when WallpaperFallback asks for the chooser.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.supportsChooser()) {
			// Before API 9, set the wallpaper image directly with WallpaperManager.
			String assetPath = getAssetPath(position);
			if (assetPath == "") return;

			try {

				wallpaperPending = true; // wallpaperReceiver confirms once the change is broadcast
				InputStream is = getResources().getAssets().open(assetPath);
				try {
					WallpaperManager.getInstance(this).setStream(is);
				} finally {
					is.close();
				}

			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}

		} else {
			// Otherwise copy the image to the pictures folder and let the user pick
			// an app to set it with.
			String assetPath = getAssetPath(position);
			if (assetPath == "") return;

			boolean isWallpaper = true;
			Uri fileUri = copyAssetToPictures(position, isWallpaper);
			if (fileUri == null) {
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			}
			File imageFile = new File(fileUri.getPath());

			String destPath = imageFile.getAbsolutePath();
			// The chooser needs a content URI rather than a file path, so the copied file's
			// MediaStore row is looked up by its path.
			final String[] projection = {BaseColumns._ID};
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection,
					MediaStore.Images.ImageColumns.DATA + "=? ",
					new String[]{destPath}, null);
			Uri imageUri = null;

			if (cursor != null && cursor.moveToFirst()) {
				int imageId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
				imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));

			} else {
				// Not yet known to the MediaStore: add it.
				if (imageFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, destPath);
					imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
			if (cursor != null) {
				cursor.close();
			}

			if (imageUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					// Nothing handles ATTACH_DATA: fall back to plain WallpaperManager.
					if (WallpaperFallback.isAvailable()) {
						WallpaperFallback.show(this);
						return;
					}
					try {
						if (assetPath != "") {
							try {
								wallpaperPending = true; // wallpaperReceiver confirms once the change is broadcast
								InputStream is = getResources().getAssets().open(assetPath);
								try {
									WallpaperManager.getInstance(this).setStream(is);
								} finally {
									is.close();
								}

							} catch (IOException f) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException npe) {
						// ignored
					}
				}
			}
		}
	}



	@Override
	protected final boolean showsAds() {
		return false;
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();
		AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	protected final boolean isAdShown() {
		return adConfig.isEnabled(this, "none");
	}

	private static AndromoActivity.AdConfig adConfig = new AndromoActivity.AdConfig();


	/**
	 * Called when the options menu is created.
	 *
	 * @param menu this value can not be null.
	 * @return the result of the superclass implementation.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every time an options menu item is selected, this method is called.
	 * You can override this method in order to process the associated identifier.
	 *
	 * @param item this value can not be null.
	 * @return this should return true to consume an event and false to allow normal menu processing to proceed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every time a context menu item is selected, this method is called.
	 *
	 * @param item this value can not be null.
	 * @return this should return true to consume an event and false to allow normal menu processing to proceed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// selects the action. At RecyclerView's NO_POSITION no photo is known, so the item
		// goes to the superclass.
		int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1: { // wallpaper
				if (wallpaperEnabled) {
					// The request code and position are kept in fields because the permission
					// result arrives later, in onRequestPermissionsResult, which matches code 2.
					permissionRequestCode = 2;
					pendingPosition = index;
					int permissionCheck = ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Only the positive button requests the permission. Any other
									// button leaves the wallpaper unset.
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery183011.this,
													new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
											break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
									.setPositiveButton(android.R.string.ok, dialogClickListener)
									.setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
						// The wallpaper is not set here. It is set in onRequestPermissionsResult
						// once the permission is granted.
						return true;
					}

					setWallpaper(pendingPosition);
				}
			}
			// Every handled group, including the ignored group 2, reports the event as consumed.
			// Only unknown groups reach the superclass.
			return true;

			case 2: //intentionally ignored
				break;

			case 3: { // share
				if (shareEnabled) {
					Intent sendIntent = null;
					String assetPath = getAssetPath(index);
					if (assetPath != "") {
						// Sharing skips the storage permission and the copy to Pictures. The
						// receiver gets a content URI built from the asset path, always typed
						// image/jpeg whatever the extension.
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD.provider.FileAssetProvider/"
										+ assetPath));
						sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}

					if (sendIntent != null) {
						startActivity(sendIntent);
						return true;
					}
				}
			}
			break;

			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the two calls must stay paired across
		// the activity's lifetime.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		// -1 means the style has not been read yet, so a value already set is kept.
		if (styleId == -1)
			styleId = PreferenceHelper.getStyleId(this);

		initializeActivity();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Cells are sized so whole columns fill the screen width. Start from a third of the
			// shorter side, round the column count up, then widen or narrow each cell to match. At
			// 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, 360 px each. At 1920x1080: 360
			// again, but 1920/360 = 5 with a remainder, so 6 columns of 1920/6 = 320 px.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if ((double) spanCount < (double) display.getWidth() / (double) itemWidth) spanCount++;
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new ThumbnailAdapter(this, itemWidth, this);
			// Spacing applies only to the grid layout.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}


		AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * Callback for the result of ActivityCompat.requestPermissions.
	 *
	 * @param requestCode  Request code that is passed to ActivityCompat.requestPermissions
	 * @param permissions  {@link android.Manifest.permission} array (as passed to requestPermissions
	 *                     call).
	 * @param grantResults Results (as passed to requestPermissions call)
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			// An empty grantResults means the request was interrupted, so nothing is set.
			case 2:
				if ((grantResults.length > 0) &&
						(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					// permission was granted!
					setWallpaper(pendingPosition);
				}
				return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Perform any final cleanup before an activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Opens the content screen for the clicked photo.
	 *
	 * @param position is the position of the view that was clicked
	 */
	@Override
	public final void onItemClick(int position) {
		try {
			// The content screen is looked up by name. If that class is absent, a click does
			// nothing.
			Class<?> cls = Class.forName("com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD.Gallery183011_Content");

			Intent intent = new Intent(this, cls);

			// If the content screen is already in the task, the activities above it are cleared
			// instead of another copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
			return;
		}
	}

	/**
	 * Adapter for the photo index grid; fills each cell with its thumbnail.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		int photoFilesResId = R.array.Gallery183011_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private int thumbWidth;
		private ItemClickListener itemClickListener;

		public ThumbnailAdapter(Context context, int itemWidth, ItemClickListener itemClickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(photoFilesResId);
			this.thumbWidth = itemWidth;
			this.itemClickListener = itemClickListener;
		}

		/**
		 * Gets the number of items in the data set represented by this Adapter.
		 *
		 * @return The number of items in the photo data set managed by this Adapter.
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Called by RecyclerView to display the data at the specified position.
		 *
		 * @param holder   The ViewHolder which should be updated to represent the contents of the
		 *                 item at the given position in the data set.
		 * @param position The position of the item within the adapter's data set.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailAdapter.ThumbnailHolder viewHolder = (ThumbnailAdapter.ThumbnailHolder) holder;
			if ((viewHolder == null) || (viewHolder.thumbnail == null)) {
				return;
			}
			// Thumbnails come from a different array than getAssetPath uses, but clicks and menu
			// actions index that other array by the same position. So it needs at least as many
			// entries as this one.
			String filePath = "Gallery183011/gallery_884253_762863_183011/" + photoFiles[position];
			ThumbnailLoadTask loadTask = new ThumbnailLoadTask(viewHolder.thumbnail, filePath);
			// The tag records which path this view is waiting for. A cache hit fills the view at
			// once and clears the tag, while a miss leaves it set.
			viewHolder.thumbnail.setTag(filePath);

			BitmapDrawable bitmap = imageCache.getBitmap(filePath, loadTask);

			if (bitmap != null) {
				viewHolder.thumbnail.setImageDrawable(bitmap);
				viewHolder.thumbnail.setTag(null);

			}
		}

		/**
		 * Called when RecyclerView needs a new ViewHolder to represent an item.
		 *
		 * @param parent   The ViewGroup into which the new View will be added after it is bound to
		 *                 an adapter position.
		 * @param viewType The view type of the new View.
		 * @return A new ViewHolder that holds a View of the given view type.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, thumbWidth, itemClickListener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailHolder(View itemView, int width, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Cells are square, with the width computed in onCreate used for both sides.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// This can be NO_POSITION (-1) during a layout change, and it is passed on
					// unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
											ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group ids 1 (wallpaper) and 3 (share) must match the cases in
					// onContextItemSelected, and the item id must stay the adapter position.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// wallpaperPending is only set on the paths that call WallpaperManager directly.
			// Wallpaper changes made through the chooser or by other apps therefore show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
