/*
 * Join screen that signs up a user linked to Facebook and then moves on to Three_in_one with
 * featured hotel data. Tapping join either opens EmailLoginScreen or calls
 * ServiceManager.FBSignUp. The sign-up reply arrives on the static handler, which stores chips and
 * rewards, requests featured hotels, and then opens Three_in_one and closes. The same handler also
 * opens ChipStore for chips-store or rewards-store replies.
 */
package com.bridevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.Loader;
import utils.PreferenceData;

public class JoinScreen extends Activity implements View.OnClickListener {

	ImageView FacebookBtn, Cancel;
	boolean IsShare = false;

	/**
	 * Static so code outside this instance can post to it; every onCreate replaces it, so it
	 * targets the most recently created JoinScreen.
	 */
	public static Handler handler;

	Loader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.join_screen);
		loader = new Loader(this);
		DefineIds();

		InitHandler();
	}

	private void DefineIds() {

		FacebookBtn = (ImageView) findViewById(R.id.btn_fb);

		Cancel = (ImageView) findViewById(R.id.cancel);

		Cancel.setImageResource(R.drawable.back_btn_pay);

		FacebookBtn.setOnClickListener(this);
		Cancel.setOnClickListener(this);

		FacebookBtn.setImageResource(R.drawable.join_btn);

	}
	
	public void Google_Analytics(String catagory,String action,String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(JoinScreen.this);
		easyTracker.set("&cd",
				JoinScreen.class.getName());
		easyTracker.send(MapBuilder.createEvent(catagory, action, label, null)
				.build());

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void InitHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Message 10 closes this screen and does nothing else.
				if (msg.what == 10) {

					finish();

				} else if (msg.what == Response.GETCHIPSTORE) {
					// The chips and rewards store replies both open ChipStore with the raw reply
					// as DATA; they differ only in the title passed.
					loader.DismissLoader();
					String Responce = msg.obj.toString();

					Intent in = new Intent(JoinScreen.this, ChipStore.class);
					in.putExtra("DATA", Responce);
					in.putExtra("title", "CHIPS STORE");
					startActivity(in);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETREWARDSTORE) {
					loader.DismissLoader();
					String Responce = msg.obj.toString();
					Intent in = new Intent(JoinScreen.this, ChipStore.class);
					in.putExtra("DATA", Responce);
					in.putExtra("title", "REWARDS STORE");
					startActivity(in);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.USERSIGNUPFB) {
					// Clears the join flag and stores chips and rewards. It then requests featured
					// hotels on the same handler. The loader is shown again and is dismissed only
					// by a Response.GETFEATUREDHOTELS message.
					PreferenceData.SetUserJoin(false);
					GetUserConnectResponce(msg.obj.toString());
					loader.ShowLoader();
					ServiceManager.Getfeaturedhotels(handler);

				} else if (msg.what == Response.GETFEATUREDHOTELS) {

					// finish after starting Three_in_one keeps this screen off the back stack, so
					// Back does not return here.
					loader.DismissLoader();
					
					Intent intent = new Intent(JoinScreen.this,Three_in_one.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					finish();

					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				}

				return false;
			}
		});
	}

	/**
	 * Stores balances only when flag is true. Example:
	 * {"flag":true,"user_data":{"chips":"500","rewards":20}} sets chips 500 and reward 20. Bad
	 * JSON, a missing key or non-numeric chips is caught and printed; because chips are saved
	 * before rewards are read, a missing rewards key leaves chips updated and rewards unchanged.
	 */
	private void GetUserConnectResponce(String Responce) {

		try {

			JSONObject job = new JSONObject(Responce);

			boolean flag = job.getBoolean("flag");

			if (flag) {

				String Chips = job.getJSONObject("user_data").getString(
						"chips");
				// chips is read as a string and parsed, while rewards is read directly as a long.
				PreferenceData.SetChips(Long.parseLong(Chips));

				long Reward = job.getJSONObject("user_data").getLong("rewards");
				PreferenceData.SetReward(Reward);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == FacebookBtn) {

			IsShare = false;
			
			Google_Analytics("Join Screen", "onClick", "Sign up");

			UserSignUpFB();

		} else if (arg0 == Cancel) {
			
			Google_Analytics("Join Screen", "onClick", "Cancel");
			
			finish();

			// Plays the slide-out animation of going back; onBackPressed uses the same animation
			// but logs no analytics event.
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	

	private void UserSignUpFB() {

		// Without a Facebook profile (a guest) the user joins on EmailLoginScreen, by Facebook
		// login or e-mail; it closes this screen through handler (what 10) once joined.
		if (PreferenceData.GetFBId().equals("")) {
			startActivity(new Intent(JoinScreen.this, EmailLoginScreen.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			return;
		}
		loader.ShowLoader();

		ServiceManager.FBSignUp(handler);

	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

}
