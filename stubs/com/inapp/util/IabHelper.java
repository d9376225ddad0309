/*
 * Stand-in for the in-app billing helper (com.inapp.util.IabHelper), which no registry serves:
 * written for this app. There is no Play billing service behind it, so it answers unpaid: setup
 * succeeds, the inventory owns nothing, a purchase flow ends failed (user cancelled) with no
 * purchase, and consumption succeeds. Every answer arrives later through the main looper, and
 * none after dispose().
 */
package com.inapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;

	/**
	 * Set only by tests; nothing in the app or the stand-ins writes it. While true, a purchase
	 * flow succeeds with a Purchase for the asked sku, and that sku stays owned in every
	 * helper's inventory until it is consumed.
	 */
	public static boolean paid;

	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				Map<String, Purchase> items = paid ? owned : Collections.<String, Purchase>emptyMap();
				listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."),
						new Inventory(items));
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				if (!paid) {
					listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "User canceled."), null);
					return;
				}
				Purchase purchase = new Purchase(sku);
				owned.put(sku, purchase);
				listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				owned.remove(purchase.getSku());
				listener.onConsumeFinished(purchase,
						new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	/** The stand-in never starts the billing activity, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	private void post(final Runnable task) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					task.run();
				}
			}
		});
	}
}
