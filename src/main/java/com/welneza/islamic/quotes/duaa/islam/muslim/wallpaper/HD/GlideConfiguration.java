package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configures Glide defaults.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 bitmap takes about 8 MB.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Decode images as ARGB_8888.
	builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
	// No components of its own: Glide's loaders stay as they are.
    }
}
