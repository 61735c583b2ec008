/*
 * Drives a context menu as a user would, and fails the test when no item has the given title.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

/** Long-presses a view and picks an item of the context menu that Android shows for it. */
final class LongPressMenu {
	private LongPressMenu() {
	}

	static void choose(View view, String title) {
		view.performLongClick();
		// Lets the long-press post its dialog before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The menu is taken to be the newest dialog, with its items in a list.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Items match by toString, that is, by the menu title text.
			if (title.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(items).performItemClick(i);
				// Runs the selection handler before returning.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no context menu item " + title);
	}
}
