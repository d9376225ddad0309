/*
 * Lets the user buy or restore a one-time product that marks the app as full through
 * PreferenceData.setFull. onCreate starts IabHelper setup, and a successful setup queries the
 * inventory, which sets ispurchased. The buy and restore clicks branch on that flag, so until the
 * query succeeds they behave as if nothing were owned. A completed purchase is reported through
 * ServiceManager.Buy, and the reply comes back on handler. handler also opens Privacy for
 * GETTCDATA and GETPRIVACYDATA replies. onActivityResult routes billing results to the helper, and
 * onDestroy disposes it.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;
import com.nineoldandroids.view.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.Loader;
import utils.PreferenceData;

public class RemoveAds extends Activity implements View.OnClickListener {

	TextView cancel, restore, removeAds;
	TextView title;
	Loader loader;
	Handler handler;
	/**
	 * Written only by the inventory listener. It stays false if setup or the query fails.
	 */
	boolean ispurchased = false;
	/**
	 * Sent to Privacy as its "title" extra. Since the extra is then present, an empty value is
	 * shown as is rather than Privacy's default.
	 */
	String text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.removeads);
		loader = new Loader(RemoveAds.this);
		title = (TextView) findViewById(R.id.setting_title);
		cancel = (TextView) findViewById(R.id.cancel_btn);
		cancel.setText("BACK");
		restore = (TextView) findViewById(R.id.restore_inapp_btn);
		removeAds = (TextView) findViewById(R.id.removeads_btn);
		cancel.setOnClickListener(this);
		restore.setOnClickListener(this);
		removeAds.setOnClickListener(this);
		initInApp();
		// The handler is assigned here, after billing setup starts. The messages it handles only
		// come from requests made later by clicks or the purchase callback.
		initHandler();
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// BUY: buy response, GETTCDATA and GETPRIVACYDATA: pages shown in Privacy
				if (msg.what == Response.BUY) {
					// The Response.BUY reply marks the app full only when "flag" is true, but its "msg" is
					// shown either way.
					loader.DismissLoader();
					try {
						JSONObject buyObject = new JSONObject(msg.obj.toString());
						if (buyObject.getBoolean("flag")) {
							saveData();
						}
						Toast.makeText(getApplicationContext(), "" + buyObject.getString("msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == Response.GETTCDATA) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					Intent privacy = new Intent(RemoveAds.this, Privacy.class);
					privacy.putExtra("data", data);
					privacy.putExtra("title", text);
					startActivity(privacy);
				} else if (msg.what == Response.GETPRIVACYDATA) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					Intent privacy = new Intent(RemoveAds.this, Privacy.class);
					privacy.putExtra("data", data);
					privacy.putExtra("title", text);
					startActivity(privacy);
				}
				// Returning false also lets the Handler's own handleMessage run, and that method
				// does nothing for this plain Handler.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume so that a full state saved earlier shows on the buttons.
		// Nothing here undoes that state when the app is not full.
		if (PreferenceData.isFull()) {
			restore.setEnabled(true);
			removeAds.setEnabled(false);
			ViewHelper.setAlpha(removeAds, 0.5f);
			ViewHelper.setAlpha(restore, 1.0f);
		}
	}

	public void Google_Analytics(String catogary, String action, String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(RemoveAds.this);
		easyTracker.set("&cd", RemoveAds.class.getName());
		easyTracker.send(MapBuilder.createEvent(catogary, action, label, null).build());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(RemoveAds.this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(RemoveAds.this).activityStop(this);
	}

	public boolean isNetworkAvaliable() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only network types 0 and 1, which are ConnectivityManager's mobile and Wi-Fi
		// types. A connection on either returns true. Any other kind of network counts as
		// unavailable.
		if ((cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(1) != null && cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)) {

			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == cancel) {
			Google_Analytics("Remove ads Screen", "onClick", "Cancel");
			finish();
		} else if (view == removeAds) {
			if (isNetworkAvaliable()) {
				// The purchase flow starts only when the inventory did not report the product.
				// After onDestroy sets mHelper to null, the click does nothing.
				if (!ispurchased) {
					System.out.println("Inside Purchase Click on reove ads");
					if (mHelper != null) {
						Google_Analytics("Remove ads Screen", "onClick", "Remove Ads");
						// The result returns through onActivityResult, where RC_REQUEST lets
						// mHelper recognise it and call mPurchaseFinishedListener.
						mHelper.launchPurchaseFlow(this, SKU_BLOCKCRUSH, RC_REQUEST, mPurchaseFinishedListener);
					}
				} else {
					Toast.makeText(getApplicationContext(), "You Have already Purchased, So Restore Your Purchase.", Toast.LENGTH_SHORT).show();
				}
			} else {
				AlertDialog.Builder bld = new AlertDialog.Builder(RemoveAds.this);
				bld.setMessage("Your network is not available. Please check your network connections.");
				bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				bld.create().show();
			}
		} else if (view == restore) {
			if (isNetworkAvaliable()) {
				// Restore marks the app full locally first and then notifies the server with the
				// same handler.
				if (ispurchased) {
					System.out.println("True 6.");
					Toast.makeText(getApplicationContext(), "Restore Successfully.", Toast.LENGTH_SHORT).show();
					Google_Analytics("Remove ads Screen", "onClick", "Restore in-app");
					saveData();
					ServiceManager.Restore_inapp(handler);
				} else {
					System.out.println("False 6.");
					Toast.makeText(getApplicationContext(), "There is no product for restore.", Toast.LENGTH_SHORT).show();
				}
			} else {
				AlertDialog.Builder bld = new AlertDialog.Builder(RemoveAds.this);
				bld.setMessage("Your network is not available. Please check your network connections.");
				bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				bld.create().show();
			}
		}
	}

	IInAppBillingService mService;
	static final String TAG = "InApp";
	/**
	 * The product id that is checked both in inventory results and in purchase results.
	 */
	static final String SKU_BLOCKCRUSH = "orionslotsremoveads";
	static final int RC_REQUEST = 10001;
	static final int TANK_MAX = 4;
	IabHelper mHelper;

	private void initInApp() {

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (result.isSuccess()) {
					Log.d(TAG, "Setup successful. Querying inventory.");
					// The inventory is queried only after a successful setup. Without it,
					// ispurchased keeps its false default.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Results that the helper does not claim fall through to the default Activity handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				return;
			}
			Log.d(TAG, "Query inventory was successful.");

			// The owned product is only recorded in the flag and is not consumed here, so it is
			// still in the inventory on later queries.
			if (inventory.hasPurchase(SKU_BLOCKCRUSH)) {
				Log.d(TAG, "We have gas. Consuming it.");
				ispurchased = true;
			} else {
				ispurchased = false;
				Log.d(TAG, "Initial inventory query finished; enabling main " + "UI.");
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			// A failed or cancelled purchase returns silently. A success does not mark the app
			// full until the server's Response.BUY reply carries flag true.
			if (result.isFailure()) {
				return;
			} else if (purchase.getSku().equals(SKU_BLOCKCRUSH)) {
				Log.d(TAG, "Purchase is not showing add");
				Log.d(TAG, "Purchase successful.");
				Toast.makeText(getApplicationContext(), "purchase completed", Toast.LENGTH_SHORT).show();
				// Sends the order id, the signature and the purchase's original JSON to the server
				// under the "remove_adds" item.
				ServiceCall(purchase.getOrderId(), purchase.getSignature(), purchase);
			}
		}
	};

	/**
	 * Only logs whether a consume operation succeeded. It changes no state.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				Log.d(TAG, "conzuption finished");
			} else {
				Log.d(TAG, "error on conzuption finished.");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
		// The null check and the reset let later clicks see that the helper is gone.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	private void ServiceCall(String orderid, String signature, Purchase p) {
		loader.ShowLoader();
		// The reply arrives on handler as message Response.BUY, which also dismisses this loader.
		ServiceManager.Buy(handler, "remove_adds", orderid, "", "", signature, p.getOriginalJson());
	}

	/**
	 * Logs the message and shows it in a dialog whose OK button only dismisses it.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);

		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Persists the full flag, then applies the same button look as onResume: buying is disabled at
	 * half opacity and restore is enabled at full opacity.
	 */
	void saveData() {
		PreferenceData.setFull();
		restore.setEnabled(true);
		removeAds.setEnabled(false);
		ViewHelper.setAlpha(removeAds, 0.5f);
		ViewHelper.setAlpha(restore, 1.0f);
	}
}
