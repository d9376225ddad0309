/*
 * Signs a user in to the game, either as a guest or through Facebook, and then opens the home
 * screen or the terms screen. A guest tap goes straight to UserConnect. A Facebook login first
 * reads the profile and Graph data, and then calls UserConnect. ServiceManager sends its reply
 * back through the static handler, which passes it to GetUserConnectResponce. That method fills
 * PreferenceData, the statics of C, and the fields isMigrant, isShowTC, chipsKey and owardsKey,
 * which the handler then reads to pick the next screen. initHandler must run before any
 * UserConnect call, because every request is given that shared handler.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Music_Manager;
import utils.Parameters;
import utils.PreferenceData;

public class Login extends Activity implements View.OnClickListener {

	ImageView Fb_btn, Guest_login;

	RelativeLayout guest_btn;
	String UserName;
	Loader loader;
	/**
	 * Static, so each new Login replaces it, and its callbacks act on the instance that created
	 * it; it is assigned only in initHandler.
	 */
	static Handler handler;
	/**
	 * isMigrant is compared as a string against "true"; chipsKey and owardsKey are filled only in
	 * that case and are forwarded only then.
	 */
	String isMigrant = "false",chipsKey,owardsKey;
	TextView fb_chips;
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Overwritten by the "isShowsTC" value of each successful reply; true sends the user straight
	 * home, false fetches the terms first.
	 */
	boolean isShowTC = true;
	boolean isFirst = true;
	/**
	 * Holds the "msg" text of the last successful user-connect reply.
	 */
	String msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		
		// Built with the application context, so it does not hold a reference to this activity.
		new Music_Manager(getApplicationContext());
		
		// permitAll turns off StrictMode checks on this thread, so disk or network work started
		// from the UI thread is not penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);
		
		loader = new Loader(this);
		
		// For each signing certificate, prints the Base64 of its SHA digest to standard output;
		// this is the key-hash form that a Facebook app registration uses.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				System.out.println("KEYYYYYYYYYY>>>>>>>>"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("On NameNotFoundException" + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			System.out.println("On NoSuchAlgorithmException" + e.getMessage());
		}

		// Views and the handler must exist before the auto-connect below, which sends the handler
		// and later shows the loader.
		DefineId();
		initHandler();
		
		/*If user already login then start Home Activity*/
		String connectId = PreferenceData.GetUserConnectId();
		System.out.println("fbname"+connectId);
		// GetUserConnectResponce stores this id on every successful reply, so a stored value
		// reconnects at once without waiting for a button tap.
		if(!connectId.equals("")){
			isFirst = false;
			UserConnect(handler);
		}
		// The device id is read once and cached; later launches reuse the stored value instead of
		// asking TelephonyManager again.
		if(PreferenceData.GetDeviceID().equals("")){			
			TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
			String did = telephonyManager.getDeviceId();
			PreferenceData.SetDeviceID(did);
		}
	}

	@Override
	protected void onResume() {
		// mSimpleFacebook is fetched again on each resume, so onClick and the login and profile
		// calls always use an instance tied to the current activity.
		super.onResume();
		// get the SimpleFacebook instance
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		
	}
	/*Initialize Handler*/
	private void initHandler() {
		// Replies are told apart by msg.what: Response.USERCONNECT carries the user-connect JSON,
		// Response.GETTCDATA carries the terms text.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == Response.USERCONNECT) {
					// A refused or unreadable reply keeps the user here, where a tap connects again.
					if (!GetUserConnectResponce(msg.obj.toString())) {
						loader.DismissLoader();
						ShowAlertDialog("Could not connect. Please try again.");
						return false;
					}
					// When isShowTC is false, the loader stays up while the terms are fetched, and
					// their reply comes back as GETTCDATA.
					if(!isShowTC){
						ServiceManager.GetTCData(handler);
					}else{
						loader.DismissLoader();
						Intent inte = new Intent(Login.this, HomeActivity.class);
						inte.putExtra("isMigrant", isMigrant);
						System.out.println("isssssshandler1::::"+isMigrant);
						if(isMigrant.equals("true")){
							inte.putExtra("chipsKey", chipsKey);
							inte.putExtra("owardsKey", owardsKey);
						}
						startActivity(inte);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
						// Login is finished, so going back from the next screen does not return
						// here.
						finish();
					}
				}
				if (msg.what == Response.GETTCDATA) {
					loader.DismissLoader();
					String str = msg.obj.toString();
					Intent i =new Intent(Login.this,TermAndCondition.class);
					i.putExtra("TERMS", str);
					i.putExtra("isMigrant", isMigrant);
					System.out.println("isssssshandler1::::"+isMigrant);
					if(isMigrant.equals("true")){
						i.putExtra("chipsKey", chipsKey);
						i.putExtra("owardsKey", owardsKey);
					}
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					finish();
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}
	
	/*USER CONNECT*/
	private boolean GetUserConnectResponce(String json) {
		// Parses the user-connect reply into PreferenceData and the static fields of C, and tells
		// whether it was a success that parsed whole. When flag is false nothing is changed.
		try {
			// getBoolean, getJSONObject and getInt throw on a missing key, and the catch below
			// then makes the method return false.
			JSONObject responce = new JSONObject(json);
			boolean flag = responce.getBoolean("flag");
			if (flag) {				
				PreferenceData.SetUserJoin(responce.getBoolean("showflag"));
					// The id sits two objects deep: user_data._id.$id.
					String _id = responce.getJSONObject("user_data").getJSONObject("_id").getString("$id");
					PreferenceData.SetUserConnectId(_id);
				
				String chips = responce.getJSONObject("user_data").getString("chips");
				// Chips arrive as a string and are parsed to a long, so "1500" becomes 1500L.
				// Non-numeric text throws NumberFormatException, which the catch-all handles.
				// Values stored before a throw stay stored; for example, the chips are already
				// saved if "chipsCount" is missing.
				PreferenceData.SetChips(Long.parseLong(chips));
				long reward = responce.getJSONObject("user_data").getLong("rewards");
				PreferenceData.SetReward(reward);
				
				/*Auto spin offer*/
				C.isShowAutoSpinOfferPopup = responce.getBoolean("autoSpinOfferPopupShow");
				C.isShowJoinPopup = responce.getBoolean("joinPopupShow");
				C.isFree_Gift_Join_Show = responce.getBoolean("free_gift_on_join_show");
				
				// Offer fields are read only when the popup flag is set; otherwise C keeps
				// whatever values it held before.
				if(C.isShowAutoSpinOfferPopup){					
					// Prices arrive as strings, so "4.99" becomes 4.99f.
					C.BasePrice = Float.parseFloat(responce.getJSONObject("autoSpinOfferData").getString("price"));
					C.offerPrice = Float.parseFloat(responce.getJSONObject("autoSpinOfferData").getString("offer_price"));
					C.offerChips = responce.getJSONObject("autoSpinOfferData").getInt("chips");
					C.offerRewards = responce.getJSONObject("autoSpinOfferData").getInt("rewards");
					C.offerCatagory = responce.getJSONObject("autoSpinOfferData").getString("offer_category");
					C.offerSKU = responce.getJSONObject("autoSpinOfferData").getString("sku");
					C.offerId = responce.getJSONObject("autoSpinOfferData").getJSONObject("_id").getString("$id");
					
					System.out.println("offerrr::::"+C.offerPrice);
					System.out.println("Base::::"+C.BasePrice);
				}
				if(C.isShowJoinPopup){
					C.joinHeaderText = responce.getString("joinHeaderText");
					C.btnText1 = responce.getString("joinBtnText1");
					C.btnText2 = responce.getString("joinBtnText2");
					C.joinChips = responce.getInt("joinChips");
					C.joinRewards = responce.getInt("joinRewards");
				}
				System.out.println("offerrr::::"+C.offerPrice);
				System.out.println("Base::::"+C.BasePrice);
				// These three counts are required; a missing key aborts the parse after the
				// earlier writes have been made.
				C.chipsCount = responce.getInt("chipsCount");
				C.chipsStart= responce.getInt("chipsStart");
				C.chipsDiff = responce.getInt("chipsDiff");
				
				// config_data lock1 to lock4 fill indexes 0 to 3, so DeductValue must have at
				// least four slots.
				C.DeductValue [0] = responce.getJSONObject("config_data").getInt("lock1");
				C.DeductValue [1] = responce.getJSONObject("config_data").getInt("lock2");
				C.DeductValue [2] = responce.getJSONObject("config_data").getInt("lock3");
				C.DeductValue [3] = responce.getJSONObject("config_data").getInt("lock4");
				
				// org.json getString also turns a JSON boolean into "true" or "false", so the
				// string comparison works whether the server sends a string or a boolean.
				isMigrant = responce.getString("isMigrantFlag");				
				isShowTC = responce.getBoolean("isShowsTC");
				System.out.println("isssssss::::::"+isMigrant);
				if(isMigrant.equals("true")){
					chipsKey = responce.getString("migrantChips");
					owardsKey = responce.getString("migrantRewards");
				}
				System.out.println("msggg::::"+msg);
				System.out.println("ismigrant::::"+isMigrant);
				PreferenceData.setPlayedRoundSpin(responce.getBoolean("isPlayedRoundSpin"));
				// msg is read last; if it is missing, every write above has already happened and
				// the method still returns false.
				msg = responce.getString("msg");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}
	/*Initialization*/
	private void DefineId(){
		Fb_btn = (ImageView)findViewById(R.id.btn_fb);
		Guest_login = (ImageView)findViewById(R.id.play_as_guest);
		// Both buttons share this activity as their listener, and onClick tells them apart by
		// object identity.
		Fb_btn.setOnClickListener(this);
		Guest_login.setOnClickListener(this);
	}
	/*Google analytics*/
	public void Google_Analytics(String category, String action, String label) {

		EasyTracker easyTracker = EasyTracker.getInstance(this);

		 easyTracker.set("&cd",Login.class.getName());

		// MapBuilder.createEvent().build() returns a Map
		// of event fields and values
		// that are set and sent with the hit.
		easyTracker.send(MapBuilder.createEvent(category, // Event category

				action, // Event action
				label, // Event label
				null) // Event value
				.build());
	}
	@Override
	public void onStart() {

		// activityStart here is paired with activityStop in onStop, so the tracker sees when this
		// screen is visible.
		super.onStart();
		// Get an EasyTracker instance.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		// An existing Facebook session is logged out before a new login. The logout listener does
		// nothing, and login is called straight after logout returns.
		if (v == Fb_btn) {
			
			if(mSimpleFacebook.isLogin()){
				LogOut();
			}
			Google_Analytics("Login", "onClick", "Facebook Button");
			
			loginToFacebook();
		}
		if (v == Guest_login) {
			Google_Analytics("Login", "onClick", "Guest Button");
			
			// A guest connect skips every Facebook step; only the login type is stored before the
			// request.
			PreferenceData.SetLoginType("guest");
			UserConnect(handler);
		}
	}

	/**
	 * Returns true if any network reports CONNECTED; a missing manager or network array gives
	 * false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Asks for a guest username. The positive button is given its own listener inside onShow, so
	 * an empty entry shows a toast and leaves the dialog open instead of closing it.
	 */
	private void getUserNamePopUp() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(" Username");
		final EditText input = new EditText(Login.this);
		input.setHint("Username..");
		input.setSingleLine(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Adds 20dp side margins, converted to pixels with getpixels.
		lp.setMargins((int) getpixels(20), 0, (int) getpixels(20), 0);
		input.setLayoutParams(lp);
		alertDialogBuilder.setView(input);
		alertDialogBuilder.setMessage("Please Enter Your Username").setCancelable(true).setPositiveButton("Ok", null);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface dialog) {
	            Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	            b.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {

	                	UserName = input.getText()
	        					.toString();
	        			
	        			if (isEmpty(input)) {
	        				Toast.makeText(Login.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
	        			} else {
	        				alertDialog.dismiss();
	        				PreferenceData.SetUserFirstName(UserName);
	        				PreferenceData.SetLoginType("guest");
	        				UserConnect(handler);
	        			}
	                }
	            });
	        }
		});
		
		alertDialog.show();
	}
	
	/**
	 * The text is trimmed, so input made only of spaces counts as empty.
	 */
	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() > 0) {
			return false;
		} else {
			return true;}
	}
	public float getpixels(int dp) {
		float px;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		// Rounds to the nearest pixel. At density 1.5, 20dp gives 30.5 and is truncated to 30; at
		// density 2.625 it gives 52.5 + 0.5 = 53. The result is returned as a float.
		px = (int) (dp * density + 0.5f);
		return px;
	}
	/**
	 * Only onLogin carries the flow forward. The other callbacks only log, and the loader has not
	 * been shown yet, so nothing needs to be dismissed.
	 */
	public void loginToFacebook() {
		System.out.println("facebook");
		OnLoginListener mOnLoginListener = new OnLoginListener() {

			@Override
			public void onFail(String reason) {

				Log.w("FACEBOOK", "Failed to login");
			}

			@Override
			public void onException(Throwable throwable) {
				Log.w("FACEBOOK", "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() {
				Log.w("FACEBOOK", "Logging In");
			}

			@Override
			public void onLogin() {
				// This loader is dismissed later by the handler or by the JSON failure path in
				// HttpAsyncTask.
				loader.ShowLoader();
				getProfileInformation();

			}

			@Override
			public void onNotAcceptingPermissions(Permission.Type type) {
				Log.w("FACEBOOK", String.format(
						"You didn't accept %s permissions", type.name()));
			}
		};

		// login to facebook
		mSimpleFacebook.login(mOnLoginListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The null check matters because mSimpleFacebook is first set in onResume. Forwarding the
		// result lets the library finish its login flow.
		if (mSimpleFacebook != null) {
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode,
					data);
		}
	}

	public void getProfileInformation() {
		
		OnProfileListener onProfileListener = new OnProfileListener() {

			@Override
			public void onFail(String reason) {
				Log.w("FACEBOOK", reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e("FACEBOOK", "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() {
				Log.i("FACEBOOK", "Thinking...");
			}

			@Override
			public void onComplete(Profile profile) {
				System.out.println("profile:::"+profile);
				/* Parsing data */
				PreferenceData.SetFBId(profile.getId());
				PreferenceData.SetUserFirstName(profile.getFirstName());
				PreferenceData.SetUserLastName(profile.getLastName());
				PreferenceData.SetUserGender(profile.getGender());
				PreferenceData.SetUserDOB(profile.getBirthday());
				PreferenceData.SetUserEmail(profile.getEmail());
				PreferenceData.SetRelatioinship(profile.getRelationshipStatus());
				// The login type is stored before the Graph request, so the user-connect call that
				// follows sees "fb".
				PreferenceData.SetLoginType("fb");

				// The base address can be changed with the "bridevia.graph" system property. The
				// session access token is appended, and the request runs off the UI thread.
				new HttpAsyncTask()
						.execute(System.getProperty("bridevia.graph", "https://graph.facebook.com/v2.1/") + "me?fields=birthday,music,movies,relationship_status,gender,activities,albums,events,favorite_athletes,favorite_teams,likes,interests,first_name,last_name,email&access_token="
								+ mSimpleFacebook.getSession().getAccessToken());
			}
		};

		mSimpleFacebook.getProfile(onProfileListener);

	}

	/* Http Request */

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			// Only the first URL is fetched; GET runs on the background thread.
			return GET(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("ressssssssss::::::::::::" + result);
			try {
				// An empty or "Did not work!" result fails to parse here, so UserConnect is never
				// called; the loader gives way to a message and the user can log in again.
				JSONObject json = new JSONObject(result);
				// The whole Graph reply is kept in Parameters for other screens.
				Parameters.jsonObj = json;
				System.out.println("json::::" + json);
				if (json.has("music")) {
					String music = json.getString("music");
					// Each optional field is stored as its raw JSON text, and the "" + turns it
					// into a String.
					PreferenceData.SetMusic("" + music);
				}

				if (json.has("albums")) {
					PreferenceData.SetAlbums("" + json.getString("albums"));
					// The raw text is saved before getJSONObject runs, so if "albums" is not an
					// object the text stays stored and the catch below still runs.
					Parameters.albums = json.getJSONObject("albums");
				}

				if (json.has("likes")) {
					PreferenceData.SetLike("" + json.getString("likes"));
				}

				if (json.has("favorite_athletes")) {
					PreferenceData.SetFavoriteAthlet("" + json
							.getString("favorite_athletes"));
				}
				if (json.has("favorite_teams")) {
					PreferenceData.SetFavTeams("" + json
							.getString("favorite_teams"));
				}
				UserConnect(handler);
			} catch (JSONException e) {
				e.printStackTrace();
				loader.DismissLoader();
				ShowAlertDialog("Could not connect. Please try again.");
			}

		}
	}

	/**
	 * Returns the body without checking the HTTP status, "Did not work!" when the content stream
	 * is null, and "" after any exception, which is logged.
	 */
	public static String GET(String url) {
		String result = "";
		try {

			HttpClient httpclient = new DefaultHttpClient();
			// Making HTTP request
			HttpGet getrequest = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(getrequest);
			InputStream inputStream = httpResponse.getEntity().getContent();

			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}

		return result;
	}

	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		try {
			// readLine drops line breaks, so the lines are joined with no separator; JSON bodies
			// still parse.
			while ((line = bufferedReader.readLine()) != null)
				result += line;
		} finally {
			// The stream is closed in finally, even when reading throws.
			inputStream.close();
		}
		return result;

	}

	/**
	 * Every callback is empty, so the outcome of the logout is ignored.
	 */
	protected void LogOut() {
		OnLogoutListener logout = new OnLogoutListener() {

			@Override
			public void onFail(String reason) {

			}

			@Override
			public void onException(Throwable throwable) {

			}

			@Override
			public void onThinking() {

			}

			@Override
			public void onLogout() {

			}
		};
		mSimpleFacebook.logout(logout);
	}
	/*Alert Dialog*/
	private void ShowAlertDialog(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Message");
		// The message is shown in a cancelable dialog with a single OK button.
		alertDialogBuilder.setMessage(message).setCancelable(true).setPositiveButton("OK", null);
		final AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// The button's text and listener are set again in onShow; its click only dismisses
				// the dialog.
				b.setText("OK");
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
					}
				});
			}
		});

		alertDialog.show();

	}
	/**
	 * Shows the loader before sending the request; the reply comes back through the handler as
	 * message Response.USERCONNECT.
	 */
	private void UserConnect(Handler handler){
		// The loader is shown before the request, so the dismiss in the handler always comes after
		// this show.
		loader.ShowLoader();
		ServiceManager.UserConnect(handler);
	}

}
