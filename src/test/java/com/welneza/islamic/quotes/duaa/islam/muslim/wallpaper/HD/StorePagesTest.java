/*
 * Checks the store-link pages reached from the gallery's options menu, and Glide's decode format.
 * A fresh gallery is built before each test, each Market class's runIntent is called on it, and
 * assertStarted takes the next recorded intent and compares its VIEW action and data. Expected
 * URIs join a fixed prefix to sublink, which reads a string resource, so they follow the
 * resources. getNextStartedActivity removes what it returns, so checks must come in the order the
 * intents were started.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Store-link pages from the app's menu, and the Glide module. */
@RunWith(RobolectricTestRunner.class)
public class StorePagesTest {
	private Gallery183011 gallery;

	@Before
	public void openGallery() {
		gallery = Robolectric.buildActivity(Gallery183011.class).setup().get();
	}

	@Test
	public void menuListsThePagesAndOpensAnActivityOrAStoreLink() {
		Menu menu = shadowOf(gallery).getOptionsMenu();
		String[] titles = gallery.getResources().getStringArray(R.array.activity_000_titles);
		// One menu item per entry in activity_000_classes, with titles taken from
		// activity_000_titles by position.
		assertEquals(gallery.getResources().getStringArray(R.array.activity_000_classes).length, menu.size());
		assertEquals(titles[1], menu.getItem(1).getTitle().toString());

		// Item 0 reopens the gallery itself; item 1 opens a store link with the market scheme.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		assertEquals(Gallery183011.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		assertStarted("market://" + sublink(R.string.Market294823_sublink));
	}

	@Test
	public void withoutAStoreAppTheWebAddressFollowsThePrefixRuleAndWithoutEitherAToastShows() {
		// With checkActivities on, Robolectric only starts intents that resolve to a known
		// activity, so with nothing registered neither the market link nor a web address resolves
		// and the app toasts instead.
		shadowOf(gallery.getApplication()).checkActivities(true);
		new Market294824().runIntent(gallery);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals(gallery.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		// A browser taking VIEW for http and https lets the web address resolve while the market
		// scheme still does not.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(browser, web);
		new Market294823().runIntent(gallery);
		// The three expected web addresses differ in scheme and in whether an apps segment follows
		// store, so each Market class's sublink yields its own form.
		assertStarted("http://play.google.com/store/apps/" + sublink(R.string.Market294823_sublink));
		new Market294825().runIntent(gallery);
		assertStarted("https://play.google.com/store/apps/" + sublink(R.string.Market294825_sublink));
		new Market294826().runIntent(gallery);
		assertStarted("http://play.google.com/store/" + sublink(R.string.Market294826_sublink));
	}

	@Test
	public void amazonAndAlternativeStoreDevicesOpenTheirOwnStoreLinks() {
		// checkActivities is off in this test, so every startActivity call is recorded whether or
		// not it resolves; a null next intent therefore means the app started nothing.
		// ShadowBuild's manufacturer holds for this test only.
		ShadowBuild.setManufacturer("Amazon");
		new Market294823().runIntent(gallery);
		// These links use fixed query strings rather than the sublink resources.
		assertStarted("amzn://apps/android?p=com.example.placeholder.one");
		new Market294824().runIntent(gallery);
		assertStarted("amzn://apps/android?s=Example+Developer");
		new Market294825().runIntent(gallery);
		assertNull("a sublink with no Amazon path opens nothing", shadowOf(gallery).getNextStartedActivity());
		assertEquals(gallery.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		// The second manufacturer gets the sublink under the appmarket scheme, while Market294824
		// opens nothing there.
		ShadowBuild.setManufacturer("HUAWEI");
		new Market294823().runIntent(gallery);
		assertStarted("appmarket://" + sublink(R.string.Market294823_sublink));
		new Market294824().runIntent(gallery);
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void glideAppliesTheManifestModule() throws Exception {
		// getDecodeFormat isn't public, so it is read by reflection from the instance Glide.get
		// builds, which must carry the format the manifest module sets.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(gallery)));
	}

	private String sublink(int id) {
		return gallery.getString(id);
	}

	private void assertStarted(String uri) {
		// If nothing was started, view is null and the test fails with NullPointerException
		// instead of an assertion message.
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(uri, view.getDataString());
	}
}
