package com.bridevia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;
import utils.C;
import utils.Loader;
import utils.PreferenceData;

/** The lobby: the chips and owards balances and the ways into the game, the stores and the rewards. */
public class HomeActivity extends Activity {

	/** Set by screens that changed the balances (PlayScreen's lobby); onResume shows the balances anyway. */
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
		InitHomeOffers();
		View.OnClickListener store = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loader.ShowLoader();
				if (v.getId() == R.id.chipsImg || v.getId() == R.id.chipsText)
					ServiceManager.GetChipStore(handler);
				else
					ServiceManager.GetRewardStore(handler);
			}
		};
		for (int id : new int[] { R.id.chipsImg, R.id.chipsText, R.id.rewardImg, R.id.rewardsText })
			findViewById(id).setOnClickListener(store);
		findViewById(R.id.removeads_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, RemoveAds.class));
			}
		});
		findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loader.ShowLoader();
				ServiceManager.GetSlotArray(handler);
			}
		});
		findViewById(R.id.reward_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GetUserJoin is userConnect's showflag: true while the user must still join.
				if (PreferenceData.GetUserJoin()) {
					startActivity(new Intent(HomeActivity.this, JoinScreen.class));
				} else {
					loader.ShowLoader();
					ServiceManager.Getfeaturedhotels(handler);
				}
			}
		});
		findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, Setting.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		C.SHowAds = !PreferenceData.isFull();
		// Any screen may have stored new balances (a share, a sign-up), so they show on every return.
		ShowBalance();
		if (isOpenOffer) {
			isOpenOffer = false;
			ShowOffers();
		}
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == Response.GETCHIPSTORE || msg.what == Response.GETREWARDSTORE) {
					loader.DismissLoader();
					Intent i = new Intent(HomeActivity.this, ChipStore.class);
					i.putExtra("DATA", msg.obj.toString());
					i.putExtra("title", msg.what == Response.GETCHIPSTORE ? "CHIPS STORE" : "REWARDS STORE");
					startActivity(i);
				}
				if (msg.what == Response.GETSLOTARRAY) {
					loader.DismissLoader();
					Intent i = new Intent(HomeActivity.this, PlayScreen.class);
					i.putExtra("DATA", msg.obj.toString());
					startActivity(i);
				}
				if (msg.what == Response.GETFEATUREDHOTELS) {
					loader.DismissLoader();
					Intent i = new Intent(HomeActivity.this, Three_in_one.class);
					i.putExtra("DATA", msg.obj.toString());
					startActivity(i);
				}
				if (msg.what == Response.SHOWVIDEOTOEARNCHIPS || msg.what == Response.UPDATEJOINREWARDCHIPS) {
					ShowEarned(msg.obj.toString());
				}
				return false;
			}
		});
	}

	private void ShowBalance() {
		chipsText.setText("" + PreferenceData.GetChips());
		rewardsText.setText("" + PreferenceData.GetReward());
	}

	/**
	 * The home screen's own offers: the video to watch for chips; then the welcome of an account
	 * migrated from the older game, the day's bonus wheel and the join offers, one after another.
	 */
	private void InitHomeOffers() {
		Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_appId_chips),
				getResources().getString(R.string.chartboost_appSignature_chips));
		Chartboost.onCreate(this);
		findViewById(R.id.watch_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PlayScreen sets its own delegate, so the home screen's is set again for each video.
				Chartboost.setDelegate(videoDelegate);
				Chartboost.showRewardedVideo("Home Screen");
			}
		});
		if ("true".equals(getIntent().getStringExtra("isMigrant"))) {
			ShowMigrantWelcome(getIntent().getStringExtra("chipsKey"), getIntent().getStringExtra("owardsKey"));
		} else {
			OpenDailyBonus();
		}
	}

	/** Opens the day's bonus wheel while it is not played, else shows the offers at once. */
	private void OpenDailyBonus() {
		if (PreferenceData.isPlayedRoundSpin()) {
			ShowOffers();
		} else {
			// Opened once a day: the wheel closes with isOpenOffer, and onResume shows the offers.
			PreferenceData.setPlayedRoundSpin(true);
			startActivity(new Intent(this, Daily_bonus.class));
		}
	}

	/** The join popup, else the free gift on joining, as userConnect asked; each once. */
	private void ShowOffers() {
		if (C.isShowJoinPopup) {
			C.isShowJoinPopup = false;
			ShowJoinPopup();
		} else if (C.isFree_Gift_Join_Show) {
			C.isFree_Gift_Join_Show = false;
			ShowFreeGiftPopup();
		}
	}

	private Dialog Popup(int layout) {
		Dialog popup = new Dialog(this, R.style.Theme_Transparent);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(layout);
		return popup;
	}

	private View.OnClickListener Dismiss(final Dialog popup) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		};
	}

	/** The join_screen layout as a popup: joining credits its chips and owards. */
	private void ShowJoinPopup() {
		final Dialog join = Popup(R.layout.join_screen);
		((TextView) join.findViewById(R.id.joinHeaderText)).setText(C.joinHeaderText);
		((TextView) join.findViewById(R.id.joinChips)).setText(C.joinChips + " CHIPS");
		((TextView) join.findViewById(R.id.joinRewards)).setText(C.joinRewards + " OWARDS");
		((TextView) join.findViewById(R.id.text)).setText(C.btnText1 + " " + C.btnText2);
		join.findViewById(R.id.joinClose).setVisibility(View.VISIBLE);
		join.findViewById(R.id.joinClose).setOnClickListener(Dismiss(join));
		join.findViewById(R.id.cancel).setOnClickListener(Dismiss(join));
		join.findViewById(R.id.buyButtonFrameJoin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				join.dismiss();
				loader.ShowLoader();
				ServiceManager.updateJoinPopupRewardChips(handler);
			}
		});
		join.show();
	}

	/** The free gift that joining brings: its frame opens JoinScreen. */
	private void ShowFreeGiftPopup() {
		final Dialog gift = Popup(R.layout.free_gift_onjoin);
		gift.findViewById(R.id.free_gift_close).setOnClickListener(Dismiss(gift));
		gift.findViewById(R.id.freeGiftFrame).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gift.dismiss();
				startActivity(new Intent(HomeActivity.this, JoinScreen.class));
			}
		});
		gift.show();
	}

	/** The chips and owards an account migrated from the older game brought; then the day's wheel. */
	private void ShowMigrantWelcome(String chips, String owards) {
		Dialog welcome = Popup(R.layout.congratulation_screen);
		((TextView) welcome.findViewById(R.id.other_txt1)).setText(chips + " CHIPS");
		((TextView) welcome.findViewById(R.id.other_txt2)).setText(owards + " OWARDS");
		welcome.findViewById(R.id.collect_btn).setOnClickListener(Dismiss(welcome));
		welcome.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				OpenDailyBonus();
			}
		});
		welcome.show();
	}

	/** A credit's reply (video watched, join popup): the message and the new balances. */
	private void ShowEarned(String reply) {
		loader.DismissLoader();
		try {
			JSONObject responce = new JSONObject(reply);
			Toast.makeText(getApplicationContext(), "" + responce.getString("msg"), Toast.LENGTH_SHORT).show();
			PreferenceData.SetChips(responce.getLong("chips"));
			PreferenceData.SetReward(responce.getLong("rewards"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ShowBalance();
	}

	/** A watched video earns chips. */
	private ChartboostDelegate videoDelegate = new ChartboostDelegate() {

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			loader.ShowLoader();
			ServiceManager.showVideoToEarnChips(handler);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		Chartboost.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		Chartboost.onStop(this);
	}
}
