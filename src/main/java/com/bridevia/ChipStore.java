/*
 * Shows a store of eight purchasable packages, either chips or rewards as chosen by the "title"
 * extra, built from the JSON passed in the "DATA" extra. A buy button starts a Google Play in-app
 * purchase through IabHelper. A successful purchase is consumed, the buy buttons are disabled, and
 * the order is reported through ServiceManager.Buy; the server's reply comes back through the
 * Handler and updates the balances in PreferenceData. The Home button uses the "class" extra to
 * either close the screen or request room, airline or gift-card availability, and the reply is
 * forwarded to AvailableRoom or BookScreen. Billing is set up only when a network is connected,
 * and an interstitial ad is shown as soon as it loads.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Parameters;
import utils.PreferenceData;

public class ChipStore extends Activity implements View.OnClickListener{

	ImageView HomeIcon;
	TextView HomeText, Title;
	Button Chip;
	/**
	 * The four view arrays hold eight slots each and are filled from layout ids numbered 1 to 8;
	 * slot i always pairs with ChipData entry i, Icon[i] and Icon_Reward[i].
	 */
	TextView ChipText[] = new TextView[8];
	ImageView ChipIcon[] = new ImageView[8];
	Button ChipBuy[]= new Button[8];
	TextView buy_text[]= new TextView[8];
	String name;
	/**
	 * True only when the title is exactly "CHIPS STORE"; any other title switches every branch in
	 * this class to reward mode.
	 */
	boolean isChips = true;
	Loader loader;
	Handler handler;
	/**
	 * One map per store entry with the keys id, chip, price, sku and extraRewards, kept in the
	 * order of the server's JSON array.
	 */
	ArrayList<HashMap<String, String>> ChipData = new ArrayList<HashMap<String,String>>();
	int Icon[] = new int[]{
			R.drawable.chips_1,
			R.drawable.chips_2,
			R.drawable.chips_3,
			R.drawable.chips_4,
			R.drawable.chips_5,
			R.drawable.chips_6,
			R.drawable.chips_7,
			R.drawable.chips_8,
			
	};
	
	/**
	 * In reward mode every slot gets the same icon.
	 */
	int Icon_Reward[] = new int[]{
			R.drawable.reward_icon,
			R.drawable.reward_icon,
			R.drawable.reward_icon,
			R.drawable.reward_icon,
			R.drawable.reward_icon,
			R.drawable.reward_icon,
			R.drawable.reward_icon,
			R.drawable.reward_icon,
	};
	
	private InterstitialAd mInterstitial;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Overwritten by the background thread in getSkuDetails.
	 */
	Bundle skuDetails = new Bundle();
	boolean mIsPremium = false;
	/**
	 * Read from the "class" extra and used only by the Home click: 0 closes the screen, and 1, 2
	 * and 3 request the matching availability; other values make Home do nothing.
	 */
	int value = 0;
	ProgressDialog progressBar;
	// Debug tag, for logging
	static final String TAG = "TrivialDrive";

	int selectedValue = 0;
	// The helper object
	IabHelper mHelper;
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	static final int TANK_MAX = 4;
	int mTank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chip_store);

		loader = new Loader(this);
		// A missing title falls back to "CHIPS STORE", so the screen opens in chip mode; the
		// extras bundle itself must be present.
		name = getIntent().getExtras().getString("title","CHIPS STORE");
		isChips = name.equals("CHIPS STORE");

		try {
			// getInt returns 0 for a missing key, so without "class" the Home button just closes
			// the screen.
			value = getIntent().getExtras().getInt("class");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// isChips must be set first, and the views must exist before SetData writes into them.
		DefineIds();
		SetData(getIntent().getExtras().getString("DATA"));
		// The handler must exist before any ServiceManager request, because every request in this
		// class posts its reply to it.
		initHandler();

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
		FULL_ADS();


		// Without a network, mHelper stays null, so the buy clicks do nothing, and the OK button
		// closes the screen.
		if(isNetworkAvaliable()){
			initInApp();
		}else{
			if (progressBar != null)
				progressBar.dismiss();
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage("Your network is not available. Please check your network connections.");
			bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
				}
			});
			bld.create().show();			
		}		
	}
	
	/**
	 * Each call starts a new ad load; the listener shows the interstitial immediately when the
	 * load completes.
	 */
	public void FULL_ADS(){
		mInterstitial.loadAd(new AdRequest.Builder().build());

        //set the ad listener
        mInterstitial.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //show the interstitial once it is loaded
                mInterstitial.show();
            }
        });
	}
	
	/**
	 * Handler created on the main thread, so its replies can touch views; each branch dismisses
	 * the loader shown by the request that produced it.
	 */
	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				/*
				 * Chips
				 */
				if (msg.what == Response.BUY) {
					// Reply to ServiceCall: the JSON carries msg, chips and rewards, and both
					// balances are stored whichever store is open; only the one for the current
					// mode is displayed.
					loader.DismissLoader();
                    try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
					
					Toast.makeText(getApplicationContext(), ""+jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				
					PreferenceData.SetChips(jsonObject.getLong("chips"));
					PreferenceData.SetReward(jsonObject.getLong("rewards"));
					// Flags HomeActivity to refresh its balance.
					HomeActivity.isUpdateChips = true;

					if (isChips)
						Chip.setText(""+PreferenceData.GetChips());
					else
						Chip.setText(""+PreferenceData.GetReward());
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}

				else if (msg.what == Response.GETAVAILABLITY) {
					loader.DismissLoader();
					String data = msg.obj.toString();

					System.out.println("parameters.:::::" + Parameters.SelectedCity);

					// The raw reply goes to AvailableRoom unchanged, and this screen finishes so
					// Back does not return to it.
					Intent i = new Intent(ChipStore.this, AvailableRoom.class);
					i.putExtra("DATA", data);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.righttoleft,R.anim.none);
				}
				/*
				 * Air Plus Start
				 */
				else if (msg.what == Response.GETAIRLINESAVAILABITY) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					System.out.println("rsp data::::::" + data);

					try {

						JSONObject jObject = new JSONObject(data);

						// Only the first entry of air_mile_data is copied into the shared C fields
						// that BookScreen opens with value 2; a JSONException leaves this screen
						// open with the loader already dismissed.
						C.Bookid = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getJSONObject("_id")
								.getString("$id");
						C.BookName = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getString("name");
						C.BookImage = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getJSONArray("images")
								.getString(0);
						C.BookStar = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getString("star_level");

						finish();
						overridePendingTransition(R.anim.none, R.anim.lefttoright);

						Intent i = new Intent(getApplicationContext(),
								com.bridevia.BookScreen.class);
						i.putExtra("value", 2);
						i.putExtra("DATA", data);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
				/*
				 * Air Plus End
				 */

				/*
				 * Gift card Start
				 */
				else if (msg.what == Response.GETGIFTCARDAVAILABITY) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					try {
						JSONObject jObject = new JSONObject(data);
						C.BookName = jObject.getJSONObject("gift_data")
								.getString("name");
						C.BookImage = jObject.getJSONObject("gift_data")
								.getJSONArray("images").getString(0);
						// Concatenating with "" turns vendorCode into text whether the JSON holds
						// it as a number or as a string.
						C.Vendorcode = ""
								+ jObject.getJSONObject("gift_data").get(
										"vendorCode");
						
						finish();
						overridePendingTransition(R.anim.none, R.anim.lefttoright);

						Intent i = new Intent(getApplicationContext(),
								com.bridevia.BookScreen.class);
						i.putExtra("value", 3);
						i.putExtra("DATA", data);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				/*
				 * Gift card End
				 */
				return false;
			}

		});
	
	}

	public boolean isNetworkAvaliable() {
		ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		// && binds tighter than ||, so each network type is checked for a null NetworkInfo before
		// its state; either mobile or Wi-Fi being CONNECTED is enough.
		return connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ) != null && connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).getState() == NetworkInfo.State.CONNECTED
				|| connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI ) != null && connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Layout ids are looked up by name with a 1-based suffix, so slot 0 uses "chip1", "icon1",
	 * "buy1" and "buy_text1"; this activity handles the clicks of every buy button and of both
	 * Home views.
	 */
	private void DefineIds() {

		HomeIcon = (ImageView)findViewById(R.id.home_icon);
		HomeText = (TextView)findViewById(R.id.home_text);
		Title = (TextView)findViewById(R.id.title);
		Chip = (Button)findViewById(R.id.chip);
		for (int i = 0; i < ChipText.length; i++) {
			ChipText[i] = (TextView)findViewById(getResources().getIdentifier("chip"+(i+1), "id", getPackageName()));
			ChipIcon[i] = (ImageView)findViewById(getResources().getIdentifier("icon"+(i+1), "id", getPackageName()));			

			ChipBuy[i] = (Button)findViewById(getResources().getIdentifier("buy"+(i+1), "id", getPackageName()));
			buy_text[i] = (TextView)findViewById(getResources().getIdentifier("buy_text"+(i+1), "id", getPackageName()));
			ChipBuy[i].setOnClickListener(this);
		}

		if (isChips) 
		{
			Chip.setText(""+PreferenceData.GetChips());
			Chip.setBackgroundResource(R.drawable.chips1_box);
		}
		else 
		{
			Chip.setText(""+PreferenceData.GetReward());
			Chip.setBackgroundResource(R.drawable.reward_box);
		}
		Title.setText(""+name);
		HomeIcon.setOnClickListener(this);
		HomeText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the displayed balance each time the screen returns to the foreground, picking
		// up values stored in PreferenceData while it was hidden.
		if (isChips) 
			Chip.setText(""+PreferenceData.GetChips());
		else 
			Chip.setText(""+PreferenceData.GetReward());
	}

	/**
	 * Fills ChipData from the "chipstore" or "rewardstore" array; a parse error is only printed,
	 * and the entries read before it are kept.
	 */
	private void SetData(String data) {
		try {
			JSONObject responce = new JSONObject(data);
			JSONArray data1;
			if (isChips)
				data1 = responce.getJSONArray("chipstore");
			else
				data1 = responce.getJSONArray("rewardstore");

			ChipData.clear();
			for (int i = 0; i < data1.length(); i++) {
				String id =  data1.getJSONObject(i).getJSONObject("_id").getString("$id");
				String price =  data1.getJSONObject(i).getString("price");
				String chip;
				if (isChips)
					chip = data1.getJSONObject(i).getString("chips");
				else
					chip = data1.getJSONObject(i).getString("rewards");
				String extraRewards = data1.getJSONObject(i).getString("extraRewards");
				String sku = data1.getJSONObject(i).getString("sku");
				// Writing into buy_text[i] limits the loop to eight entries; a ninth one throws
				// and ends parsing through the catch below.
				buy_text[i].setText(extraRewards+" Owards after 10th spin & more discounts!");
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("chip", chip);
				map.put("price", price);
				map.put("sku", sku);
				map.put("extraRewards", extraRewards);
				ChipData.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		

		// This loop reads eight ChipData entries, so it needs at least eight parsed entries.
		for (int i = 0; i < ChipText.length; i++) {
			// Parsing to long normalises the text, so "0500" is shown as "500"; a non-numeric
			// value throws NumberFormatException.
			ChipText[i].setText(""+Long.parseLong(ChipData.get(i).get("chip")));
			if (isChips)
				ChipIcon[i].setImageResource(Icon[i]);
			else
				ChipIcon[i].setImageResource(Icon_Reward[i]);
			// A price of "4.99" is shown as "$ 4.99".
			ChipBuy[i].setText("$ "+ChipData.get(i).get("price"));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == HomeIcon || v == HomeText) 
		{
			if (isChips) 
				Google_Analytics("Chips Store", "onClick", "Home");
			else 
				Google_Analytics("Reward Store", "onClick", "Home");
			if (value == 1) {
				// The stored month is zero-based, so month 2 and day 7 give "03/07/" followed by
				// the year.
				String CheckIn = String.format("%02d", Parameters.SelectedInMonth+1) + "/"+String.format("%02d", Parameters.SelectedInDay) + "/"+Parameters.SelectedInYear;
				String CheckOut = String.format("%02d", Parameters.SelectedOutMonth+1) + "/"+String.format("%02d", Parameters.SelectedOutDay) + "/"+Parameters.SelectedOutYear;

				loader.ShowLoader();
				ServiceManager.GetAvailablity(handler, C.Bookid, CheckIn , CheckOut, "1");
			}
			else if(value==2)
			{
				loader.ShowLoader();
				ServiceManager.getAirLinesAvailabity(handler, C.Bookid);

			}
			else if (value==3) {
				loader.ShowLoader();
				ServiceManager.getGiftCardAvailabity(handler, C.Vendorcode, C.BookName);

			}
			else if (value == 0) {
				finish();
				overridePendingTransition(R.anim.none, R.anim.lefttoright);
			}
		}
		
		// Runs for every click, including Home clicks, which match no button; button i buys
		// ChipData entry i's sku, and the result returns through onActivityResult with RC_REQUEST.
		for (int i = 0; i < ChipBuy.length; i++) {
			if (v == ChipBuy[i])
			{
				if (isChips)
					Google_Analytics("Chips Store", "onClick", "buy:"+ChipData.get(i).get("price"));
				else
					Google_Analytics("Reward Store", "onClick", "buy:"+ChipData.get(i).get("price"));
				if (mHelper != null) 
					mHelper.launchPurchaseFlow(this, ChipData.get(i).get("sku"), RC_REQUEST, mPurchaseFinishedListener);
			}

		}
	}
	
	/**
	 * Sends the order id, the entry's id and price, the signature and the raw purchase JSON,
	 * tagged "chips" or "rewards"; the reply arrives as Response.BUY.
	 */
	private void ServiceCall(int i,String order_id,String signature, Purchase purchase) {
		loader.ShowLoader();
		if (isChips)
			ServiceManager.Buy(handler, "chips", order_id, ChipData.get(i).get("id"), ChipData.get(i).get("price"), signature, purchase.getOriginalJson());
		else
			ServiceManager.Buy(handler, "rewards", order_id, ChipData.get(i).get("id"), ChipData.get(i).get("price"), signature, purchase.getOriginalJson());

	}

	/**
	 * Sets the screen-name field "&cd" to this class's name before sending an event with no value.
	 */
	public void Google_Analytics(String category, String action, String label) {

		// Get a Tracker Object
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		// Set the screen name on the default tracker
		easyTracker.set("&cd", ChipStore.class.getName());

		// Send the Event
		easyTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}

	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so analytics sees when this screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	/**
	 * Runs on its own thread because the billing service call blocks; it uses billing API version
	 * 3 with the "inapp" type, and a RESPONSE_CODE of 0 means success, after which a message with
	 * what 1 is posted to the handler.
	 */
	private void getSkuDetails(final Bundle querySkus) {

		System.out.println("Get Sku Details"+querySkus.toString());
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
				try {

					skuDetails = mService.getSkuDetails(3,getPackageName(), "inapp", querySkus); 
					int response = skuDetails.getInt("RESPONSE_CODE");
					if (response == 0) {
						System.out.println("GEt Sku Details 2");
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

						for (int i = 0; i < responseList.size(); i++) {
							System.out.println("Response from Play Store : " + responseList.get(i));
							JSONObject obj = new JSONObject(responseList.get(i).toString());
							obj.getString("price");
						}
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Setup finishes asynchronously; only a successful setup goes on to query inventory, and a
	 * failure goes to complain.
	 */
	private void initInApp() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass the result on to the helper; if it is not a purchase result, handle it normally.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Consumes the first owned sku in ChipData order and stops there, so any other owned items
	 * wait for a later inventory query; an owned managed item cannot be bought again until it is
	 * consumed.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
			@Override
			public void onQueryInventoryFinished(IabResult result,Inventory inventory) 
			{
				Log.d(TAG, "Query inventory finished.");

				if (result.isFailure()) 
				{
					complain("Failed to query inventory: " + result);
					return;
				}

				for (int i = 0; i < ChipData.size(); i++) 
				{
					// Consume the first store item that is still owned
					if (inventory.hasPurchase(ChipData.get(i).get("sku"))) 
					{
						Log.d(TAG, "We have gas. Consuming it.");
						mHelper.consumeAsync(inventory.getPurchase(ChipData.get(i).get("sku")), mConsumeFinishedListener);
						return;
					}
				}
				

				Log.d(TAG, "Query inventory was successful.");
				
			}
	};

	/**
	 * On success, finds the bought sku among the first eight entries, consumes it, disables all
	 * buy buttons until consumption ends, and reports the order to the server.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) 
			{
				complain("Error purchasing: " + result);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			for (int i = 0; i < ChipBuy.length; i++) 
			{
				if (purchase.getSku().equals(ChipData.get(i).get("sku"))) 
				{
					System.out.println("Purchased "+purchase.getSku());
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					disablePurchaseButton();
					ServiceCall( i,purchase.getOrderId(), purchase.getSignature(), purchase);			
				}
			}
		}
	};

	/**
	 * Only a successful consume re-enables the buy buttons; after a failure they stay disabled.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) 

		{
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// The consumed sku is not checked.
			if (result.isSuccess()) 
			{

				// successfully consumed, so the purchase buttons can be used again
				Log.d(TAG, "Consumption successful. Provisioning.");
				enablePurchaseButton();
			}
			else 
			{
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	void disablePurchaseButton()
    {
   for (int i = 0; i < ChipBuy.length; i++)
   {
       ChipBuy[i].setEnabled(false);
   }
    }
	void enablePurchaseButton()
    {
   for (int i = 0; i < ChipBuy.length; i++)
   {
       ChipBuy[i].setEnabled(true);
   }
    }
	/**
	 * Disposing releases the helper's connection to the billing service; nulling it makes later
	 * buy clicks do nothing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		System.gc();
	}

	/**
	 * alert has an empty body, so the message reaches only the log.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
	}

	
	/**
	 * Leaves with the same slide-out animation that Home uses when value is 0.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}
}
