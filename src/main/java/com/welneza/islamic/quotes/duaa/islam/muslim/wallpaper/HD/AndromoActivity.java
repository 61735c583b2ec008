/*
 * Each page subclass supplies its title, layout and page list. onCreate applies the theme before
 * the framework builds anything, and the subclass then calls initializeActivity to pass the access
 * check and lay itself out. The options menu lists every page from getActivityClasses under its
 * title. A tap either starts that activity through ActivityLauncher or calls the class's
 * runIntent, and on restart the banner row is emptied for the subclass to refill.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * Base of the app's pages: sets the theme and title, lays out the page, shows the Up arrow on
 * detail pages, gates the page on its access check, and lists the app's pages in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {
	/** Menu group of the page items; their item ids are positions in getActivityClasses(). */
	private static final int PAGES_GROUP = 1000;

	/** Ad settings of a page. */
	public static class AdConfig {
		public enum Placement {CONTENT}

		/** An ad type of "none" means the page shows no ads. */
		public boolean isEnabled(Context context, String adType) {
			return !"none".equals(adType);
		}
	}

	/** Access rules of a page. */
	public static class ActivityHelper {
		/** Only pages open to everyone ("none") are let in; no other access type is known here. */
		public boolean checkAccess(Context context, String accessType) {
			return "none".equals(accessType);
		}
	}

	/** The fully qualified class names of the app's pages, as listed in the options menu. */
	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract void setContentLayout();

	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean checkAccess() {
		return true;
	}

	protected boolean showsAds() {
		return true;
	}

	protected boolean isAdShown() {
		return true;
	}

	/** Drops the page's banner; subclasses set up a new one after calling this. */
	public void reloadAds() {
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		if (adLayout != null) {
			adLayout.removeAllViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, because views and the action bar read it
		// while they are being created.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
	}

	/** Lays out the page once its access check passes; a page that fails it closes. */
	protected void initializeActivity() {
		// finish does not end this call, so the return keeps a refused page from laying out its
		// content.
		if (!checkAccess()) {
			finish();
			return;
		}
		setContentLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isDetailActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to a page empties its banner row; a subclass overrides reloadAds to set up a
		// new banner after this.
		reloadAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Titles are matched to classes by index, so the titles array needs at least as many
		// entries as getActivityClasses returns, or the loop throws
		// ArrayIndexOutOfBoundsException.
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		String[] classes = getActivityClasses();
		for (int i = 0; i < classes.length; i++) {
			// The item id is the index into getActivityClasses, which onOptionsItemSelected uses
			// to find the page again; for example, the third item has id 2.
			menu.add(PAGES_GROUP, i, Menu.NONE, titles[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		if (item.getGroupId() == PAGES_GROUP) {
			openPage(getActivityClasses()[item.getItemId()]);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Starts an activity page, or runs a store-link page's intent. */
	private void openPage(String className) {
		try {
			Class<?> cls = Class.forName(className);
			if (android.app.Activity.class.isAssignableFrom(cls)) {
				ActivityLauncher.start(this, new Intent(this, cls));
			} else {
				// A class that is not an Activity needs a public no-argument constructor and a
				// public runIntent(Context). If either is missing, or the class name is unknown,
				// the catch below takes it and the tap does nothing.
				cls.getMethod("runIntent", Context.class).invoke(cls.newInstance(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
