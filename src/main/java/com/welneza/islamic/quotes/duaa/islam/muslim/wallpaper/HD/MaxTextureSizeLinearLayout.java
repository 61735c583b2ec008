/*
 * Reads the largest bitmap size from a hardware-accelerated draw into the shared TextureLimits
 * fields, then stops drawing itself after that first draw.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout
  extends LinearLayout
{
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // A LinearLayout normally skips onDraw, and clearing this flag makes it run.
    setWillNotDraw(false);
  }
  
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setWillNotDraw(false);
  }
  
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      if (canvas.isHardwareAccelerated())
      {
        TextureLimits.maxTextureWidth = canvas.getMaximumBitmapWidth();
        TextureLimits.maxTextureHeight = canvas.getMaximumBitmapHeight();
      }
    }
    // Set again after the first draw, whether or not the limits were read, so later frames skip
    // this work.
    setWillNotDraw(true);
  }
}
