/*
 * Two mutable statics shared across the process: MaxTextureSizeLinearLayout overwrites them and
 * ImageCache reads them on each decode, so tests that change them set them back.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

/**
 * The largest bitmap the screen's canvas can draw, as read by MaxTextureSizeLinearLayout; until a
 * hardware canvas reports its own, 2048 pixels, the size that every OpenGL ES 2.0 device supports.
 */
final class TextureLimits {
	static int maxTextureWidth = 2048;
	static int maxTextureHeight = 2048;

	private TextureLimits() {
	}
}
