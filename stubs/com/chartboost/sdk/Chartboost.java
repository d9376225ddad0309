/*
 * Stand-in for the Chartboost SDK, which no registry serves: written for this app. There is no
 * ad network behind it: showRewardedVideo reports, through a main-looper post, that the video
 * was cached, shown and watched to the end, so the app's reward path runs. The lifecycle calls
 * do nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

public final class Chartboost {
	/** The reward reported for a watched video. */
	private static final int REWARD = 1;

	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate newDelegate) {
		delegate = newDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void showRewardedVideo(final String location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ChartboostDelegate d = delegate;
				if (d == null) {
					return;
				}
				d.didCacheRewardedVideo(location);
				if (!d.shouldDisplayRewardedVideo(location)) {
					return;
				}
				d.willDisplayVideo(location);
				d.didDisplayRewardedVideo(location);
				d.didCompleteRewardedVideo(location, REWARD);
				d.didCloseRewardedVideo(location);
				d.didDismissRewardedVideo(location);
			}
		});
	}
}
