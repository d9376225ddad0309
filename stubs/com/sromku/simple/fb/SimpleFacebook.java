/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * There is no Facebook behind it: login always succeeds, the profile is the fixed PROFILE below,
 * and publishing always succeeds with a new post id. Listeners are told through main-looper
 * posts, in call order.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public final class SimpleFacebook {
	/** The profile every sign-in gets. */
	public static final Profile PROFILE = new Profile("fb-100001", "Alex", "Morgan",
			"alex.morgan@example.com", "male", "01/15/1990", "Single");

	/** The access token of the signed-in session. */
	public static final String ACCESS_TOKEN = "fb-token-100001";

	private static final SimpleFacebook INSTANCE = new SimpleFacebook();

	private boolean loggedIn;
	private int posts;

	private SimpleFacebook() {
	}

	public static SimpleFacebook getInstance(Activity activity) {
		return INSTANCE;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public Session getSession() {
		return new Session();
	}

	public void login(final OnLoginListener listener) {
		loggedIn = true;
		post(new Runnable() {
			public void run() {
				listener.onLogin();
			}
		});
	}

	public void logout(final OnLogoutListener listener) {
		loggedIn = false;
		post(new Runnable() {
			public void run() {
				listener.onLogout();
			}
		});
	}

	public void getProfile(final OnProfileListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onComplete(PROFILE);
			}
		});
	}

	public void publish(Feed feed, boolean showDialog, final OnPublishListener listener) {
		final String postId = PROFILE.getId() + "_" + (++posts);
		post(new Runnable() {
			public void run() {
				listener.onComplete(postId);
			}
		});
	}

	/** Nothing to finish: the stand-in never starts a Facebook activity. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
