/*
 * Reports a click by adapter position alone, with no view.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

/** Told which adapter position was clicked. */
public interface ItemClickListener {
	void onItemClick(int position);
}
