/*
 * Only a holder for the PlaybackState enum; the private constructor keeps it from being created.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

/** Holds the playback states that audio broadcasts carry by name. */
final class PlayAudioService {
	enum PlaybackState {Preparing, Playing, Paused, Stopped}

	private PlayAudioService() {
	}
}
