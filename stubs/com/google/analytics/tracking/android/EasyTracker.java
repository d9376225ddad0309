/*
 * Stand-in for Google Analytics v3 (EasyTracker), which no registry serves: written for this app.
 * Nothing is sent anywhere; fields and hits are only written to the debug log.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void set(String key, String value) {
		Log.d(TAG, "set " + key + "=" + value);
	}

	public void send(Map<String, String> hit) {
		Log.d(TAG, "send " + hit);
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "stop " + activity.getClass().getName());
	}
}
