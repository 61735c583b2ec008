/*
 * Has only the (Context, AttributeSet) constructor, the one that layout inflation calls, so the
 * pager can be named in XML.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo viewer's pager, as photo_main lays it out. */
public class PhotoViewPager extends ViewPager {
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
