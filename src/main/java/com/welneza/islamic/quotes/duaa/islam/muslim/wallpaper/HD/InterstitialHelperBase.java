/*
 * Defines the shared show-then-continue flow for interstitial ads. A subclass reports its load and
 * show state, and showAdThen holds the caller's callback until that state says it may run: at
 * once, after the show attempt, on dismissal or on failure. Static fields hold audio playback
 * state, which AudioServiceReceiver updates from broadcasts.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class InterstitialHelperBase
{
	static AudioServiceReceiver audioReceiver = null;
	static AudioItem currentAudio = null;
	static boolean audioPending = false;
	static Context appContext;
	
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	boolean enabled = true;
	
	/**
	 * Set by showAdThen and cleared after it runs, so later triggers for the same show find
	 * nothing to run.
	 */
	private Runnable pendingCallback;
	
	static void unregisterAudioReceiver()
	{
		if (audioReceiver != null)
		{
			try
			{
				localBroadcastManager.unregisterReceiver(audioReceiver);
			}
			catch (IllegalArgumentException e)
			{
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
				e.printStackTrace();
			}
			// Cleared even when unregistering throws, so a repeat call does nothing.
			audioReceiver = null;
		}
	}

	protected void onHidden()
	{}
	
	protected abstract boolean isAdLoaded();

	protected abstract boolean isAdClosed();

	protected abstract int getState();

	protected abstract void requestAd();

	protected abstract boolean showAdIn(Activity activity);

	private void runPendingCallback()
	{
		if (pendingCallback != null)
		{
			pendingCallback.run();
			pendingCallback = null;
		}
	}

	public final boolean showAdThen(Runnable pendingCallback)
	{
		this.pendingCallback = pendingCallback;
		// For BEFORE_SHOW the callback runs before the ad, and the later check then finds it null.
		if (getState() == LoadState.BEFORE_SHOW)
		{
			runPendingCallback();
			AdBanner.update();
		}
		boolean result = tryShowAd();
		// A failed show runs the callback now, whatever the state. Otherwise the ON_DISMISS states
		// wait for onAdDismissed or onAdFailed.
		if (!result || (getState() == LoadState.AFTER_SHOW))
		{
			runPendingCallback();
			AdBanner.update();
		}
		return result;
	}

	protected abstract boolean tryShowAd();

	protected final void onAdDismissed()
	{
		if ((getState() == LoadState.ON_DISMISS) || (getState() == LoadState.ON_DISMISS_OR_FAIL))
			runPendingCallback();
		AdBanner.update();
	}

	protected final void onAdFailed()
	{
		// With plain ON_DISMISS, a failure does not run the callback.
		if (getState() == LoadState.ON_DISMISS_OR_FAIL)
			runPendingCallback();
		AdBanner.update();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		public void onReceive(Context ctx, Intent intent)
		{
			if (intent != null)
			{
				if ("".equals(intent.getAction()))
				{
					String action = intent.getStringExtra("");
					switch (PlayAudioService.PlaybackState.valueOf(action))
					{
						// Deliberate fall-through to ignored states
						case Preparing:
						case Stopped:
							break; // Do nothing
						case Playing:
							break;
						case Paused:
							if (audioPending)
							{
								currentAudio = intent.getParcelableExtra("");
								audioPending = false;
								return;
							}
					}
				}
			}
		}
	}
	
}
