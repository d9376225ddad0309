/*
 * Runs the settings screen: a sound toggle stored through PreferenceData, links to feedback, terms
 * and privacy, a cancel button, and an in-app purchase restore. Terms and privacy taps show the
 * loader and ask ServiceManager for the text. The reply comes back as a Message on handler, which
 * hides the loader and opens Privacy with that text and the title kept in text. Billing setup
 * starts in onCreate, and once it succeeds an inventory query sets ispurchased, which the restore
 * button reads. A BUY reply whose flag is true unlocks the full version through saveData.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class Setting extends Activity implements View.OnClickListener {

	int				mTank;
	Handler			handler;
	Loader			loader;
	TextView		cancel, feedback, removeAds1, restore, title, sound_txt,
			term, privacy;
	CheckBox		sound_check;
	/**
	 * Set only by the inventory callback, so it stays false until that query succeeds; a restore
	 * tap before then reports nothing to restore.
	 */
	boolean			ispurchased	= false;
	/**
	 * Created in initInApp, given activity results in onActivityResult, and disposed and set to
	 * null in onDestroy.
	 */
	IabHelper		mHelper;
	IInAppBillingService	mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		loader = new Loader(this);
		title = (TextView) findViewById(R.id.setting_title);
		sound_txt = (TextView) findViewById(R.id.sound_text);
		feedback = (TextView) findViewById(R.id.feedback_btn);
		term = (TextView) findViewById(R.id.term_btn);
		privacy = (TextView) findViewById(R.id.privacy_btn);
		cancel = (TextView) findViewById(R.id.cancel_btn);
		cancel.setText("CANCEL");
		restore = (TextView) findViewById(R.id.restore_inapp_btn);
		sound_check = (CheckBox) findViewById(R.id.sound_check);
		term.setText("TERMS OF SERVICE");

		feedback.setOnClickListener(this);
		term.setOnClickListener(this);
		privacy.setOnClickListener(this);
		cancel.setOnClickListener(this);
		restore.setOnClickListener(this);
		restore.setVisibility(View.GONE);

		// The check box means sound on, so its state is the inverse of the stored mute flag: muted
		// shows unchecked.
		if (PreferenceData.GetMute()) {
			sound_check.setChecked(false);
		}
		else {

			sound_check.setChecked(true);
		}
		// Attached after the initial setChecked so that loading the saved state does not fire the
		// listener and write it straight back.
		sound_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					PreferenceData.SetMute(false);
				}
				else {
					PreferenceData.SetMute(true);
				}
			}
		});
		initInApp();
		initHandler();
	}

	private void initHandler() {
		// Replies from ServiceManager arrive here keyed by msg.what, and each branch first hides
		// the loader shown before its request.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == Response.BUY) {

					loader.DismissLoader();
					try {
						// msg.obj must be JSON text holding a boolean flag and a msg string; a
						// parse failure is only printed, so no toast appears, though the loader is
						// already gone.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());

						// Only a true flag unlocks the full version, while the server's msg is
						// toasted either way.
						if (jsonObject.getBoolean("flag")) {
							saveData();
						}

						Toast.makeText(getApplicationContext(), "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					catch (JSONException e) {
						e.printStackTrace();
					}

				}
				else if (msg.what == Response.GETTERMSOFSERVICE) {

					loader.DismissLoader();
					String str = msg.obj.toString();
					// Terms and privacy replies are handled alike; the title comes from text,
					// which onClick sets right after sending the request and before this
					// main-thread callback can run.
					Intent i = new Intent(Setting.this, Privacy.class);
					i.putExtra("data", str);
					i.putExtra("title", text);
					startActivity(i);
				}
				else if (msg.what == Response.GETPRIVACYDATA) {
					loader.DismissLoader();
					String str = msg.obj.toString();
					Intent i = new Intent(Setting.this, Privacy.class);
					i.putExtra("data", str);
					i.putExtra("title", text);
					startActivity(i);
				}

				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing on a plain Handler.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume after the full flag is stored, restore gets the same enabled, fully
		// opaque look that saveData gives it.
		if (PreferenceData.isFull()) {
			restore.setEnabled(true);
			ViewHelper.setAlpha(restore, 1.0f);
		}
	}

	/**
	 * Sends one event hit with this class name as the &cd screen value; the null argument leaves
	 * the event value unset.
	 */
	public void Google_Analytics(String category, String action, String label) {

		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", Setting.class.getName());
		easyTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker tracks the span this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi; since && binds tighter than ||,
	 * the result is true when either one exists and is CONNECTED, and other network types are not
	 * checked.
	 */
	public boolean isNetworkAvaliable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		return connectivityManager.getNetworkInfo(0) != null && connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(1) != null && connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Title handed to Privacy, written by the terms and privacy taps and read when their reply
	 * arrives.
	 */
	String text	= "";

	@Override
	public void onClick(View v) {
		if (v == cancel) {
			Google_Analytics("Setting Screen", "onClick", "Cancel");
			finish();
		}

		else if (v == feedback) {
			Google_Analytics("Setting Screen", "onClick", "Feedback");
			Intent i = new Intent(this, Feedback.class);
			startActivity(i);
		}

		else if (v == term) {
			Google_Analytics("Setting Screen", "onClick", "Terms of service");
			// The matching DismissLoader is in the handler's GETTERMSOFSERVICE branch.
			loader.ShowLoader();
			ServiceManager.getTermsOfService(handler);
			text = "TERMS OF SERVICE";
		}

		else if (v == privacy) {
			Google_Analytics("Setting Screen", "onClick", "Privacy");
			loader.ShowLoader();
			ServiceManager.getPrivacyData(handler);
			text = "PRIVACY & POLICY";
		}
		else if (v == (restore)) {

			// Restore needs a network and a purchase found by the inventory query; the full flag
			// is saved locally first, then the server is told through Restore_inapp.
			if (isNetworkAvaliable()) {
				if (ispurchased) {
					System.out.println("True 6.");

					Toast.makeText(getApplicationContext(), "Restore Successfully.", Toast.LENGTH_SHORT).show();
					Google_Analytics("Setting Screen", "onClick", "Restore in-app");

					saveData();
					ServiceManager.Restore_inapp(handler);

				}
				else {
					System.out.println("False 6.");
					Toast.makeText(getApplicationContext(), "There is no product for restore.", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				// Offline taps get a dialog whose OK button only closes it.
				AlertDialog.Builder bld = new AlertDialog.Builder(this);
				bld.setMessage("Your network is not available. Please check your network connections.");
				bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				AlertDialog dilog = bld.create();
				dilog.show();
			}
		}

	}

	private void initInApp() {

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");

		// Setup is asynchronous; on failure the callback returns early, so ispurchased keeps its
		// false default.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {

					return;
				}

				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Callback for a consume request; it only logs the outcome and changes no state.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener   = new IabHelper.OnConsumeFinishedListener() {
																		public void onConsumeFinished(Purchase purchase, IabResult result) {

																			if (result.isSuccess()) {
																				Log.d(TAG, "conzuption finished");
																			}
																			else {
																				Log.d(TAG, "error on conzuption finished.");
																			}
																		}
																	};

	/**
	 * Runs after a successful setup; a failed query returns without touching ispurchased,
	 * otherwise the flag becomes whether the inventory holds the SKU orionslotsremoveads, the same
	 * string as SKU_BLOCKCRUSH.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
																		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
																			Log.d(TAG, "Query inventory finished.");
																			if (result.isFailure()) {

																				return;
																			}

																			Log.d(TAG, "Query inventory was successful.");

																			if (inventory.hasPurchase("orionslotsremoveads")) {
																				Log.d(TAG, "We have gas. Consuming it.");
																				ispurchased = true;
																			}
																			else {
																				ispurchased = false;
																				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
																			}

																		}
																	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// The helper returns true when the result belongs to its purchase flow; any other result
		// goes to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
		// Guarded because mHelper may already be null, and cleared afterwards so the disposed
		// helper is not used again.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;

	}

	/**
	 * Stores the full flag and gives restore the look onResume also applies; it touches views, so
	 * it must run on the main thread, as both callers here do.
	 */
	void saveData() {

		PreferenceData.setFull();

		restore.setEnabled(true);

		ViewHelper.setAlpha(restore, 1.0f);

	}

	/**
	 * Shows the message in a dialog whose OK button only dismisses it, and logs the same text
	 * under TAG.
	 */
	void alert(String message) {

		android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	static final String	TAG				= "InApp";
	static final int	TANK_MAX			= 4;
	static final String	SKU_BLOCKCRUSH		= "orionslotsremoveads";
	static final int	RC_REQUEST			= 10001;

	/**
	 * Failures return silently and other SKUs are ignored; for SKU_BLOCKCRUSH it toasts and sends
	 * the order id, signature and original JSON to the server through ServiceCall.
	 */
	IabHelper.OnIabPurchaseFinishedListener	mPurchaseFinishedListener	= new IabHelper.OnIabPurchaseFinishedListener() {
																			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
																				Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

																				if (result.isFailure()) {

																					return;
																				}
																				if (purchase.getSku().equals(SKU_BLOCKCRUSH)) {
																					Log.d(TAG, "Purchase is not showing add");
																					Log.d(TAG, "Purchase successful.");
																					Toast.makeText(getApplicationContext(), "purchase completed", Toast.LENGTH_SHORT).show();
																					ServiceCall(purchase.getOrderId(), purchase.getSignature(), purchase);
																				}

																			}
																		};

	/**
	 * Shows the loader, then posts the purchase with product key remove_adds and two empty
	 * strings; the handler's BUY branch hides the loader and saves on a true flag.
	 */
	private void ServiceCall(String id, String signeture, Purchase purchase) {
		loader.ShowLoader();
		ServiceManager.Buy(handler, "remove_adds", id, "", "", signeture, purchase.getOriginalJson());

	}
}
