package com.bridevia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import utils.Loader;
import utils.PreferenceData;

/** The lobby: the chips and owards balances and the ways into the game, the stores and the rewards. */
public class HomeActivity extends Activity {

	/** Set by screens that changed the balances (PlayScreen's lobby), read on resume. */
	public static boolean isUpdateChips;
	/** Set by Daily_bonus when the wheel closes. */
	public static boolean isOpenOffer;

	TextView chipsText, rewardsText;
	Handler handler;
	Loader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeactivity);
		loader = new Loader(this);
		chipsText = (TextView) findViewById(R.id.chipsText);
		rewardsText = (TextView) findViewById(R.id.rewardsText);
		initHandler();
		ShowBalance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isUpdateChips) {
			isUpdateChips = false;
			ShowBalance();
		}
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});
	}

	private void ShowBalance() {
		chipsText.setText("" + PreferenceData.GetChips());
		rewardsText.setText("" + PreferenceData.GetReward());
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
}
