/*
 * Runs one slot machine screen: five reels of seven symbols drawn by wheel widgets, a bet of chips
 * per line times paylines, per-reel locks bought with chips, and offer popups, in-app purchases
 * and ads around the game. A spin starts in CheckChip. If the balance is short it only asks the
 * server for offers; otherwise ClickSpin deducts the bet, scrolls the unlocked wheels and asks
 * ServiceManager for the result. Replies come back as Handler messages, and SpinResponce turns the
 * returned grid into the per-reel drawable arrays that the adapters read. When the last unlocked
 * reel stops, the scroll listener shows wins, animates the counters and chains the next auto spin.
 * Shared flags such as IsSlotProgress, IsAutoSpin and the lock arrays gate every control, so a
 * spin must end through EnableControls or AutoSpinDelay before the player can act again.
 */
package com.bridevia;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Logger;
import utils.MagicTextView;
import utils.Music_Manager;
import utils.PreferenceData;

/**
 * The activity is its own click listener. onClick tells buttons apart by comparing the view with
 * each stored field, so a new button needs a field set in DefineIds, a registration in
 * SetClicklistner and a branch in onClick.
 */
public class PlayScreen extends Activity implements View.OnClickListener {

	/**
	 * Rebuilt on every CutChipsAnim call; it holds only the latest lock fee or refund label
	 * animation.
	 */
	TranslateAnimation Cut_chips_trans;
	TranslateAnimation WinRewardAdding;
	/**
	 * Display size from the default display's metrics, read in onCreate. ShowChipAddAnimation
	 * starts the win label at its centre, for example (540, 960) on a 1080 by 1920 screen.
	 */
	int HH, WW;
	/**
	 * Size of SlotLayoutScreen, read in a posted runnable after layout. InitSlotScreen divides it
	 * into cells of Width/5 by Height/3, and each wheel gets Height as its DeviceHeight.
	 */
	int Height, Width;
	/**
	 * isAutoSpinClicked and the three flags below record which offer's buy button started the
	 * purchase flow. Each buy button sets its own flag and clears the other three, and the
	 * purchase and inventory listeners accept a SKU only together with its flag.
	 */
	boolean isAutoSpinClicked;
	MagicTextView HeaderTextRewardNewtv;
	FrameLayout rewardBalanceNewBuy, chipsBalBuyFrame, autoSpinBuyFrame,
			buyFrame;
	boolean isRewardBalanceNewClicked, isChipsBalClicked, isBuyChipsClicked;

	TextView headerTextBuychips;

	TextView chipsBalHeaderText;
	String HeaderTextReward;
	TextView rewardBalNewOfferPrice, chipsBalOfferPrice;
	TextView rewardBalNewSavings, chipsBalSavings;
	String HeaderTextChipsBal;

	Dialog RewardBalNewOffer, chipsBalOfferPopup;

	private InterstitialAd mInterstitial;

	Dialog autoSpinBuyChipsPopup;
	Button closeRewardBalNew, closeAutoSpinPopup, chipsBalClose, closeMegaSale;
	TextView autoSpinSavings, specialOfferChips, specialOfferOwards,
			autoSpinOfferPrice, offerPrice, savings;
	LinearLayout owardsLinear, chipsLinear;
	TextView Reward_anim_txt;
	/**
	 * Screen position of Reward_anim_txt, captured by a layout listener. SetRewardAnim starts the
	 * flying reward label here, so it can only be read after the first layout pass.
	 */
	int[] reward_start;
	ImageView Max_Bet, Paytable, spin, Lobby;
	FrameLayout Chips_minus_layout, Chips_Plus_layout, Line_Minus_layout,
			Line_Plus_layout;
	int SlotFrame = 5;

	/**
	 * Holds the payline_data array of the latest winning spin reply. ClickSpin clears it to null,
	 * and DisableAllLock reads it to hold the winning reels for the next spin.
	 */
	JSONArray data;
	/**
	 * Flips together with IsAutoSpin on each long press and starts true, so it is false while auto
	 * spin runs. A plain tap, onPause or a short balance clears IsAutoSpin but leaves this false,
	 * which ShowPopups reads as a stopped auto spin; ShowPopups then sets it back to true.
	 */
	boolean isStoppedAutoSpin = true;
	TextView table_chips, table_reward, Chips, Line, Bet, chips_cut_anim,
			win_txt;
	ImageView win_img;
	/**
	 * Master symbol list: SlotObject[j] is the drawable for the letter code SlotName[j], so both
	 * arrays must keep the same order and length.
	 */
	int[] SlotObject = new int[] { R.drawable.card_queen, R.drawable.card_hulk,
			R.drawable.card_10, R.drawable.card_a, R.drawable.card_j,
			R.drawable.card_k, R.drawable.card_q };
	/**
	 * Drawables for reels 1 to 5, seven per reel. ParseData and each spin reply in SpinResponce
	 * replace their starting orders, and SlotAdapter reads them directly.
	 */
	int[] SlotObject1 = new int[] { R.drawable.card_queen, R.drawable.card_hulk,
			R.drawable.card_10, R.drawable.card_a, R.drawable.card_j,
			R.drawable.card_k, R.drawable.card_q };
	int[] SlotObject2 = new int[] { R.drawable.card_a, R.drawable.card_j,
			R.drawable.card_k, R.drawable.card_q, R.drawable.card_queen,
			R.drawable.card_hulk, R.drawable.card_10 };
	int[] SlotObject3 = new int[] { R.drawable.card_q, R.drawable.card_queen,
			R.drawable.card_k, R.drawable.card_hulk, R.drawable.card_10,
			R.drawable.card_a, R.drawable.card_j };
	int[] SlotObject4 = new int[] { R.drawable.card_k, R.drawable.card_a,
			R.drawable.card_j, R.drawable.card_q, R.drawable.card_queen,
			R.drawable.card_hulk, R.drawable.card_10 };
	int[] SlotObject5 = new int[] { R.drawable.card_10, R.drawable.card_a,
			R.drawable.card_j, R.drawable.card_queen, R.drawable.card_hulk,
			R.drawable.card_k, R.drawable.card_q };
	/**
	 * Letter codes used in the server grid. The lookup ignores case, so "E" and "e" both map to
	 * SlotObject[0].
	 */
	String SlotName[] = new String[] { "e", "d", "t", "a", "j", "k", "q" };
	String SlotName1[] = new String[] { "d", "a", "k", "e", "j", "t", "q" };
	String SlotName2[] = new String[] { "a", "t", "j", "q", "e", "d", "k" };
	String SlotName3[] = new String[] { "a", "j", "k", "q", "e", "d", "t" };
	String SlotName4[] = new String[] { "e", "t", "d", "k", "a", "j", "q" };
	String SlotName5[] = new String[] { "j", "d", "t", "a", "e", "k", "q" };
	/**
	 * Payline overlays line1 to line15; payline number n from the server shows Lines[n - 1].
	 */
	ImageView[] Lines = new ImageView[15];
	/**
	 * Lock boxes mark1 to mark5 and their overlays trans1 to trans5, one per reel; a visible
	 * overlay marks a reel locked for the next spin.
	 */
	CheckBox Lock[] = new CheckBox[5];
	FrameLayout LockLayout[] = new FrameLayout[5];
	/**
	 * Reels the player has locked, and paid for in LockCheck, for the coming spin. ClickSpin
	 * leaves these wheels still and sends their indexes to the server.
	 */
	boolean IsLock[] = new boolean[5];
	/**
	 * Reels whose lock box stays disabled for the following spin, filled by DisableAllLock.
	 * LockCheck ignores taps on these, and EnableControls keeps them dimmed.
	 */
	boolean IsPreviusLock[] = new boolean[5];

	int MaxLine = 15;
	/**
	 * Chips-per-line steps, filled in onCreate as C.chipsDiff * i + C.chipsStart for i from 0 to
	 * C.chipsCount. With a start of 10, a step of 10 and a count of 4 it holds 10, 20, 30, 40, 50.
	 */
	int[] Chips_Max = new int[C.chipsCount + 1];
	MagicTextView textWinChip, EvilCutChips;

	/**
	 * Number of active paylines, from 1 to MaxLine. It starts at the maximum, which matches the
	 * plus button dimmed in onCreate.
	 */
	int SelectedLine = MaxLine;
	int Current_Chips = 0;
	/**
	 * Current 35-symbol grid as the server sent it, first from the intent data and then from each
	 * spin reply. Every GetSpin request sends it back.
	 */
	JSONArray SlotInitial = new JSONArray();

	/**
	 * Letter codes per reel, seven rows each, cut from the flat grid: entry i * 5 + r belongs to
	 * row i of reel r + 1.
	 */
	String[] Reel1 = new String[7];
	String[] Reel2 = new String[7];
	String[] Reel3 = new String[7];
	String[] Reel4 = new String[7];
	String[] Reel5 = new String[7];

	/**
	 * One entry per winning payline of the current spin, kept in step across the three lists.
	 * ClickSpin clears them before each spin.
	 */
	ArrayList<String> WinObject = new ArrayList<String>();
	ArrayList<Integer> WinLineNo = new ArrayList<Integer>();
	ArrayList<Integer> WinLineMatch = new ArrayList<Integer>();
	/**
	 * Chips won, chips lost and rewards won by the last spin, set by SpinResponce from win_chips,
	 * lose_chips and win_rewards. The net chip change shown to the player is WinChips minus
	 * EvilChips.
	 */
	int WinChips = 0;
	int EvilChips = 0;
	int WinReward = 0;
	/**
	 * True from ClickSpin until EnableControls. While it is set, bet, line, lock, store, paytable
	 * and lobby taps do nothing.
	 */
	boolean IsSlotProgress = false;
	boolean IsAutoSpin = false;
	/**
	 * Set by the long press. Because onLongClick returns false, the view still delivers a click on
	 * release; onClick skips that one click and clears this flag.
	 */
	boolean IsLongClick = false;
	/**
	 * Set by CheckChip before each request. SpinResponce reads it to decide between applying a
	 * spin result and only showing offers.
	 */
	boolean HaveEnoughChips = true;

	/**
	 * Chip balance right after the bet is deducted. ShowChipAddAnimation counts the counter from
	 * here to Start plus the net win.
	 */
	long Start = 0;
	long End = 0;
	/**
	 * Ten progress cells, pro1 to pro10, filled by setProVisible.
	 */
	TextView[] progress = new TextView[10];

	/**
	 * Shared log tag for ad, billing and purchase messages.
	 */
	private static final String TAG = "Chartboost";
	/**
	 * When true, the adapters draw glows on the cells listed in Anim1 to Anim5 and evilAnim.
	 * ClickSpin clears it, and the scroll listener sets it on a win.
	 */
	boolean IsAnimation = false;

	/**
	 * Win highlight item indexes per reel, indexed by row 0 to 2 and holding row + 2. A value of
	 * -1 means no glow, and ClickSpin resets all of them.
	 */
	int[] Anim1 = new int[3];
	int[] Anim2 = new int[3];
	int[] Anim3 = new int[3];
	int[] Anim4 = new int[3];
	int[] Anim5 = new int[3];
	/**
	 * One red-highlighted item index per reel, for a winning line of code "d", or -1 when there is
	 * none.
	 */
	int[] evilAnim = new int[] { -1, -1, -1, -1, -1 };

	/**
	 * Count of filled progress cells, progress / 10, set by setProVisible. ClickSpin zeroes it,
	 * and ShowPopups compares it with spinsToCheckSpincountOfferpopup.
	 */
	int Num = 0;

	TextView textWinChipTrans;

	/**
	 * Screen positions of the chip and reward counters, refreshed by layout listeners. The chip
	 * and reward animations use them as targets.
	 */
	int[] Destination_chips, Destination_reward;
	/**
	 * Set from the isAngel and isDevil fields of a spin reply and cleared once the matching sound
	 * plays.
	 */
	boolean isAngelWin = false;
	boolean isDevilWin = false;

	// Offer popup data
	boolean isShowSpinCountofferPopup = false;
	boolean isShowRewardPopup = false;
	boolean isShowChipsBalPopup = false;

	/**
	 * Three parallel offer sets. The plain names hold spinCountOfferData, the Reward suffix holds
	 * rewardBalOfferData and the ChipsBal suffix holds chipsdBalOfferData; SpinResponce fills each
	 * set only when its show flag is true.
	 */
	String offerId,offerIdReward,offerIdChipsBal;
	int offerChips,offerChipsReward,ChipsBalofferChips;
	int rewards,rewardsReward,rewardsChipsBal;
	float offerPriceValue,offerPriceValueReward,offerPriceValueChipsBal;
	float basePrice,basePriceReward,basePriceChipsBal;
	String HeaderText;
	String offerSku, offerSkuReward, offerSkuChipsBal;
	String btnText,btnTextReward,btnTextChipsBal;
	String offerCatagory,offerCatagoryReward,offerCatagoryChipsBal;

	int spinCount, spinCountChipsBal, spinCountReward;

	/**
	 * The back key does nothing. The screen closes only through the Lobby button, which first
	 * stores the server's chip and reward totals.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);

		// Starts the ad SDK with ids from resources and attaches the delegate defined below. The
		// matching lifecycle calls are in onStart, onResume, onPause, onStop and onDestroy.
		Chartboost.startWithAppId(this, getResources().getString(
				R.string.chartboost_appId_reward), getResources().getString(
				R.string.chartboost_appSignature_reward));

		Chartboost.setLoggingLevel(CBLogging.Level.ALL);

		Chartboost.setDelegate(delegate);

		Chartboost.onCreate(this);

		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;

		// Fills the bet steps before the chip label and Current_Chips are set to the top step
		// below.
		for (int i = 0; i < Chips_Max.length; i++) {
			Chips_Max[i] = (C.chipsDiff * i) + C.chipsStart;
		}

		// When this animation ends, the win image, win text and both chip labels are stopped and
		// hidden.
		Rotateanimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		Rotateanimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				if (textWinChip.getAnimation() != null) {
					textWinChip.clearAnimation();
				}

				if (win_img.getAnimation() != null) {
					win_img.clearAnimation();
				}

				win_img.setVisibility(View.GONE);
				win_txt.setVisibility(View.GONE);

				if (EvilCutChips.getAnimation() != null) {
					EvilCutChips.clearAnimation();
				}

				textWinChip.setVisibility(View.GONE);
				EvilCutChips.setVisibility(View.GONE);

			}
		});

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		HH = displaymetrics.heightPixels;
		WW = displaymetrics.widthPixels;

		// The interstitial exists only when PreferenceData.isFull() is false, and SetRewardAnim
		// reaches FULL_ADS only under that same condition.
		if (!PreferenceData.isFull()) {

			mInterstitial = new InterstitialAd(PlayScreen.this);
			mInterstitial.setAdUnitId(getResources().getString(
					R.string.interstitial_ads_id));
		}

		// DefineIds must run first, because SetClicklistner and the label updates below use the
		// views it finds. InitHandler must run before any ServiceManager call that takes handler.
		loader = new Loader(PlayScreen.this);
		DefineIds();
		SetClicklistner();
		InitHandler();
		// The bet starts at the top step with all 15 lines, so both plus buttons are dimmed.
		Chips.setText("" + Chips_Max[Chips_Max.length - 1]);
		Current_Chips = Chips_Max[Chips_Max.length - 1];

		Line.setText("" + SelectedLine);
		ViewHelper.setAlpha(Chips_Plus_layout, 0.5f);
		ViewHelper.setAlpha(Line_Plus_layout, 0.5f);
		// Reads the starting grid from the DATA extra into the reel arrays before the posted
		// InitSlotScreen builds adapters on them.
		ParseData(getIntent().getExtras().getString("DATA"));

		// These layout listeners are never removed, so each layout pass refreshes the stored
		// screen positions. The reward label is hidden right after its position is taken.
		Reward_anim_txt.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						reward_start = new int[2];

						Reward_anim_txt.getLocationOnScreen(reward_start);

						Reward_anim_txt.setVisibility(View.GONE);
					}
				});

		table_chips.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						Destination_chips = new int[2];
						table_chips.getLocationOnScreen(Destination_chips);

					}

				});

		table_reward.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						Destination_reward = new int[2];
						table_reward.getLocationOnScreen(Destination_reward);

					}
				});

		// Posted so it runs after the first layout, when SlotLayoutScreen has a real size for the
		// cell parameters.
		SlotLayoutScreen.post(new Runnable() {

			@Override
			public void run() {
				Height = SlotLayoutScreen.getHeight();
				Width = SlotLayoutScreen.getWidth();
				System.out.println("WWWW: " + Width + "," + "," + "HHHH: "
						+ Height);
				InitSlotScreen();

			}
		});

		if (PreferenceData.ShowHowtoplay()) {
			Intent i = new Intent(PlayScreen.this, Howtoplay.class);
			startActivity(i);
		}

		// The bet label is chips per line times lines, for example 50 * 15 = 750.
		Bet.setText("BET : " + (Current_Chips * SelectedLine));

		// Billing is set up only if a mobile or wifi network is up at this point. Otherwise
		// mHelper stays null and the buy buttons do nothing.
		if (isNetworkAvaliable()) {
			initInApp();
		}
	}

	/**
	 * Returns true only when the mobile or the wifi network info exists and reports CONNECTED. Any
	 * other network type counts as offline here.
	 */
	public boolean isNetworkAvaliable() {
		ConnectivityManager manager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		return ((manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED))
				|| ((manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && (manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState() == NetworkInfo.State.CONNECTED));

	}

	/**
	 * When C.SHowAds is set, each call requests a fresh interstitial and shows it as soon as it
	 * loads. The listener is attached right after the load request.
	 */
	public void FULL_ADS() {
		if (C.SHowAds) {
			mInterstitial.loadAd(new AdRequest.Builder().build());
			mInterstitial.setAdListener(new ToastAdListener(
					getApplicationContext()) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					// Show the ad as soon as it has loaded.
					mInterstitial.show();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Chartboost.onDestroy(this);
	}

	/**
	 * Every control goes through onClick; the spin button also has a long press that toggles auto
	 * spin.
	 */
	private void SetClicklistner() {

		Chips_minus_layout.setOnClickListener(this);
		Chips_Plus_layout.setOnClickListener(this);
		Line_Minus_layout.setOnClickListener(this);
		Line_Plus_layout.setOnClickListener(this);
		table_chips.setOnClickListener(this);
		table_reward.setOnClickListener(this);
		Max_Bet.setOnClickListener(this);
		Paytable.setOnClickListener(this);
		spin.setOnClickListener(this);
		Lobby.setOnClickListener(this);
		spin.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// With all five reels locked a long press changes nothing, since no reel could
				// spin.
				if (!isAllLock()) {
					IsAutoSpin = !IsAutoSpin;

					isStoppedAutoSpin = !isStoppedAutoSpin;
					IsLongClick = true;
					Google_Analytics("Play Screen", "onClick", "Auto Spin");
					// Starting auto spin runs the first spin at once only when no spin is in
					// progress. Otherwise the running spin ends in AutoSpinDelay, which sees
					// IsAutoSpin and spins again.
					if (IsAutoSpin) {
						spin.setImageResource(R.drawable.stop_btn);
						if (!IsSlotProgress) {
							CheckChip();
						}
					} else {
						spin.setImageResource(R.drawable.spin_btn);

					}

				}
				return false;
			}
		});
	}

	/**
	 * Returns true only when every entry of IsLock is true. The loop stops at the first open reel,
	 * so {true, true, false, true, true} gives false.
	 */
	private boolean isAllLock() {
		boolean IsAllLock = false;
		for (int i = 0; i < IsLock.length; i++) {
			if (!IsLock[i]) {
				IsAllLock = false;
				break;
			} else {
				IsAllLock = true;
			}
		}
		return IsAllLock;
	}

	/**
	 * Looks up the fixed views, then finds the repeated ones by generated id names such as pro3 or
	 * line12, so the layout must keep those numbered ids.
	 */
	private void DefineIds() {
		main_layout = (FrameLayout) findViewById(R.id.main);
		SlotLayoutScreen = (LinearLayout) findViewById(R.id.slot_layout_screen);
		table_chips = (TextView) findViewById(R.id.table_chips);
		table_reward = (TextView) findViewById(R.id.table_reward);
		Chips = (TextView) findViewById(R.id.chips);
		Line = (TextView) findViewById(R.id.line);
		Bet = (TextView) findViewById(R.id.Bet);
		Max_Bet = (ImageView) findViewById(R.id.Max_Bet);
		Paytable = (ImageView) findViewById(R.id.paytable);
		spin = (ImageView) findViewById(R.id.spin);
		Lobby = (ImageView) findViewById(R.id.lobby);
		Chips_minus_layout = (FrameLayout) findViewById(R.id.chips_Minius_layout);
		Chips_Plus_layout = (FrameLayout) findViewById(R.id.chips_plus_layout);
		Line_Minus_layout = (FrameLayout) findViewById(R.id.line_minus_layout);
		Line_Plus_layout = (FrameLayout) findViewById(R.id.line_plus_layout);
		chips_cut_anim = (TextView) findViewById(R.id.table_chips_anim);
		win_img = (ImageView) findViewById(R.id.win_img);
		win_txt = (TextView) findViewById(R.id.win_txt);
		win_img.setVisibility(View.GONE);
		win_txt.setVisibility(View.GONE);

		Reward_anim_txt = (TextView) findViewById(R.id.reward_anim_txt);

		// Progress cells start empty with a transparent background.
		for (int i = 0; i < progress.length; i++) {
			progress[i] = (TextView) findViewById(getResources().getIdentifier(
					"pro" + (i + 1), "id", getPackageName()));
			progress[i].setBackgroundColor(0);
		}
		textWinChipTrans = (TextView) findViewById(R.id.win_chip_trans);
		textWinChipTrans.setVisibility(View.GONE);

		textWinChip = (MagicTextView) findViewById(R.id.win_chip);
		textWinChip.setTextColor(Color.parseColor("#44305F"));
		textWinChip.setStroke(3, Color.parseColor("#8F75CD"));
		textWinChip.setVisibility(View.GONE);

		EvilCutChips = (MagicTextView) findViewById(R.id.evil_chip);
		EvilCutChips.setTextColor(Color.parseColor("#F01C34"));
		EvilCutChips.setStroke(3, Color.parseColor("#8F75CD"));
		EvilCutChips.setVisibility(View.GONE);

		// All payline overlays start hidden; ShowLine and ShowWinLine show them later.
		for (int i = 0; i < Lines.length; i++) {
			Lines[i] = (ImageView) findViewById(getResources().getIdentifier(
					"line" + (i + 1), "id", getPackageName()));
			Lines[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < Lock.length; i++) {
			Lock[i] = (CheckBox) findViewById(getResources().getIdentifier(
					"mark" + (i + 1), "id", getPackageName()));
			LockLayout[i] = (FrameLayout) findViewById(getResources()
					.getIdentifier("trans" + (i + 1), "id", getPackageName()));
		}
		for (int i = 0; i < Lock.length; i++) {
			Lock[i].setOnCheckedChangeListener(LockCheck);
		}

		// zoom animates the win and loss labels, and alpha animates the winning paylines.
		zoom = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_in);
		alpha = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.alpha);
		RefreshData();

		table_reward.setText("" + PreferenceData.GetReward());
	}

	/**
	 * Tags the event with this class name as the screen dimension, then sends it with no value.
	 */
	public void Google_Analytics(String category, String action, String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", PlayScreen.class.getName());

		easyTracker.send(MapBuilder.createEvent(category, // Event category
				action, // Event action
				label, // Event label
				null) // Event value
				.build());
	}

	/**
	 * Handles a tap on a reel's lock box while no spin or auto spin runs. Locking charges a fee
	 * from C.DeductValue, indexed by how many reels are then locked minus one; unlocking refunds
	 * the fee of the tier just freed. Reels set in IsPreviusLock ignore taps.
	 */
	CompoundButton.OnCheckedChangeListener LockCheck = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// The changed box is found by comparing it with each Lock entry. IsLock is toggled
			// before counting, so cnt is the new number of locked reels minus one.
			int cnt = 0;
			if (!IsSlotProgress && !IsAutoSpin) {
				for (int i = 0; i < Lock.length; i++) {
					System.out.println("IsPreviusLock:i value:"
							+ IsPreviusLock[i]);
					if (buttonView == Lock[i] && !IsPreviusLock[i]) {
						IsLock[i] = !IsLock[i];
						cnt = 0;
						for (int ii = 0; ii < IsLock.length; ii++) {
							if (IsLock[ii]) {
								cnt++;
							}
						}
						cnt -= 1;
						if (IsLock[i]) {
							// Locking a second reel gives cnt 1 and charges C.DeductValue[1]. A
							// fifth lock gives cnt 4 and is refused, as is any lock the balance
							// cannot cover.
							if (cnt <= 3
									&& PreferenceData.GetChips() >= C.DeductValue[cnt]) {
								LockLayout[i].setVisibility(View.VISIBLE);
								CutChipsAnim(true, C.DeductValue[cnt]);

							} else {
								// A refused lock is undone and the box is set back to checked, the
								// state DisableAllLock gives open reels. If that changes the box,
								// this listener runs once more, repeats the same check and again
								// ends with IsLock[i] false.
								IsLock[i] = !IsLock[i];
								Lock[i].setChecked(true);
							}
						} else {
							// With two reels still locked, cnt is 1 and C.DeductValue[2] comes
							// back, the fee paid for the third lock. With none left, cnt is -1 and
							// C.DeductValue[0] is refunded.
							LockLayout[i].setVisibility(View.INVISIBLE);
							if (cnt < 0) {

								CutChipsAnim(false, C.DeductValue[0]);
							} else {

								CutChipsAnim(false, C.DeductValue[cnt + 1]);
							}
						}
					}
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void setProVisible(int num) {

		// Integer division gives the number of filled cells. For example, 47 fills cells 1 to 4
		// and shows their numbers, and 100 or more fills all ten.
		Num = num / 10;
		System.out.println("nummmmmm::::" + Num);
		for (int i = 0; i < progress.length; i++) {
			if (i <= (Num - 1)) {
				progress[i].setText("" + (i + 1));
				progress[i].setBackgroundColor(getResources().getColor(
						R.color.green_back));
			} else {

				progress[i].setText("");
				progress[i].setBackgroundColor(0);
			}
		}
	}

	/**
	 * Reads flag, progress and slotInitial from the intent JSON and fills the reel arrays and
	 * drawables. The grid needs at least 35 entries. When flag is false or parsing fails, initial
	 * stays empty, and the first get below throws because the copy runs outside the try.
	 */
	private void ParseData(String Data) {

		boolean flag = false;
		ArrayList<String> initial = new ArrayList<String>();
		try {
			JSONObject data = new JSONObject(Data);
			flag = data.getBoolean("flag");
			if (flag) {
				setProVisible(data.getInt("progress"));
				JSONArray slot = data.getJSONArray("slotInitial");
				this.SlotInitial = slot;
				for (int i = 0; i < slot.length(); i++) {
					initial.add(slot.getString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flat grid runs row by row in five columns. For example, entry 12 is row 2 of reel 3,
		// since 12 = 2 * 5 + 2.
		for (int i = 0; i < Reel1.length; i++) {
			this.Reel1[i] = initial.get(i * 5);
			this.Reel2[i] = initial.get(i * 5 + 1);
			this.Reel3[i] = initial.get(i * 5 + 2);
			this.Reel4[i] = initial.get(i * 5 + 3);
			this.Reel5[i] = initial.get(i * 5 + 4);
		}
		// Each code is matched against SlotName, ignoring case, and replaced with the drawable at
		// the same index. A code with no match leaves that cell's previous drawable in place.
		for (int i = 0; i < Reel1.length; i++) {
			for (int j = 0; j < SlotName.length; j++) {
				if (Reel1[i].equalsIgnoreCase(SlotName[j])) {
					this.SlotObject1[i] = SlotObject[j];
				}
				if (Reel2[i].equalsIgnoreCase(SlotName[j])) {
					this.SlotObject2[i] = SlotObject[j];
				}
				if (Reel3[i].equalsIgnoreCase(SlotName[j])) {
					this.SlotObject3[i] = SlotObject[j];
				}
				if (Reel4[i].equalsIgnoreCase(SlotName[j])) {
					this.SlotObject4[i] = SlotObject[j];
				}
				if (Reel5[i].equalsIgnoreCase(SlotName[j])) {
					this.SlotObject5[i] = SlotObject[j];
				}
			}
		}
	}

	private void RefreshData() {
		table_chips.setText("" + PreferenceData.GetChips());
	}

	/**
	 * The Handler is built on the thread running onCreate, so replies are handled on the main
	 * thread and may touch views directly. GETSPIN and GETUSERCHIPREWARD do not dismiss the
	 * loader: spin requests never show one, and the latter closes the screen.
	 */
	private void InitHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Response codes are told apart only by msg.what. Codes Response.BUY and
				// Response.SHOWVIDEOTOEARNREWARD both store the returned chips and rewards and show the server message.
				if (msg.what == Response.BUY) {
					loader.DismissLoader();

					try {
						JSONObject jsonObject = new JSONObject(
								msg.obj.toString());
						Toast.makeText(getApplicationContext(),
								"" + jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
						PreferenceData.SetChips(jsonObject.getLong("chips"));
						PreferenceData.SetReward(jsonObject.getLong("rewards"));
						table_chips.setText(""
								+ PreferenceData.GetChips());
						table_reward.setText(""
								+ PreferenceData.GetReward());

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// ClickSpin starts the wheels before sending the request, so this reply arrives
				// after scrolling has begun; the scroll listener shows the win.
				if (msg.what == Response.GETSPIN) {
					Logger.Print("GETSPIN::" + msg.obj.toString());
					SpinResponce(msg.obj.toString());
				}
				if (msg.what == Response.GETPAYTABLE) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					Intent i = new Intent(PlayScreen.this, Paytable.class);
					i.putExtra("DATA", data);
					startActivity(i);
				}
				// Reply to the Lobby button. Both balances are stored and the screen closes with a
				// slide, even when the JSON lacks a key.
				if (msg.what == Response.GETUSERCHIPREWARD) {
					try {
						JSONObject responce = new JSONObject(msg.obj.toString());
						PreferenceData.SetReward(Long.parseLong(responce
								.getString("rewards")));
						PreferenceData.SetChips(Long.parseLong(responce
								.getString("chips")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
					overridePendingTransition(R.anim.none, R.anim.lefttoright);

				} else if (msg.what == Response.GETCHIPSTORE) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					Intent i = new Intent(PlayScreen.this, ChipStore.class);
					i.putExtra("DATA", data);
					i.putExtra("title", "CHIPS STORE");
					startActivity(i);

					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} else if (msg.what == Response.GETREWARDSTORE) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					Intent i = new Intent(PlayScreen.this, ChipStore.class);
					i.putExtra("DATA", data);
					i.putExtra("title", "REWARDS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} else if (msg.what == Response.SHOWVIDEOTOEARNREWARD) {
					loader.DismissLoader();
					try {
						JSONObject responce = new JSONObject(msg.obj.toString());
						PreferenceData.SetReward(responce.getLong("rewards"));
						PreferenceData.SetChips(responce.getLong("chips"));
						Toast.makeText(getApplicationContext(),
								"" + responce.getString("msg"),
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					table_chips.setText("" + PreferenceData.GetChips());
					table_reward.setText("" + PreferenceData.GetReward());
				}
				return false;
			}
		});
	}

	/**
	 * Re-reads the stored balances each time the screen returns, so changes made on other screens
	 * show here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		table_chips.setText("" + PreferenceData.GetChips());
		table_reward.setText("" + PreferenceData.GetReward());
		Chartboost.onResume(this);

	}

	/**
	 * Applies one GetSpin reply. Offer data for all three offers is read first. Then, only if the
	 * bet was affordable, it reads the new grid, win lines and amounts; the chip balance is stored
	 * in both cases. An absent key or bad number stops parsing at that point through the catch,
	 * leaving later fields as the previous spin set them.
	 */
	private void SpinResponce(String responceData) {

		ArrayList<String> spinedArray = new ArrayList<String>();

		try {
			JSONObject responce = new JSONObject(responceData);
			isAngelWin = responce.getBoolean("isAngel");
			isDevilWin = responce.getBoolean("isDevil");
			isShowSpinCountofferPopup = responce
					.getBoolean("spinCountOfferPopupShow");

			// Each offer block reads its own nested object: category, SKU, button text, header,
			// the id under _id.$id, price and offer_price as strings parsed to float, and the
			// reward and chip counts.
			if (isShowSpinCountofferPopup) {

				offerCatagory = responce.getJSONObject("spinCountOfferData")
						.getString("offer_category");
				offerSku = responce.getJSONObject("spinCountOfferData")
						.getString("sku");
				btnText = responce.getJSONObject("spinCountOfferData")
						.getString("btnText");
				HeaderText = responce.getJSONObject("spinCountOfferData")
						.getString("headerText");
				offerId = responce.getJSONObject("spinCountOfferData")
						.getJSONObject("_id").getString("$id");
				basePrice = Float
						.parseFloat(responce.getJSONObject("spinCountOfferData")
								.getString("price"));
				offerPriceValue = Float
						.parseFloat(responce.getJSONObject("spinCountOfferData")
								.getString("offer_price"));
				rewards = responce.getJSONObject("spinCountOfferData").getInt(
						"rewards");
				offerChips = responce.getJSONObject("spinCountOfferData")
						.getInt("chips");

			}

			isShowRewardPopup = responce.getBoolean("rewardBalOfferPopupShow");

			if (isShowRewardPopup) {

				offerCatagoryReward = responce.getJSONObject(
						"rewardBalOfferData").getString("offer_category");
				offerSkuReward = responce.getJSONObject("rewardBalOfferData")
						.getString("sku");
				btnTextReward = responce.getJSONObject("rewardBalOfferData")
						.getString("btnText");
				HeaderTextReward = responce.getJSONObject("rewardBalOfferData")
						.getString("headerText");
				offerIdReward = responce.getJSONObject("rewardBalOfferData")
						.getJSONObject("_id").getString("$id");
				basePriceReward = Float.parseFloat(responce.getJSONObject(
						"rewardBalOfferData").getString("price"));
				offerPriceValueReward = Float.parseFloat(responce.getJSONObject(
						"rewardBalOfferData").getString("offer_price"));
				rewardsReward = responce.getJSONObject("rewardBalOfferData")
						.getInt("rewards");
				offerChipsReward = responce.getJSONObject("rewardBalOfferData")
						.getInt("chips");

			}

			isShowChipsBalPopup = responce.getBoolean("chipsBalOfferPopupShow");

			if (isShowChipsBalPopup) {

				offerCatagoryChipsBal = responce.getJSONObject(
						"chipsdBalOfferData").getString("offer_category");
				offerSkuChipsBal = responce.getJSONObject("chipsdBalOfferData")
						.getString("sku");
				btnTextChipsBal = responce.getJSONObject("chipsdBalOfferData")
						.getString("btnText");
				HeaderTextChipsBal = responce.getJSONObject(
						"chipsdBalOfferData").getString("headerText");
				offerIdChipsBal = responce.getJSONObject("chipsdBalOfferData")
						.getJSONObject("_id").getString("$id");
				basePriceChipsBal = Float
						.parseFloat(responce.getJSONObject("chipsdBalOfferData")
								.getString("price"));
				offerPriceValueChipsBal = Float
						.parseFloat(responce.getJSONObject("chipsdBalOfferData")
								.getString("offer_price"));
				rewardsChipsBal = responce.getJSONObject("chipsdBalOfferData")
						.getInt("rewards");
				ChipsBalofferChips = responce.getJSONObject(
						"chipsdBalOfferData").getInt("chips");

			}

			// Setting SlotInitial here makes the next request send this grid back. The rows are
			// cut and mapped exactly as in ParseData.
			if (HaveEnoughChips) {
				boolean flag = responce.getJSONObject("paylineWin").getBoolean(
						"flag");
				JSONArray spined = responce.getJSONArray("spinedSlot");
				this.SlotInitial = spined;
				for (int i = 0; i < spined.length(); i++) {
					spinedArray.add(spined.getString(i));
				}
				for (int i = 0; i < Reel1.length; i++) {
					this.Reel1[i] = spinedArray.get(i * 5);
					this.Reel2[i] = spinedArray.get(i * 5 + 1);
					this.Reel3[i] = spinedArray.get(i * 5 + 2);
					this.Reel4[i] = spinedArray.get(i * 5 + 3);
					this.Reel5[i] = spinedArray.get(i * 5 + 4);
				}
				for (int i = 0; i < Reel1.length; i++) {
					for (int j = 0; j < SlotName.length; j++) {
						if (Reel1[i].equalsIgnoreCase(SlotName[j])) {
							this.SlotObject1[i] = SlotObject[j];
						}
						if (Reel2[i].equalsIgnoreCase(SlotName[j])) {
							this.SlotObject2[i] = SlotObject[j];
						}
						if (Reel3[i].equalsIgnoreCase(SlotName[j])) {
							this.SlotObject3[i] = SlotObject[j];
						}
						if (Reel4[i].equalsIgnoreCase(SlotName[j])) {
							this.SlotObject4[i] = SlotObject[j];
						}
						if (Reel5[i].equalsIgnoreCase(SlotName[j])) {
							this.SlotObject5[i] = SlotObject[j];
						}
					}
				}
				// Each payline entry gives a line number, a symbol code, a match count and a row
				// array with one row per reel, in reel order. Rows of code "d" go to evilAnim and
				// other rows go to that reel's Anim array. Row + 2 is the wheel item index, so row
				// 1 lands on item 3, the item each wheel starts on.
				if (flag) {
					data = responce.getJSONObject("paylineWin").getJSONArray(
							"payline_data");
					for (int i = 0; i < data.length(); i++) {
						int no = data.getJSONObject(i).getInt("no");
						String obj = data.getJSONObject(i).getString("object");
						int match = data.getJSONObject(i).getInt("match");
						WinObject.add(obj);
						WinLineNo.add(no);
						WinLineMatch.add(match);
						JSONArray position = data.getJSONObject(i).getJSONArray(
								"row");

						// For "d" each reel has one red slot, and a later line on the same reel
						// overwrites an earlier one.
						if (obj.equals("d")) {
							for (int in = 0; in < position.length(); in++) {
								int pos = position.getInt(in);
								if (in == 0) {

									this.evilAnim[in] = pos + 2;
								} else if (in == 1) {

									this.evilAnim[in] = pos + 2;
								} else if (in == 2) {

									this.evilAnim[in] = pos + 2;
								} else if (in == 3) {

									this.evilAnim[in] = pos + 2;
								} else if (in == 4) {

									this.evilAnim[in] = pos + 2;
								}
							}
						} else {
							// The Anim arrays hold three cells indexed by row, so rows must be 0
							// to 2.
							for (int in = 0; in < position.length(); in++) {
								int pos = position.getInt(in);
								if (in == 0) {
									this.Anim1[pos] = pos + 2;
								} else if (in == 1) {
									this.Anim2[pos] = pos + 2;
								} else if (in == 2) {
									this.Anim3[pos] = pos + 2;
								} else if (in == 3) {
									this.Anim4[pos] = pos + 2;
								} else if (in == 4) {
									this.Anim5[pos] = pos + 2;
								}
							}
						}
					}
				}
				// Locked reels keep their drawn symbols; only unlocked reels are redrawn from the
				// new arrays.
				if (!IsLock[0]) {

					slotAdapter1.notifyDataChangedEvent();

				}
				if (!IsLock[1]) {

					slotAdapter2.notifyDataChangedEvent();

				}
				if (!IsLock[2]) {

					slotAdapter3.notifyDataChangedEvent();

				}
				if (!IsLock[3]) {

					slotAdapter4.notifyDataChangedEvent();

				}
				if (!IsLock[4]) {

					slotAdapter5.notifyDataChangedEvent();

				}

				// Stores the amounts for the win display. The reward balance is saved now, while
				// SetRewardAnim adds the win to the counter later.
				setProVisible(responce.getInt("progress"));
				WinChips = responce.getInt("win_chips");
				EvilChips = responce.getInt("lose_chips");
				WinReward = responce.getInt("win_rewards");
				PreferenceData.SetReward(responce.getLong("rewards"));
			}

			// Stores the server's chip balance, replacing the local value that ClickSpin deducted.
			PreferenceData.SetChips(Long.parseLong(responce.getString("chips")));

			// A short balance sent the request only for offers. Each flagged offer opens its
			// popup, and if none is flagged a plain alert leads to the chip store.
			if (!HaveEnoughChips) {

				if (isShowSpinCountofferPopup) {
					ShowBuyChipsPopup();
				}

				if (isShowRewardPopup) {
					ShowRewardBalOfferPopup();
				}

				if (isShowChipsBalPopup) {
					ShowChipsBalOfferPopup();
				}
				if (!isShowChipsBalPopup && !isShowRewardPopup
						&& !isShowSpinCountofferPopup) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							PlayScreen.this)
							.setCancelable(false)
							.setMessage(
									"You don't have enough chips to bet.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											loader.ShowLoader();
											ServiceManager
													.GetChipStore(handler);
											dialog.cancel();
										}
									}).create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Results of launchPurchaseFlow, started with RC_REQUEST, arrive here and go to the billing
	 * helper first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Flies a temporary "+N" reward label from Reward_anim_txt to the reward counter over 1.5 s,
	 * then removes it and counts the counter up. With a start of (400, 900), a label width of 60
	 * and a target of (600, 50), the label starts at x 370 and moves by (290, -850).
	 */
	private void SetRewardAnim() {

		// measure(0, 0) gives the hidden label a size before it is drawn.
		Reward_anim_txt.measure(0, 0);
		float startX = reward_start[0] - (Reward_anim_txt.getMeasuredWidth() / 2);
		float startY = reward_start[1];
		float endX = (Destination_reward[0] - startX)
				+ Reward_anim_txt.getMeasuredWidth();
		float endY = Destination_reward[1] - startY;

		// The screen coordinates are applied as margins inside main_layout.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) startX, (int) startY, 0, 0);
		final TextView textView = new TextView(getApplicationContext());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(20);
		textView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.reward_left, 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		main_layout.addView(textView);
		WinRewardAdding = new TranslateAnimation(0, endX, 0, endY);
		WinRewardAdding.setDuration(1500);
		WinRewardAdding.setFillAfter(false);
		textView.setVisibility(View.VISIBLE);
		textView.setText("+" + WinReward);
		textView.startAnimation(WinRewardAdding);
		WinRewardAdding.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (textView.getAnimation() != null) {
					textView.clearAnimation();
				}

				main_layout.removeView(textView);

				Reward_anim_txt.setVisibility(View.GONE);


					// Each reward win increments evenValue. When PreferenceData.isFull() is false,
					// it also turns auto spin off and shows an ad: the first reward plays a
					// rewarded video, the second an interstitial, and so on.
					evenValue++;
					if (!PreferenceData.isFull()) {

						IsAutoSpin = false;
						spin.setImageResource(R.drawable.spin_btn);

						// Alternate between an interstitial and a rewarded video
						if (evenValue % 2 == 0) {
							FULL_ADS();
						} else {

							Chartboost.showRewardedVideo("Achievements");
						}

					}
				


				// The counter animation works on ints, so a reward at or above Integer.MAX_VALUE
				// is written directly. Otherwise it counts from the old total to the stored one;
				// for example, a stored 1200 with WinReward 200 counts from 1000 to 1200.
				if (PreferenceData.GetReward() >= Integer.MAX_VALUE) {
					table_reward.setText("" + PreferenceData.GetReward());
				} else {
					int value = ((int) PreferenceData.GetReward())
							- WinReward;
					int end = (int) PreferenceData.GetReward();

					IncrementCounterReward(value, end);
					WinReward = 0;
				}
			}
		});
	}

	/**
	 * Leaving the screen ends auto spin. A spin already running still finishes, then restores the
	 * controls instead of starting another.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		IsAutoSpin = false;
		spin.setImageResource(R.drawable.spin_btn);
		Chartboost.onPause(this);
	}

	/**
	 * Counts reward animations for the ad alternation in SetRewardAnim.
	 */
	int evenValue = 0;

	/**
	 * Every branch except spin is ignored while a spin or auto spin runs.
	 */
	@Override
	public void onClick(View v) {

		if (v == Chips_minus_layout) {

			if (!IsSlotProgress && !IsAutoSpin) {
				// Steps down by one C.chipsDiff while above the lowest step; the minus button dims
				// at C.chipsStart.
				if (Current_Chips > Chips_Max[0]) {

					Current_Chips -= C.chipsDiff;
					// ShowLine with false refreshes the labels and clears win animations but
					// leaves the payline overlays as they are.
					ShowLine(SelectedLine, false);

					ViewHelper.setAlpha(Chips_Plus_layout, 1f);
				}
				if (Current_Chips <= C.chipsStart) {

					ViewHelper.setAlpha(Chips_minus_layout, 0.5f);
				}
				Google_Analytics("Play Screen", "onClick", "Chips minus");

			}
		} else if (v == Chips_Plus_layout) {

			if (!IsSlotProgress && !IsAutoSpin) {
				// Steps up to the top value, Chips_Max[C.chipsCount], and dims the plus button
				// there.
				if (Current_Chips < Chips_Max[C.chipsCount]) {

					Current_Chips += C.chipsDiff;

					ShowLine(SelectedLine, false);
					ViewHelper.setAlpha(Chips_minus_layout, 1f);
				}
				if (Current_Chips >= Chips_Max[C.chipsCount]) {

					ViewHelper.setAlpha(Chips_Plus_layout, 0.5f);
				}
				Google_Analytics("Play Screen", "onClick", "Chips plus");

			}
		} else if (v == Line_Minus_layout) {

			if (!IsSlotProgress && !IsAutoSpin) {
				// Lines range from 1 to MaxLine, and ShowLine with true shows exactly the first
				// SelectedLine overlays.
				if (SelectedLine > 1) {
					SelectedLine--;
					ShowLine(SelectedLine, true);

					ViewHelper.setAlpha(Line_Plus_layout, 1f);
				}
				if (SelectedLine <= 1) {

					ViewHelper.setAlpha(Line_Minus_layout, 0.5f);
				}
				Google_Analytics("Play Screen", "onClick", "Line minus");

			}
		} else if (v == Line_Plus_layout) {

			if (!IsSlotProgress && !IsAutoSpin) {
				if (SelectedLine < MaxLine) {

					SelectedLine++;
					ShowLine(SelectedLine, true);
					ViewHelper.setAlpha(Line_Minus_layout, 1f);
				}
				if (SelectedLine >= MaxLine) {

					ViewHelper.setAlpha(Line_Plus_layout, 0.5f);
				}
				Google_Analytics("Play Screen", "onClick", "Line plus");

			}
		} else if (v == Max_Bet) {

			// Sets the highest bet, the top chip step on all 15 lines, and dims both plus buttons.
			if (!IsSlotProgress && !IsAutoSpin) {
				SelectedLine = MaxLine;
				Current_Chips = Chips_Max[C.chipsCount];

				ViewHelper.setAlpha(Chips_Plus_layout, 0.5f);
				ViewHelper.setAlpha(Line_Plus_layout, 0.5f);
				ViewHelper.setAlpha(Line_Minus_layout, 1f);
				ViewHelper.setAlpha(Chips_minus_layout, 1f);

				Google_Analytics("Play Screen", "onClick", "Max bet");

				ShowLine(SelectedLine, true);
			}
		} else if (v == Paytable) {

			// The GETPAYTABLE reply opens the paytable screen.
			if (!IsSlotProgress && !IsAutoSpin) {
				loader.ShowLoader();
				Google_Analytics("Play Screen", "onClick", "Paytable");

				ServiceManager.GetPayTable(handler);
			}
		} else if (v == spin) {

			// A tap during auto spin stops it, except for the click that follows the long press
			// that started it.
			if (IsAutoSpin && !IsLongClick) {
				IsAutoSpin = false;
				spin.setImageResource(R.drawable.spin_btn);
				Music_Manager.StopWin();
			}

			// A tap during a running spin only stops auto spin. A tap in the pause between auto
			// spins stops auto spin and also starts one manual spin.
			if (!IsSlotProgress && !IsLongClick) {
				Music_Manager.StopWin();
				Google_Analytics("Play Screen", "onClick", "Spin");

				CheckChip();
			}
			// Cleared after every click, so only one click is skipped after a long press.
			IsLongClick = false;
		} else if (v == Lobby) {

			// Marks HomeActivity to refresh its chips and fetches the totals; the
			// GETUSERCHIPREWARD reply closes this screen.
			if (!IsSlotProgress && !IsAutoSpin) {
				IsAutoSpin = false;
				HomeActivity.isUpdateChips = true;
				loader.ShowLoader();
				Google_Analytics("Play Screen", "onClick", "Lobby");

				ServiceManager.GetChips(handler);
			}
		} else if (v == table_chips) {

			if (!IsSlotProgress && !IsAutoSpin) {
				loader.ShowLoader();
				Google_Analytics("Play Screen", "onClick", "Chip");

				ServiceManager.GetChipStore(handler);
			}
		} else if (v == table_reward) {

			if (!IsSlotProgress && !IsAutoSpin) {
				loader.ShowLoader();
				Google_Analytics("Play Screen", "onClick", "Reward");

				ServiceManager.GetRewardStore(handler);
			}
		}

	}

	/**
	 * Charges or refunds a lock fee. The stored balance and counter change at once while the label
	 * moves over 500 ms. With a balance of 1000 and a fee of 100, a charge shows 900 and a rising
	 * "-100"; a refund shows 1100 and a "+100" dropping into the counter.
	 */
	protected void CutChipsAnim(final boolean deduct, final int DeductChips) {

		// targetX equals startX, so endX is 0 and the label moves only vertically, 100 pixels above
		// the chip counter.
		float targetX = Destination_chips[0] - table_chips.getMeasuredWidth() / 2,
				targetY = Destination_chips[1] - 100.0f;

		float startX = Destination_chips[0] - (table_chips.getMeasuredWidth() / 2), startY = Destination_chips[1];

		float endX = targetX - startX;
		float endY = targetY - startY;

		// deduct true takes a lock fee, and the label rises from the counter. false refunds it, and
		// the reversed translation brings the label down into the counter.
		if (deduct) {
			chips_cut_anim.setText("-" + DeductChips);
			PreferenceData.SetChips(PreferenceData.GetChips() - DeductChips);
			table_chips.setText("" + PreferenceData.GetChips());

			Logger.Print("WEEEE  ShowChipAddAnimation: " + startX + ", " + endX
					+ ", " + startY + ", " + endY);
			Cut_chips_trans = new TranslateAnimation(0, endX, 0, endY);
			Cut_chips_trans.setDuration(500);
			Cut_chips_trans.setFillAfter(false);
			chips_cut_anim.setVisibility(View.VISIBLE);

			Cut_chips_trans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (chips_cut_anim.getAnimation() != null) {
						chips_cut_anim.clearAnimation();
					}

					chips_cut_anim.setVisibility(View.GONE);

				}
			});
			chips_cut_anim.startAnimation(Cut_chips_trans);
		} else {
			chips_cut_anim.setText("+" + DeductChips);
			PreferenceData.SetChips(PreferenceData.GetChips() + DeductChips);
			table_chips.setText("" + PreferenceData.GetChips());

			Logger.Print("WEEEE  ShowChipAddAnimation: " + startX + ", " + endX
					+ ", " + startY + ", " + endY);
			Cut_chips_trans = new TranslateAnimation(endX, 0, endY, 0);
			Cut_chips_trans.setDuration(500);
			Cut_chips_trans.setFillAfter(false);
			chips_cut_anim.setVisibility(View.VISIBLE);

			Cut_chips_trans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (chips_cut_anim.getAnimation() != null) {
						chips_cut_anim.clearAnimation();
					}

					chips_cut_anim.setVisibility(View.GONE);

				}
			});
			chips_cut_anim.startAnimation(Cut_chips_trans);
		}

	}

	/**
	 * Refreshes the screen after any bet change. With IsAll true, the first n overlays are shown
	 * and the rest hidden. Then every overlay with an animation attached is stopped and hidden,
	 * even one just shown, as are the win and loss labels. Finally the line, chips and bet labels
	 * are rewritten.
	 */
	private void ShowLine(int n, boolean IsAll) {
		if (IsAll) {

			for (int i = 0; i < Lines.length; i++) {
				Lines[i].setVisibility(View.GONE);
			}

			for (int i = 0; i < n; i++) {
				Lines[i].setVisibility(View.VISIBLE);
			}
		}
		for (int i = 0; i < Lines.length; i++) {
			if (Lines[i].getAnimation() != null) {
				Lines[i].clearAnimation();
				Lines[i].setVisibility(View.GONE);
			}

		}

		if (textWinChip.getAnimation() != null) {
			textWinChip.clearAnimation();
			textWinChip.setVisibility(View.GONE);
		}

		if (EvilCutChips.getAnimation() != null) {
			EvilCutChips.clearAnimation();
			EvilCutChips.setVisibility(View.GONE);
		}
		Line.setText("" + SelectedLine);
		Chips.setText("" + Current_Chips);
		Bet.setText("BET : " + (Current_Chips * SelectedLine));
	}

	// Slot screen
	LinearLayout SlotLayoutScreen;

	/**
	 * Builds the five wheels once the slot area has a size. All cells share one LayoutParams of a
	 * fifth of the width by a third of the height, so three cells of each reel fill the area. The
	 * wheels are added in order with ids 1 to 5.
	 */
	private void InitSlotScreen() {

		Params = new FrameLayout.LayoutParams(Width / 5, Height / 3, Gravity.CENTER);

		AddSlotPerLine(1, true);
		AddSlotPerLine(2, true);
		AddSlotPerLine(3, true);
		AddSlotPerLine(4, true);
		AddSlotPerLine(5, true);

	}

	/**
	 * Cell size shared by every slot cell. InitSlotScreen sets it before any adapter inflates a
	 * cell.
	 */
	FrameLayout.LayoutParams Params;

	/**
	 * One adapter per reel. SpinResponce, the scroll listener and ClickSpin call
	 * notifyDataChangedEvent on them to redraw symbols and glows.
	 */
	SlotAdapter slotAdapter1, slotAdapter2, slotAdapter3, slotAdapter4,
			slotAdapter5;

	/**
	 * Serves one reel's cells from the outer SlotObjectN array chosen by reel, so a spin result
	 * only needs that array rewritten and the adapter notified.
	 */
	public class SlotAdapter extends AbstractWheelAdapter {
		Animation zoom_obj;

		private Activity mActivity;
		int reel;

		public class SlotHolder {
			FrameLayout frame;
			ImageView image, glow;
		}

		public SlotAdapter(Activity activity, int[] NO, int line, int i) {

			zoom_obj = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
			mActivity = activity;
			reel = i;

		}

		/**
		 * Every reel array has seven entries, so the length for reel 1 serves all reels.
		 */
		@Override
		public int getItemsCount() {
			return SlotObject1.length;
		}

		public Object getItem(int index) {
			// reel is the number passed to the constructor. Any value outside 1 to 5 falls back
			// to reel 1.
			return reel == 1 ? SlotObject1[index]
					: (reel == 2 ? SlotObject2[index]
							: (reel == 3 ? SlotObject3[index]
									: (reel == 4 ? SlotObject4[index]
											: (reel == 5 ? SlotObject5[index]
													: SlotObject1[index]))));
		}

		/**
		 * Builds or recycles a cell and sets its symbol and glow. The glow is hidden first so a
		 * recycled view drops an old highlight. With IsAnimation set, the item matching this
		 * reel's evilAnim entry glows red and any item in its Anim array glows white, red taking
		 * precedence. Unused entries are -1 and match no index.
		 */
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View mView = convertView;

			final SlotHolder holder;

			if (mView == null) {
				mView = getLayoutInflater().inflate(R.layout.slot_list, parent,
						false);

				holder = new SlotHolder();

				holder.frame = (FrameLayout) mView
						.findViewById(R.id.slot_list_frame);
				holder.image = (ImageView) mView
						.findViewById(R.id.slot_list_image);
				holder.glow = (ImageView) mView
						.findViewById(R.id.slot_list_glow);

				// Each newly inflated cell gets the shared Params from InitSlotScreen.
				holder.frame.setLayoutParams(Params);

				mView.setTag(holder);

			} else {
				holder = (SlotHolder) mView.getTag();
			}

			holder.glow.setVisibility(View.INVISIBLE);
			if (reel == 1) {
				holder.image.setImageResource(SlotObject1[index]);
				if (IsAnimation) {
					Logger.Print("weeeee Animation 111 out");
					if (index == evilAnim[0]) {
						holder.glow.setVisibility(View.VISIBLE);
						holder.glow.setColorFilter(Color.RED);
					} else {
						for (int i = 0; i < Anim1.length; i++) {
							if (index == Anim1[i]) {
								Logger.Print("weeeee Animation 111");
								holder.glow.setVisibility(View.VISIBLE);
								holder.glow.setColorFilter(Color.WHITE);
							}
						}
					}
				}
			} else if (reel == 2) {
				holder.image.setImageResource(SlotObject2[index]);
				if (IsAnimation) {
					Logger.Print("weeeee Animation 222 out");
					if (index == evilAnim[1]) {
						holder.glow.setVisibility(View.VISIBLE);
						holder.glow.setColorFilter(Color.RED);
					} else {
						for (int i = 0; i < Anim2.length; i++) {
							if (index == Anim2[i]) {
								Logger.Print("weeeee Animation 222");
								holder.glow.setVisibility(View.VISIBLE);
								holder.glow.setColorFilter(Color.WHITE);
							}
						}
					}
				}
			} else if (reel == 3) {
				holder.image.setImageResource(SlotObject3[index]);
				if (IsAnimation) {
					Logger.Print("weeeee Animation 333 out");
					if (index == evilAnim[2]) {
						holder.glow.setVisibility(View.VISIBLE);
						holder.glow.setColorFilter(Color.RED);
					} else {
						for (int i = 0; i < Anim3.length; i++) {
							if (index == Anim3[i]) {
								Logger.Print("weeeee Animation 333");
								holder.glow.setVisibility(View.VISIBLE);
								holder.glow.setColorFilter(Color.WHITE);
							}
						}
					}
				}
			} else if (reel == 4) {
				holder.image.setImageResource(SlotObject4[index]);
				if (IsAnimation) {
					Logger.Print("weeeee Animation 444 out");
					if (index == evilAnim[3]) {
						holder.glow.setVisibility(View.VISIBLE);
						holder.glow.setColorFilter(Color.RED);
					} else {
						for (int i = 0; i < Anim4.length; i++) {
							if (index == Anim4[i]) {
								Logger.Print("weeeee Animation 4444");
								holder.glow.setVisibility(View.VISIBLE);
								holder.glow.setColorFilter(Color.WHITE);
							}
						}
					}
				}
			} else if (reel == 5) {
				holder.image.setImageResource(SlotObject5[index]);
				if (IsAnimation) {
					Logger.Print("weeeee Animation 555 out");
					if (index == evilAnim[4]) {
						holder.glow.setVisibility(View.VISIBLE);
						holder.glow.setColorFilter(Color.RED);
					} else {
						for (int i = 0; i < Anim5.length; i++) {
							if (index == Anim5[i]) {
								Logger.Print("weeeee Animation 555");
								holder.glow.setVisibility(View.VISIBLE);
								holder.glow.setColorFilter(Color.WHITE);
							}
						}
					}
				}
			}

			return mView;
		}
	}

	/**
	 * Creates wheel n with id n and its adapter, then adds it as one weighted column of the slot
	 * area.
	 */
	private void AddSlotPerLine(final int n, boolean IsClick) {
		WheelView wheel = AddWheel(n);

		if (n == 1) {
			slotAdapter1 = new SlotAdapter(PlayScreen.this, SlotObject1,
					SlotFrame, 1);

			wheel.setViewAdapter(slotAdapter1);
		} else if (n == 2) {
			slotAdapter2 = new SlotAdapter(PlayScreen.this, SlotObject2,
					SlotFrame, 2);

			wheel.setViewAdapter(slotAdapter2);
		} else if (n == 3) {
			slotAdapter3 = new SlotAdapter(PlayScreen.this, SlotObject3,
					SlotFrame, 3);

			wheel.setViewAdapter(slotAdapter3);
		} else if (n == 4) {
			slotAdapter4 = new SlotAdapter(PlayScreen.this, SlotObject4,
					SlotFrame, 4);

			wheel.setViewAdapter(slotAdapter4);
		} else if (n == 5) {
			slotAdapter5 = new SlotAdapter(PlayScreen.this, SlotObject5,
					SlotFrame, 5);

			wheel.setViewAdapter(slotAdapter5);
		}

		// Item 3 starts current, the same index that a winning row 1 maps to in SpinResponce.
		wheel.setCurrentItem(3);
		// InitSlotScreen passes true for all five reels, so every wheel reports its scroll end to
		// slotWheelScrollListener.
		if (IsClick) {
			wheel.addChangingListener(slotWheelChangedListener);

			wheel.addScrollingListener(slotWheelScrollListener);
		}

		// Cyclic so a scroll can run past the last item. Disabled so touch does not move it and
		// only spinSlot does. The linear interpolator keeps the speed constant.
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new LinearInterpolator());
		Display mDisplay = getWindowManager().getDefaultDisplay();
		wheel.DeviceWidth = mDisplay.getWidth();
		wheel.DeviceHeight = Height;

		// A weight of 1 gives the five wheels equal shares of the row.
		SlotLayoutScreen.addView(wheel, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
		System.out
				.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");

	}

	private OnWheelChangedListener slotWheelChangedListener = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	/**
	 * The id lets getWheel find the wheel and tells the scroll listener which reel stopped, so ids
	 * must stay 1 to 5 and be unique in the layout.
	 */
	private WheelView AddWheel(int id) {
		WheelView wheelView = new WheelView(this);
		wheelView.setId(id);
		return wheelView;
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Holds Num from the moment the reward offer shows. The spin-count offer is held back while
	 * Num still equals it, for example while the progress bar stays at 3 cells.
	 */
	int spinsToCheckSpincountOfferpopup = 0;

	private OnWheelScrollListener slotWheelScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			int w = wheel.getId();
			// Every stopping wheel plays the column stop sound; the rest of this method acts once
			// per spin.
			Music_Manager.PlayStopColumn();

			// Only the last unlocked reel to stop finishes the spin
			for (int i = IsLock.length - 1; i >= 0; i--) {
				// Scans from reel 5 down for the highest unlocked reel. spinSlot gives higher
				// reels longer durations, from 1500 ms for reel 1 to 3500 ms for reel 5, so that
				// reel stops last. With reel 5 locked, reel 4 at 3000 ms ends the spin. The first
				// unlocked reel found breaks the loop whether or not it matched.
				if (IsLock[i]) {
					continue;
				} else {
					if (w == i + 1) {

						// Popups come first, then DisableAllLock clears the locks and records
						// which reels are held for the next spin.
						ShowPopups();
						DisableAllLock();

						if (WinReward != 0) {
							SetRewardAnim();
						}

						// With no chips won or lost, the counter shows the stored balance and the
						// turn ends, or the next auto spin is queued.
						if (WinChips == 0 && EvilChips == 0) {
							RefreshData();
							if (!IsAutoSpin) {
								EnableControls();
							} else {
								AutoSpinDelay();

							}

						}

						else {
							// Redraws all reels with their glows and fades in the winning
							// paylines.
							IsAnimation = true;
							slotAdapter1.notifyDataChangedEvent();
							slotAdapter2.notifyDataChangedEvent();
							slotAdapter3.notifyDataChangedEvent();
							slotAdapter4.notifyDataChangedEvent();
							slotAdapter5.notifyDataChangedEvent();

							ShowWinLine();

							// Chooses the sound. 10000 chips or more plays the jackpot and clears
							// both flags. Otherwise it plays the devil sound, or the angel sound
							// with the win sound, or the win sound alone.
							if (WinChips >= 10000) {
								Music_Manager.PlayJackpot();
								isDevilWin = false;
								isAngelWin = false;
							} else if (isDevilWin) {
								isDevilWin = false;
								Music_Manager.PlayDevil();
							} else if (isAngelWin) {
								isAngelWin = false;
								Music_Manager.PlayAngel();
								Music_Manager.PlayWin();
							} else {
								Music_Manager.PlayWin();
							}
							// After 2 s the won and lost amounts zoom in, and the net sets the
							// text. For example, 300 won and 500 lost gives -200 and "YOU LOST"; a
							// net of 10000 or more gives "JACKPOT"; a net of zero hides it.
							// ShowChipAddAnimation then ends the turn.
							final Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (WinChips != 0) {
										textWinChip.setVisibility(View.VISIBLE);
										textWinChip.setText("+" + WinChips);
										textWinChip.startAnimation(zoom);
									}
									if (EvilChips != 0) {
										EvilCutChips.setVisibility(View.VISIBLE);
										EvilCutChips.setText("-" + EvilChips);
										EvilCutChips.startAnimation(zoom);
									}
									int TotalAnimChips = WinChips - EvilChips;
									win_txt.setVisibility(View.VISIBLE);
									if (TotalAnimChips >= 10000) {
										win_txt.setText("JACKPOT");
									} else if (TotalAnimChips < 0) {

										win_txt.setText("YOU LOST");
									} else if (TotalAnimChips == 0) {

										win_txt.setVisibility(View.INVISIBLE);
									} else {

										win_txt.setText("YOU WIN");
									}

									ShowChipAddAnimation();

								}
							}, 2000);
						}
						break;
					}
					break;
				}

			}
		}
	};

	FrameLayout main_layout;

	Dialog BuyChipsDialog;

	/**
	 * Decides which offer popups open after a turn; more than one can open at once as stacked
	 * dialogs. The spin-count offer needs auto spin off and not just stopped, no reward offer this
	 * round, and a progress count that differs from the one saved when the reward offer last
	 * showed.
	 */
	public void ShowPopups() {

		if (isShowSpinCountofferPopup && isStoppedAutoSpin && !IsAutoSpin && !isShowRewardPopup && spinsToCheckSpincountOfferpopup != Num ) {

				isShowSpinCountofferPopup = false;

				spinsToCheckSpincountOfferpopup=0;
				
				ShowBuyChipsPopup();
		}

		// The reward offer waits while auto spin runs, and it saves the current progress count for
		// the check above.
		if (isShowRewardPopup && isStoppedAutoSpin && !IsAutoSpin) { 
			spinsToCheckSpincountOfferpopup=Num;
			spinCountReward=0;
				isShowRewardPopup = false;

				ShowRewardBalOfferPopup();
		}
		
		// A stopped auto spin shows the auto-spin offer once and turns its flag off.
		if (!isStoppedAutoSpin && !IsAutoSpin && C.isShowAutoSpinOfferPopup) {
			C.isShowAutoSpinOfferPopup = false;
			ShowAutoSpinPopup();
		}

		// Once no auto-spin offer is pending, the stop counts as handled, so a stop shows the
		// offer only while the C flag is still set.
		if (!isStoppedAutoSpin && !C.isShowAutoSpinOfferPopup) {
			isStoppedAutoSpin = true;
		}
		
	

		// The chip-balance offer needs only that auto spin is off.
		if (isShowChipsBalPopup && !IsAutoSpin  ) {
				isShowChipsBalPopup = false;

					ShowChipsBalOfferPopup();
		}
	}

	/**
	 * Builds a new dialog each time and rebinds its view fields. Buying sets only
	 * isBuyChipsClicked, so the purchase listener matches offerSku to this offer. Savings show two
	 * decimals: a price of 4.99 and an offer of 1.99 give "$ 3.00".
	 */
	private void ShowBuyChipsPopup() {

		BuyChipsDialog = new Dialog(PlayScreen.this, R.style.Theme_Transparent);
		BuyChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		BuyChipsDialog.setContentView(R.layout.megachipssale);

		savings = (TextView) BuyChipsDialog.findViewById(R.id.savings);
		offerPrice = (TextView) BuyChipsDialog.findViewById(R.id.offerPriceBuy);
		headerTextBuychips = (TextView) BuyChipsDialog
				.findViewById(R.id.headerText);
		buyFrame = (FrameLayout) BuyChipsDialog
				.findViewById(R.id.buyButtonFrame);
		closeMegaSale = (Button) BuyChipsDialog
				.findViewById(R.id.megaSaleClose);

		closeMegaSale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyChipsDialog.dismiss();
				Google_Analytics("Play Screen", "onClick", "Mega Sale Close");
			}
		});

		buyFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isBuyChipsClicked = true;
				isAutoSpinClicked = false;
				isRewardBalanceNewClicked = false;
				isChipsBalClicked = false;
				if (mHelper != null) {

					try {
						Google_Analytics("Play Screen", "onClick",
								"Mega Sale Buy");
						mHelper.launchPurchaseFlow(PlayScreen.this, offerSku,
								RC_REQUEST, mPurchaseFinishedListener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		float saving = basePrice - offerPriceValue;
		savings.setText(String.format("$ %.2f", saving));
		offerPrice.setText(btnText);
		headerTextBuychips.setText(HeaderText);
		BuyChipsDialog.show();
	}

	/**
	 * Shows the auto-spin offer from static values in C rather than from a spin reply. Rows for
	 * zero chips or zero rewards are hidden, and amounts are joined with plain string
	 * concatenation instead of the two-decimal format the other offers use.
	 */
	private void ShowAutoSpinPopup() {
		autoSpinBuyChipsPopup = new Dialog(PlayScreen.this,
				R.style.Theme_Transparent);
		autoSpinBuyChipsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		autoSpinBuyChipsPopup.setContentView(R.layout.specialoffer);

		autoSpinSavings = (TextView) autoSpinBuyChipsPopup
				.findViewById(R.id.specialoffersavings);
		autoSpinOfferPrice = (TextView) autoSpinBuyChipsPopup
				.findViewById(R.id.specialofferPriceBuy);
		specialOfferChips = (TextView) autoSpinBuyChipsPopup
				.findViewById(R.id.specialofferchips);
		specialOfferOwards = (TextView) autoSpinBuyChipsPopup
				.findViewById(R.id.specialofferowards);

		autoSpinBuyFrame = (FrameLayout) autoSpinBuyChipsPopup
				.findViewById(R.id.buyButtonFrameSpecialOffer);
		owardsLinear = (LinearLayout) autoSpinBuyChipsPopup
				.findViewById(R.id.owardsLinear);
		chipsLinear = (LinearLayout) autoSpinBuyChipsPopup
				.findViewById(R.id.chipsLinear);
		closeAutoSpinPopup = (Button) autoSpinBuyChipsPopup
				.findViewById(R.id.specialofferclose);

		closeAutoSpinPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoSpinBuyChipsPopup.dismiss();
			}
		});

		autoSpinBuyFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isBuyChipsClicked = false;
				isAutoSpinClicked = true;
				isRewardBalanceNewClicked = false;
				isChipsBalClicked = false;

				if (mHelper != null)
					mHelper.launchPurchaseFlow(PlayScreen.this, C.offerSKU,
							RC_REQUEST, mPurchaseFinishedListener);
			}
		});
		if (C.offerChips == 0) {
			chipsLinear.setVisibility(View.INVISIBLE);
		} else {
			chipsLinear.setVisibility(View.VISIBLE);
		}

		if (C.offerRewards == 0) {
			owardsLinear.setVisibility(View.INVISIBLE);
		} else {
			owardsLinear.setVisibility(View.VISIBLE);
		}

		float saving = C.BasePrice - C.offerPrice;
		autoSpinSavings.setText("$" + saving);
		autoSpinOfferPrice.setText("$" + C.offerPrice + " BUY NOW!");
		specialOfferChips.setText("" + C.offerChips);
		specialOfferOwards.setText("" + C.offerRewards);
		autoSpinBuyChipsPopup.show();
	}

	/**
	 * Shows the chip-balance offer from chipsdBalOfferData in the runningoutofchips layout, whose
	 * view ids carry reward names. Buying sets isChipsBalClicked and launches offerSkuChipsBal.
	 */
	private void ShowChipsBalOfferPopup() {
		chipsBalOfferPopup = new Dialog(PlayScreen.this, R.style.Theme_Transparent);
		chipsBalOfferPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chipsBalOfferPopup.setContentView(R.layout.runningoutofchips);

		chipsBalSavings = (TextView) chipsBalOfferPopup
				.findViewById(R.id.rewardBalSavings);
		chipsBalOfferPrice = (TextView) chipsBalOfferPopup
				.findViewById(R.id.rewardBalanceOfferPrice);
		chipsBalHeaderText = (TextView) chipsBalOfferPopup
				.findViewById(R.id.rewardHeaderText);

		chipsBalBuyFrame = (FrameLayout) chipsBalOfferPopup
				.findViewById(R.id.buyButtonFrameRewardBalance);
		chipsBalClose = (Button) chipsBalOfferPopup
				.findViewById(R.id.rewardBalClose);

		chipsBalClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chipsBalOfferPopup.dismiss();
				Google_Analytics("Play Screen", "onClick", "Chips Bal offer close");
			}
		});

		chipsBalBuyFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isBuyChipsClicked = false;
				isAutoSpinClicked = false;
				isRewardBalanceNewClicked = false;
				isChipsBalClicked = true;

				if (mHelper != null) {

					try {
						Google_Analytics("Play Screen", "onClick",
								"Chips Bal offer Buy");
						mHelper.launchPurchaseFlow(PlayScreen.this,
								offerSkuChipsBal, RC_REQUEST,
								mPurchaseFinishedListener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		float saving = basePriceChipsBal - offerPriceValueChipsBal;
		chipsBalSavings.setText(String.format("$ %.2f", saving));
		chipsBalOfferPrice.setText("" + btnTextChipsBal);
		chipsBalHeaderText.setText("" + HeaderTextChipsBal);
		chipsBalOfferPopup.show();
	}

	/**
	 * Shows the reward-balance offer from rewardBalOfferData. Buying sets
	 * isRewardBalanceNewClicked and launches offerSkuReward.
	 */
	private void ShowRewardBalOfferPopup() {
		RewardBalNewOffer = new Dialog(PlayScreen.this, R.style.Theme_Transparent);
		RewardBalNewOffer.requestWindowFeature(Window.FEATURE_NO_TITLE);
		RewardBalNewOffer.setContentView(R.layout.reward_bal_popup);

		rewardBalNewSavings = (TextView) RewardBalNewOffer
				.findViewById(R.id.rewardBalNewSavings);
		rewardBalNewOfferPrice = (TextView) RewardBalNewOffer
				.findViewById(R.id.rewardBalanceNewOfferPrice);

		HeaderTextRewardNewtv = (MagicTextView) RewardBalNewOffer
				.findViewById(R.id.rewardBalNewTitle);

		rewardBalanceNewBuy = (FrameLayout) RewardBalNewOffer
				.findViewById(R.id.buyButtonFrameRewardBalanceNew);
		closeRewardBalNew = (Button) RewardBalNewOffer
				.findViewById(R.id.rewardBalNewClose);

		RewardBalNewOffer.findViewById(R.id.rewardBalNewClose);
		closeRewardBalNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardBalNewOffer.dismiss();
				Google_Analytics("Play Screen", "onClick", "Reward Bal offer Close");
			}
		});

		rewardBalanceNewBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isBuyChipsClicked = false;
				isAutoSpinClicked = false;
				isRewardBalanceNewClicked = true;
				isChipsBalClicked = false;

				if (mHelper != null) {
					Google_Analytics("Play Screen", "onClick",
							"Reward Bal offer Buy");
					mHelper.launchPurchaseFlow(PlayScreen.this, offerSkuReward,
							RC_REQUEST, mPurchaseFinishedListener);
				}
			}
		});

		float saving = basePriceReward - offerPriceValueReward;
		rewardBalNewSavings.setText(String.format("$ %.2f", saving));
		rewardBalNewOfferPrice.setText("" + btnTextReward);
		HeaderTextRewardNewtv.setText("" + HeaderTextReward);
		RewardBalNewOffer.show();
	}

	private int dipsToPixels(double d) {
		float scale = getResources().getDisplayMetrics().density;

		return (int) ((d * scale) + 0.5);
	}

	TranslateAnimation WinChipAdding;
	int width, height;

	/**
	 * Moves the net chip label from the screen centre to a point a third of the way into the chip
	 * counter over 1 s, then counts the counter and ends the turn. A negative net still flies,
	 * showing for example -200. The next branch is reached only for a net of zero: it skips the
	 * flight, writes Start to the counter and ends the turn at once.
	 */
	private void ShowChipAddAnimation() {
		textWinChip.measure(0, 0);
		float startX = (WW / 2) - (textWinChip.getMeasuredWidth() / 2), startY = (HH / 2)
				- (textWinChip.getMeasuredHeight() / 2);

		// For example, a counter at (900, 40) that is 120 wide, with the label starting at x 500,
		// gives endX = 900 + 40 - 500 = 440.
		float endX = (Destination_chips[0]) + (table_chips.getMeasuredWidth())
				/ 3 - startX;
		float endY = (Destination_chips[1]) + (table_chips.getMeasuredHeight())
				/ 3 - startY;

		Logger.Print("WEEEE  ShowChipAddAnimation: " + startX + ", " + endX
				+ ", " + startY + ", " + endY);

		WinChipAdding = new TranslateAnimation(0, endX, 0, endY);
		WinChipAdding.setDuration(1000);
		WinChipAdding.setFillAfter(false);

		final int TotalAnimChips = WinChips - EvilChips;
		if (TotalAnimChips < 0) {
			textWinChipTrans.setVisibility(View.VISIBLE);
			textWinChipTrans.setText("" + TotalAnimChips);
		} else if (TotalAnimChips <= 0) {
			if (textWinChipTrans.getAnimation() != null) {
				textWinChipTrans.clearAnimation();
			}

			textWinChipTrans.setVisibility(View.GONE);
			table_chips.setText("" + (Start + TotalAnimChips));

			if (IsAutoSpin) {

				AutoSpinDelay();
			} else {
				EnableControls();

			}

			return;
		} else {
			textWinChipTrans.setVisibility(View.VISIBLE);
			textWinChipTrans.setText("+" + TotalAnimChips);
		}
		textWinChipTrans.startAnimation(WinChipAdding);
		WinChipAdding.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (textWinChipTrans.getAnimation() != null) {
					textWinChipTrans.clearAnimation();
				}

				textWinChipTrans.setVisibility(View.GONE);

				// The counter animates ints, so a total at or above Integer.MAX_VALUE is written
				// directly. Otherwise it counts from Start, for example from 900 to 1200 for a net
				// of +300.
				if ((Start + TotalAnimChips) >= Integer.MAX_VALUE) {
					table_chips.setText("" + (Start + TotalAnimChips));
				} else {
					int value = (int) Start;

					IncrementCounter(value, value + TotalAnimChips);

				}

				if (!IsAutoSpin) {
					EnableControls();
				} else {
					AutoSpinDelay();

				}

			}
		});
	}

	/**
	 * Ends a spin for the player: each lock reopens unless its reel is on a line the spin won
	 * (IsPreviusLock), and the controls take taps again.
	 */
	private void EnableControls() {
		for (int i = 0; i < Lock.length; i++) {
			if (IsPreviusLock[i]) {
				Lock[i].setEnabled(false);
				ViewHelper.setAlpha(Lock[i], 0.5f);
			} else {
				Lock[i].setEnabled(true);
				ViewHelper.setAlpha(Lock[i], 1f);
			}
		}
		IsSlotProgress = false;
	}

	/**
	 * Schedules the next step 2.5 s after a turn ends, on a Handler tied to the calling thread.
	 */
	private void AutoSpinDelay() {

		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A stop during the pause plays no further spin; the controls come back.
				if (IsAutoSpin) {
					CheckChip();
				} else {
					ShowPopups();
					EnableControls();
				}
			}
		}, 2500);
	}

	/**
	 * Works out the cost of the next spin and starts it, or only asks the server for offers when
	 * the balance is short. The cost is chips per line times lines, plus C.DeductValue[locks - 1]
	 * when any reel is locked. For example, 50 per line on 15 lines with two locks needs 750 +
	 * C.DeductValue[1].
	 */
	private void CheckChip() {

		long DeductChips = 0;
		int cnt = 0;
		for (int i = 0; i < IsLock.length; i++) {
			if (IsLock[i]) {
				cnt++;
			}
		}
		cnt -= 1;
		if (cnt < 0) {
			DeductChips = Current_Chips * SelectedLine;
		} else {
			DeductChips = Current_Chips * SelectedLine + C.DeductValue[cnt];
		}

		// A short balance stops auto spin but still sends GetSpin with the current grid and locks.
		// With HaveEnoughChips false, SpinResponce only stores the balance and shows offers from
		// the reply.
		if (PreferenceData.GetChips() < DeductChips) {
			IsAutoSpin = false;
			IsSlotProgress = false; // cleared so that every control responds again
			spin.setImageResource(R.drawable.spin_btn); // If Not Enough
														// Chips
			HaveEnoughChips = false;
			JSONArray lockArray = new JSONArray();
			for (int i = 0; i < IsLock.length; i++) {
				if (IsLock[i]) {
					lockArray.put(String.valueOf(i));
				}
			}
			String spin_chips = String.valueOf(Current_Chips);
			String spin_payline = String.valueOf(SelectedLine);

			ServiceManager.GetSpin(handler, SlotInitial, lockArray, spin_chips,
					spin_payline);

		} else {
			// ClickSpin deducts the full amount, lock fee included.
			HaveEnoughChips = true;
			ClickSpin(DeductChips);
		}

	}

	// Animates the chips counter from value to newvalue
	private void IncrementCounter(int value, int newvalue) {
		// Counts over 1 s. If the animator throws, the final value is written at once.
		try {

			ValueAnimator animator = new ValueAnimator();
			animator.setObjectValues(value, newvalue);
			animator.setDuration(1000);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					table_chips.setText("" + animation.getAnimatedValue());
				}
			});
			animator.start();

		} catch (Exception e) {

			table_chips.setText("" + newvalue);
			e.printStackTrace();
		}
	}

	/**
	 * Does the same one-second count as IncrementCounter, for the reward counter.
	 */
	private void IncrementCounterReward(int value, int newvalue) {
		try {

			ValueAnimator animator = new ValueAnimator();
			animator.setObjectValues(value, newvalue);
			animator.setDuration(1000);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					table_reward.setText("" + animation.getAnimatedValue());
				}
			});
			animator.start();

		} catch (Exception e) {

			table_reward.setText("" + newvalue);
			e.printStackTrace();
		}
	}

	private void ShowWinLine() {
		for (int i = 0; i < WinLineNo.size(); i++) {
			Lines[WinLineNo.get(i) - 1].setVisibility(View.VISIBLE);
			Lines[WinLineNo.get(i) - 1].startAnimation(alpha);
		}
	}

	Animation zoom, Rotateanimation, alpha;
	/**
	 * Progress overlay shown before store, paytable, lobby and video reward requests and dismissed
	 * by their Handler replies.
	 */
	Loader loader;
	/**
	 * Receives every ServiceManager reply; InitHandler builds it.
	 */
	Handler handler;

	/**
	 * The loop body runs only for the first unlocked reel and then breaks, so it runs once per
	 * spin and not at all when every reel is locked. It clears the last win's glows, labels and
	 * lines, disables the lock boxes, deducts the bet, starts the unlocked wheels and sends the
	 * request.
	 */
	private void ClickSpin(long DeductChips) {

		for (int i = 0; i < IsLock.length; i++) {
			if (!IsLock[i]) {
				Num = 0;

				Music_Manager.PlaySpin();

				IsSlotProgress = true;

				data = null;

				// Clearing IsAnimation before notifying the adapters removes the old glows; the
				// Anim arrays are reset right after.
				IsAnimation = false;

				slotAdapter1.notifyDataChangedEvent();
				slotAdapter2.notifyDataChangedEvent();
				slotAdapter3.notifyDataChangedEvent();
				slotAdapter4.notifyDataChangedEvent();
				slotAdapter5.notifyDataChangedEvent();

				for (int k = 0; k < Anim1.length; k++) {
					Anim1[k] = -1;
					Anim2[k] = -1;
					Anim3[k] = -1;
					Anim4[k] = -1;
					Anim5[k] = -1;
				}
				for (int k = 0; k < evilAnim.length; k++) {
					evilAnim[k] = -1;
				}

				if (textWinChip.getAnimation() != null) {
					textWinChip.clearAnimation();
				}

				if (win_img.getAnimation() != null) {
					win_img.clearAnimation();
				}
				if (EvilCutChips.getAnimation() != null) {
					EvilCutChips.clearAnimation();
				}

				win_img.setVisibility(View.GONE);
				win_txt.setVisibility(View.GONE);
				textWinChip.setVisibility(View.GONE);
				EvilCutChips.setVisibility(View.GONE);
				for (int j = 0; j < Lock.length; j++) {
					Lock[j].setEnabled(false);
					ViewHelper.setAlpha(Lock[j], 0.5f);
				}

				WinObject.clear();
				WinLineNo.clear();
				WinLineMatch.clear();
				WinChips = 0;
				EvilChips = 0;
				// The bet leaves the stored balance now, and SpinResponce replaces it with the
				// server's value. Start keeps the balance after the bet as the base for the win
				// count.
				PreferenceData.SetChips(PreferenceData.GetChips() - DeductChips);
				table_chips.setText("" + PreferenceData.GetChips());
				Start = PreferenceData.GetChips();
				textWinChip.setVisibility(View.GONE);
				EvilCutChips.setVisibility(View.GONE);
				for (int ll = 0; ll < Lines.length; ll++) {
					if (Lines[ll].getAnimation() != null) {
						Lines[ll].clearAnimation();
					}

					Lines[ll].setVisibility(View.GONE);
				}

				// Durations grow by 500 ms per reel, so the unlocked reels stop from left to
				// right.
				if (!IsLock[0]) {

					spinSlot(1, 1500);

				}

				if (!IsLock[1]) {
					spinSlot(2, 2000);

				}

				if (!IsLock[2]) {
					spinSlot(3, 2500);

				}

				if (!IsLock[3]) {
					spinSlot(4, 3000);

				}

				if (!IsLock[4]) {
					spinSlot(5, 3500);

				}

				// Locked reels go to the server as zero-based index strings; reels 1 and 3 locked
				// give ["0", "2"].
				JSONArray lockArray = new JSONArray();
				for (int ii = 0; ii < IsLock.length; ii++) {
					if (IsLock[ii]) {
						lockArray.put(String.valueOf(ii));
					}
				}
				String spin_chips = String.valueOf(Current_Chips);
				String spin_payline = String.valueOf(SelectedLine);

				ServiceManager.GetSpin(handler, SlotInitial, lockArray,
						spin_chips, spin_payline);

				break;

			}
		}
	}

	/**
	 * Ends the lock state of a spin. Each winning line marks reels 0 up to its row count minus
	 * one, so a three-entry row array marks reels 1 to 3; both branches mark the same way. Every
	 * marked or player-locked reel then goes into IsPreviusLock and stays disabled for the next
	 * spin, and all current locks are cleared.
	 */
	private void DisableAllLock() {

		try {

			if (data != null) {

				for (int i = 0; i < data.length(); i++) {
					String obj = data.getJSONObject(i).getString("object");
					JSONArray position = data.getJSONObject(i).getJSONArray(
							"row");

					if (obj.equals("d")) {
						for (int in = 0; in < position.length(); in++) {
							if (in == 0) {

								IsLock[in] = true;
							} else if (in == 1) {

								IsLock[in] = true;
							} else if (in == 2) {

								IsLock[in] = true;
							} else if (in == 3) {

								IsLock[in] = true;
							} else if (in == 4) {

								IsLock[in] = true;
							}
						}
					} else {
						for (int in = 0; in < position.length(); in++) {
							if (in == 0) {
								IsLock[in] = true;
							} else if (in == 1) {
								IsLock[in] = true;
							} else if (in == 2) {
								IsLock[in] = true;
							} else if (in == 3) {
								IsLock[in] = true;
							} else if (in == 4) {
								IsLock[in] = true;
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < IsLock.length; i++) {
			IsPreviusLock[i] = IsLock[i];
			if (IsPreviusLock[i]) {
				Lock[i].setEnabled(false);
				ViewHelper.setAlpha(Lock[i], 0.5f);
			} else {
				Lock[i].setEnabled(true);
				ViewHelper.setAlpha(Lock[i], 1f);
			}
			IsLock[i] = false;
			LockLayout[i].setVisibility(View.INVISIBLE);
			// setChecked can fire LockCheck, which does nothing here because IsSlotProgress stays
			// true until EnableControls.
			Lock[i].setChecked(true);
		}
	}

	private void spinSlot(int n, int duration) {

		// Every reel scrolls the same distance of -490; only the duration differs per reel.
		getWheel(n).scroll(-490, duration);

	}

	/**
	 * Billing helper, created by initInApp only when a network was up in onCreate; it is null
	 * otherwise.
	 */
	IabHelper mHelper;

	/**
	 * On success, each of the four blocks needs both its offer's SKU and its clicked flag. A match
	 * consumes the purchase, closes that offer's dialog and sends the order id, offer id, price,
	 * signature and purchase JSON to the server; the BUY reply then stores the new balances. A
	 * failure is only logged.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			} else {
				Log.d(TAG, "Purchase successful.");

				if (purchase.getSku().equals(offerSku) && isBuyChipsClicked) {
					System.out.println("Purchased " + purchase.getSku());
					mHelper.consumeAsync(purchase,
							mConsumeFinishedListener);
					BuyChipsDialog.dismiss();
					ServiceManager.Buy(handler, "offers",
							purchase.getOrderId(), String.valueOf(offerId),
							String.valueOf(offerPriceValue),
							purchase.getSignature(),
							purchase.getOriginalJson());
				}
				
				if (purchase.getSku().equals(C.offerSKU) && isAutoSpinClicked) {
					System.out.println("Purchased " + purchase.getSku());
					mHelper.consumeAsync(purchase,
							mConsumeFinishedListener);
					try {
						autoSpinBuyChipsPopup.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ServiceManager.Buy(handler, "offers",
							purchase.getOrderId(), String.valueOf(C.offerId),
							String.valueOf(C.offerPrice),
							purchase.getSignature(),
							purchase.getOriginalJson());
				}

				if (purchase.getSku().equals(offerSkuReward)
						&& isRewardBalanceNewClicked) {
					System.out.println("Purchased " + purchase.getSku());
					mHelper.consumeAsync(purchase,
							mConsumeFinishedListener);
					try {
						RewardBalNewOffer.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ServiceManager.Buy(handler, "offers",
							purchase.getOrderId(), String.valueOf(offerIdReward),
							String.valueOf(offerPriceValueReward),
							purchase.getSignature(),
							purchase.getOriginalJson());
				}

				if (purchase.getSku().equals(offerSkuChipsBal)
						&& isChipsBalClicked) {
					System.out.println("Purchased " + purchase.getSku());
					mHelper.consumeAsync(purchase,
							mConsumeFinishedListener);
					try {
						chipsBalOfferPopup.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ServiceManager.Buy(handler, "offers",
							purchase.getOrderId(), String.valueOf(offerIdChipsBal),
							String.valueOf(offerPriceValueChipsBal),
							purchase.getSignature(),
							purchase.getOriginalJson());
				}
			}

		}
	};

	/**
	 * Creates the helper with the app's public key string and starts setup asynchronously; when
	 * setup succeeds, it queries the owned items.
	 */
	private void initInApp() {

		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvSamS2Xjdwj9IyOL4IBM6a1+j6TeKqbr23/VqtohEyQ5nVekjNwb+dfC9ow55BhqjHnaxqmz/FeeRW+9QABHAntU8CUhGo6iRw0HOhdVbeLciQubqVs+J7LoJr9Mq1ocUKgoXesKt2/153cUEZcazfXQZwbygDjk7pHjmusR1NWLBurpZw5qbIJ4ncZF5au/CuCQIlNyxnvCxJLbfvWVgKsVR+WGd/58d0uOfsy06GQxnhb27ui6s8Y3/UDOtXkSAd9MGrrAO892B4quDmHT54xi4Fgj7HN298KaNjulKE5k8PnMvIOpWYVBtqnc8dbiGhG/Cytiu3GSD/2d+Uaz2QIDAQAB";
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {

					complain("Problem setting up in-app billing: " + result);
					return;
				}

				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	/**
	 * Request code passed to launchPurchaseFlow; its result returns through onActivityResult.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * Consumes at most one owned offer item: the first branch whose SKU is owned and whose clicked
	 * flag is set. If the query ends before any buy button is pressed, all flags are still false
	 * and nothing is consumed.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			if (inventory.hasPurchase(C.offerSKU) && isAutoSpinClicked) {
				Log.d(TAG, "We have gas. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(C.offerSKU),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(offerSku) && isBuyChipsClicked) {
				Log.d(TAG, "We have gas. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(offerSku),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(offerSkuReward)
					&& isRewardBalanceNewClicked) {
				Log.d(TAG, "We have gas. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(offerSkuReward),
						mConsumeFinishedListener);
			} else if (inventory.hasPurchase(offerSkuChipsBal)
					&& isChipsBalClicked) {
				Log.d(TAG, "We have gas. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(offerSkuChipsBal),
						mConsumeFinishedListener);
			} else {
				Log.d(TAG, "Query inventory was successful.");
			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// Only logs. Chips and rewards come from the server's BUY reply, not from this
			// callback.
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
			} else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Logs billing problems as errors; the player sees nothing.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	/**
	 * Ad SDK and analytics session tracking start and stop with the activity's visible lifetime.
	 */
	@Override
	public void onStart() {
		
		super.onStart();
		Chartboost.onStart(this);
		EasyTracker.getInstance(this).activityStart(this);
		
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
		EasyTracker.getInstance(this).activityStop(this);
	}

	// Chartboost callbacks; most only log the event.
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		// Returning true lets every interstitial, more-apps and rewarded video request and display
		// go ahead.
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG,
					"SHOULD REQUEST INTERSTITIAL '"
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG,
					"SHOULD DISPLAY INTERSTITIAL '"
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG,
					"DID CACHE INTERSTITIAL '"
							+ (location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			Log.i(TAG,
					"DID FAIL TO LOAD INTERSTITIAL '"
							+ (location != null ? location : "null")
							+ " Error: " + error.name());
			// Load failures and click recording failures are also shown as toasts.
			Toast.makeText(getApplicationContext(),
					"INTERSTITIAL '" + location + "' REQUEST FAILED - "
							+ error.name(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.i(TAG,
					"DID DISMISS INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i(TAG,
					"DID CLOSE INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didClickInterstitial(String location) {
			Log.i(TAG,
					"DID CLICK INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i(TAG,
					"DID DISPLAY INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i(TAG,
					"SHOULD REQUEST MORE APPS: "
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i(TAG,
					"SHOULD DISPLAY MORE APPS: "
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			Log.i(TAG,
					"DID FAIL TO LOAD MOREAPPS "
							+ (location != null ? location : "null")
							+ " Error: " + error.name());
			Toast.makeText(getApplicationContext(),
					"MORE APPS REQUEST FAILED - " + error.name(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.i(TAG,
					"DID CACHE MORE APPS: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i(TAG,
					"DID DISMISS MORE APPS "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.i(TAG,
					"DID CLOSE MORE APPS: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i(TAG,
					"DID CLICK MORE APPS: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i(TAG,
					"DID DISPLAY MORE APPS: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Log.i(TAG,
					"DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null")
							+ ", error: " + error.name());
			Toast.makeText(
					getApplicationContext(),
					"FAILED TO RECORD CLICK " + (uri != null ? uri : "null")
							+ ", error: " + error.name(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.i(TAG,
					String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
							(location != null ? location : "null")));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Log.i(TAG,
					String.format("DID CACHE REWARDED VIDEO: '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			Log.i(TAG,
					String.format(
							"DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
							(location != null ? location : "null"),
							error.name()));
			Toast.makeText(
					getApplicationContext(),
					String.format(
							"DID FAIL TO LOAD REWARDED VIDEO '%s' because %s",
							location, error.name()), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i(TAG,
					String.format("DID DISMISS REWARDED VIDEO '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			Log.i(TAG,
					String.format("DID CLOSE REWARDED VIDEO '%s'",
							(location != null ? location : "null")));
		}

		@Override
		public void didClickRewardedVideo(String location) {
			Log.i(TAG,
					String.format("DID CLICK REWARDED VIDEO '%s'",
							(location != null ? location : "null")));
		}

		// The user watched the rewarded video; ask the server for the reward.
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Log.i(TAG,
					String.format(
							"DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
							(location != null ? location : "null"), reward));
			// The SDK's reward amount is only logged. showVideoToEarnReward receives just the
			// handler, and the SHOWVIDEOTOEARNREWARD reply sets both balances.
			loader.ShowLoader();
			ServiceManager.showVideoToEarnReward(handler);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.i(TAG, String.format(
					"DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));

		}

		@Override
		public void willDisplayVideo(String location) {
			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
		}

	};


}
