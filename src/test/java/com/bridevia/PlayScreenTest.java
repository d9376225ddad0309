/*
 * Tests PlayScreen, the slot game, reached from the home screen's play button after a returning
 * user's Login, with each spin's grid and payout decided by the shared GameServer. setUp gives
 * every test a new account; the tests read its chips, rewards and spins back from the server, and
 * reels() overwrites the server's reel strips so the next grid is known, until tearDown restores
 * them. Helpers read the 7 x 5 grid held in SlotInitial, plus the cells, glows and locks shown,
 * through the view tree, and move time forward with idle on the main looper. waitUntil is used
 * where a reply comes from another thread. Amounts are traced from 5000 chips and 100 owards at 50
 * chips a line on 15 lines, a 750 bet.
 */
package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.next;
import static com.bridevia.Flow.text;
import static com.bridevia.Flow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import com.inapp.util.IabHelper;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import utils.PreferenceData;

/** The slot game, from the home screen's play button, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {

	/** The card each letter of the grid shows. */
	static final Map<String, Integer> CARDS = new HashMap<String, Integer>();
	static {
		// Letters and drawables are paired by index, so the two arrays must keep the same length
		// and order.
		String[] letters = { "e", "d", "t", "a", "j", "k", "q" };
		int[] cards = { R.drawable.card_queen, R.drawable.card_hulk, R.drawable.card_10, R.drawable.card_a,
				R.drawable.card_j, R.drawable.card_k, R.drawable.card_q };
		for (int i = 0; i < letters.length; i++) {
			CARDS.put(letters[i], cards[i]);
		}
	}

	/**
	 * Shared server; play is its live play config, and strips holds the original reels so tearDown
	 * can put them back.
	 */
	GameServer server;
	JSONObject account, play;
	JSONArray strips;
	/**
	 * Kept by open() so lobbyReturnsHomeWithTheServersBalances can pause and resume home.
	 */
	ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		server = Flow.start();
		play = server.data.getJSONObject("play");
		strips = play.getJSONArray("strips");
		// nanoTime makes each test's device id unique, so every test gets its own account on the
		// shared server.
		String device = "play-" + System.nanoTime();
		account = server.newAccount().put("device_id", device).put("tc", true)
				.put("roundSpinDay", LocalDate.now().toString());
		PreferenceData.SetDeviceID(device);
		PreferenceData.SetUserConnectId(account.getString("uid"));
		// Turning how-to-play off lets open() land on PlayScreen;
		// howToPlayShowsOnTheFirstVisitUntilTicked turns it back on.
		PreferenceData.setHowtoplay(false);
	}

	@After
	public void tearDown() throws Exception {
		// Restores the original strips that reels() may have replaced; paid is reset so later
		// purchases go unpaid again.
		play.put("strips", strips);
		IabHelper.paid = false;
	}

	/** Every reel of the next spins shows only this letter (each string one reel). */
	void reels(String... letters) throws Exception {
		JSONArray forced = new JSONArray();
		for (String letter : letters) {
			// Seven copies fill a whole strip, so "a" becomes "aaaaaaa" and the reel shows only A
			// wherever it stops.
			forced.put(letter.repeat(7));
		}
		// Takes effect on the server's next spin.
		play.put("strips", forced);
	}

	/** A returning user's start (Login), then the home screen's play button. */
	PlayScreen open() {
		Robolectric.buildActivity(Login.class).setup();
		Intent started = Flow.started();
		// Checked by hand rather than with next() so that the controller can be kept in the home
		// field.
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		home = Robolectric.buildActivity(HomeActivity.class, started).setup();
		click(home.get(), R.id.play);
		PlayScreen screen = next(PlayScreen.class);
		// slotAdapter5 is set once PlayScreen has built its reels from the server's grid.
		waitUntil(() -> screen.slotAdapter5 != null);
		return screen;
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps spin and runs the spin to its end once the server's reply is in. */
	static void spin(PlayScreen screen) {
		// The reply replaces SlotInitial with a new array, so the reference comparison detects it
		// even when the new grid has the same letters.
		JSONArray before = screen.SlotInitial;
		click(screen, R.id.spin);
		waitUntil(() -> screen.SlotInitial != before);
		finish(screen);
	}

	static void finish(PlayScreen screen) {
		// Idles at most 60 x 250 ms, 15 s of fake time, for the reels to stop, then asserts that
		// they did.
		for (int i = 0; i < 60 && screen.IsSlotProgress; i++) {
			idle(250);
		}
		assertFalse("the spin ended", screen.IsSlotProgress);
	}

	/** The cell views a reel shows, top to bottom. */
	static View cell(PlayScreen screen, int reel, int row) {
		// The reels carry view ids 1 to 5, so reel 0 is the view with id 1.
		return ((ViewGroup) screen.findViewById(reel + 1)).getChildAt(row);
	}

	static int card(PlayScreen screen, int reel, int row) {
		ImageView image = (ImageView) cell(screen, reel, row).findViewById(R.id.slot_list_image);
		// Robolectric records the resource a drawable was made from, which is compared against
		// CARDS.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Each reel shows rows 2 to 4 of the 7 x 5 grid. */
	static void assertShows(PlayScreen screen, JSONArray grid) throws Exception {
		for (int reel = 0; reel < 5; reel++) {
			for (int row = 0; row < 3; row++) {
				// The grid is stored row by row, five cells per row; visible row r of reel c is
				// index (r + 2) * 5 + c, so row 0 of reel 3 is index 13 and row 2 of reel 4 is
				// index 24.
				assertEquals("reel " + reel + " row " + row, (int) CARDS.get(grid.getString((row + 2) * 5 + reel)),
						card(screen, reel, row));
			}
		}
	}

	static boolean glows(PlayScreen screen, int reel, int row) {
		return cell(screen, reel, row).findViewById(R.id.slot_list_glow).getVisibility() == View.VISIBLE;
	}

	static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void lock(PlayScreen screen, int reel, boolean locked) {
		((CheckBox) screen.findViewById(screen.getResources().getIdentifier("mark" + reel, "id", screen.getPackageName())))
				.setChecked(!locked);
		idle(600);
	}

	static boolean lockShown(PlayScreen screen, int reel) {
		// LockLayout starts at zero while reels here are numbered 1 to 5.
		return screen.LockLayout[reel - 1].getVisibility() == View.VISIBLE;
	}

	@Test
	public void playButtonOpensTheGameOnTheServersGrid() throws Exception {
		PlayScreen screen = open();
		assertEquals("5000", text(screen, R.id.table_chips));
		assertEquals("100", text(screen, R.id.table_reward));
		assertEquals("50", text(screen, R.id.chips));
		assertEquals("15", text(screen, R.id.line));
		// 50 chips on each of 15 lines is a 750 bet.
		assertEquals("BET : 750", text(screen, R.id.Bet));
		// 35 cells make up 7 rows of 5.
		assertEquals(35, screen.SlotInitial.length());
		assertShows(screen, screen.SlotInitial);
	}

	@Test
	public void betPerLineStepsWithinTheLimits() throws Exception {
		PlayScreen screen = open();
		// 50 is the top bet per line, so plus leaves it there.
		click(screen, R.id.chips_plus_layout);
		assertEquals("50", text(screen, R.id.chips));
		// Six minus taps from 50 pass 40, 30, 20 and stop at 10, the floor; 10 on 15 lines is 150,
		// and one plus gives 20, which is 300.
		for (int i = 0; i < 6; i++) {
			click(screen, R.id.chips_Minius_layout);
		}
		assertEquals("10", text(screen, R.id.chips));
		assertEquals("BET : 150", text(screen, R.id.Bet));
		click(screen, R.id.chips_plus_layout);
		assertEquals("20", text(screen, R.id.chips));
		assertEquals("BET : 300", text(screen, R.id.Bet));
	}

	@Test
	public void linesStepFromOneToFifteenAndMaxBetTakesBothToTheTop() throws Exception {
		PlayScreen screen = open();
		// 15 lines is the top, so plus leaves it there.
		click(screen, R.id.line_plus_layout);
		assertEquals("15", text(screen, R.id.line));
		// Sixteen taps go past 1, which shows that the count stops at one line with only line1
		// drawn.
		for (int i = 0; i < 16; i++) {
			click(screen, R.id.line_minus_layout);
		}
		assertEquals("1", text(screen, R.id.line));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.line2).getVisibility());
		// Two lines at 40 chips make a bet of 80.
		click(screen, R.id.line_plus_layout);
		click(screen, R.id.chips_Minius_layout);
		assertEquals("BET : 80", text(screen, R.id.Bet));
		click(screen, R.id.Max_Bet);
		assertEquals("15", text(screen, R.id.line));
		assertEquals("50", text(screen, R.id.chips));
		assertEquals("BET : 750", text(screen, R.id.Bet));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line15).getVisibility());
	}

	@Test
	public void spinTakesTheBetAndStopsOnTheServersGrid() throws Exception {
		reels("a", "k", "a", "k", "a");
		PlayScreen screen = open();
		click(screen, R.id.spin);
		// The bet leaves the counter at the tap, before any reply.
		assertEquals("5000 less the bet at once", "4250", text(screen, R.id.table_chips));
		// Alternating A and K reels make no line of three, so WinChips is 0, and an A in cell 0
		// shows that the new grid has arrived.
		waitUntil(() -> screen.WinChips == 0 && screen.SlotInitial.optString(0).equals("a"));
		finish(screen);
		assertShows(screen, screen.SlotInitial);
		assertEquals("4250", text(screen, R.id.table_chips));
		// The server's balance matches the counter.
		assertEquals(4250, account.getLong("chips"));
		assertEquals(View.GONE, screen.findViewById(R.id.win_txt).getVisibility());
		// pro1 counts one, after a spin showing A's.
		assertEquals("a progress cell lit", "1", text(screen, R.id.pro1));
	}

	@Test
	public void winningLinesGlowAndTheWinIsCountedIntoTheChips() throws Exception {
		reels("a", "a", "a", "k", "k");
		PlayScreen screen = open();
		for (int i = 0; i < 14; i++) {
			click(screen, R.id.line_minus_layout);
		}
		spin(screen);
		// Line 1 (the middle row) of 3 A's pays 10 times the 50 chips bet on it.
		assertEquals("YOU WIN", text(screen, R.id.win_txt));
		assertEquals("+500", text(screen, R.id.win_chip));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line1).getVisibility());
		assertTrue(glows(screen, 0, 1) && glows(screen, 2, 1));
		assertFalse(glows(screen, 3, 1) || glows(screen, 0, 0));
		idle(1500);
		// After 1500 ms the count-up has finished: 5000 - 50 + 500 = 5450.
		assertEquals("5450", text(screen, R.id.table_chips));
		assertEquals(5450, account.getLong("chips"));
		// The win line's reels cannot be locked for the next spin.
		assertFalse(screen.findViewById(R.id.mark1).isEnabled());
		assertTrue(screen.findViewById(R.id.mark4).isEnabled());

		reels("a", "a", "a", "a", "a");
		// Max bet brings back 15 lines at 50 chips.
		click(screen, R.id.Max_Bet);
		spin(screen);
		assertEquals("JACKPOT", text(screen, R.id.win_txt));
		// Five A's on every line: 15 lines x 50 chips x 50 = 37500.
		assertEquals("+37500", text(screen, R.id.win_chip));
	}

	@Test
	public void theDevilsLineTakesChips() throws Exception {
		reels("d", "d", "d", "q", "q");
		PlayScreen screen = open();
		for (int i = 0; i < 14; i++) {
			click(screen, R.id.line_minus_layout);
		}
		spin(screen);
		assertEquals("YOU LOST", text(screen, R.id.win_txt));
		assertEquals("-500", text(screen, R.id.evil_chip));
		idle(1500);
		assertEquals(5000 - 50 - 500, account.getLong("chips"));
		assertEquals("4450", text(screen, R.id.table_chips));
	}

	@Test
	public void theAngelsOwardsFlyInThenTheRewardedVideoPays() throws Exception {
		// Five angels on all 15 lines, with the bet of 750 leaving 4250 chips.
		reels("e", "e", "e", "e", "e");
		PlayScreen screen = open();
		spin(screen);
		// 15 lines of 5 angels: 25 owards each, then 5 more for the video watched after.
		waitUntil(() -> {
			idle(100);
			return String.valueOf(ShadowToast.getTextOfLatestToast()).contains("owards for watching");
		});
		// 100 + 15 x 25 + 5 = 480.
		assertEquals(100 + 375 + 5, account.getLong("rewards"));
		assertEquals(480, PreferenceData.GetReward());
		assertEquals(4250, PreferenceData.GetChips());
	}

	@Test
	public void locksCostTheirTierAndUnlockingRefundsTheNewest() throws Exception {
		PlayScreen screen = open();
		// Lock fees rise with each lock: the first costs 100 and the second 200, so 5000 becomes
		// 4900 and then 4700.
		lock(screen, 1, true);
		assertTrue(lockShown(screen, 1));
		assertEquals("4900", text(screen, R.id.table_chips));
		lock(screen, 2, true);
		assertEquals("4700", text(screen, R.id.table_chips));
		// Unlocking the newest lock gives back its 200.
		lock(screen, 2, false);
		assertFalse(lockShown(screen, 2));
		assertEquals("4900", text(screen, R.id.table_chips));
		lock(screen, 2, true);
		lock(screen, 3, true);
		lock(screen, 4, true);
		// Locks two to four cost 200, 300 and 400: 4900 - 900 = 4000.
		assertEquals("4000", text(screen, R.id.table_chips));
		lock(screen, 5, true);
		// A fifth lock is refused: its box stays ticked and no fee is taken.
		assertFalse("a fifth lock is refused", lockShown(screen, 5));
		assertTrue(((CheckBox) screen.findViewById(R.id.mark5)).isChecked());
		assertEquals("4000", text(screen, R.id.table_chips));

		JSONArray before = screen.SlotInitial;
		spin(screen);
		for (int i = 0; i < 35; i++) {
			// Reels 1 to 4 are locked, which are grid columns 0 to 3, so i % 5 < 4 picks their
			// cells in every row.
			if (i % 5 < 4) {
				assertEquals("locked reels keep their cells", before.getString(i), screen.SlotInitial.getString(i));
			}
		}
		idle(1500);
		// The spin takes the 750 bet and 400 more, then adds the win and removes the devils' loss.
		assertEquals(4000 - 750 - 400 + screen.WinChips - screen.EvilChips, account.getLong("chips"));
		assertEquals(String.valueOf(account.getLong("chips")), text(screen, R.id.table_chips));
	}

	@Test
	public void aLockIsRefusedWhenTheChipsCannotPayIt() throws Exception {
		account.put("chips", 250);
		PlayScreen screen = open();
		lock(screen, 1, true);
		// 250 less the first lock's 100 leaves 150, which cannot pay the second lock's 200.
		assertEquals("150", text(screen, R.id.table_chips));
		lock(screen, 2, true);
		assertFalse(lockShown(screen, 2));
		assertTrue(((CheckBox) screen.findViewById(R.id.mark2)).isChecked());
		assertEquals("150", text(screen, R.id.table_chips));
	}

	@Test
	public void longPressSpinsOnUntilATapStopsIt() throws Exception {
		reels("a", "k", "a", "k", "a");
		PlayScreen screen = open();
		View spin = screen.findViewById(R.id.spin);
		// A long press followed by a click is how auto spin starts.
		spin.performLongClick();
		spin.performClick();
		waitUntil(() -> {
			idle(500);
			// Waits for the server to count at least two spins, idling half a second each pass.
			return account.optLong("spins") >= 2;
		});
		assertTrue(screen.IsAutoSpin);
		click(screen, R.id.spin);
		assertFalse(screen.IsAutoSpin);
		finish(screen);
		long spins = account.getLong("spins");
		// Six more seconds without a new spin on the server shows that the tap stopped the run.
		idle(6000);
		assertEquals(spins, account.getLong("spins"));
		// Each spin cost 750 with no wins on the A-K grid.
		assertEquals(5000 - 750 * spins, account.getLong("chips"));
	}

	@Test
	public void autoSpinRunningShortStopsAndLeavesTheControlsWorking() throws Exception {
		reels("a", "k", "a", "k", "a");
		// 1600 pays two 750 bets and leaves 100, so the third spin is refused with the mega sale.
		account.put("chips", 1600);
		PlayScreen screen = open();
		View spin = screen.findViewById(R.id.spin);
		spin.performLongClick();
		spin.performClick();
		waitUntil(() -> {
			idle(500);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		assertEquals(2, account.getLong("spins"));
		assertEquals("MEGA CHIPS SALE", dialogText(ShadowDialog.getLatestDialog(), R.id.headerText));
		ShadowDialog.getLatestDialog().findViewById(R.id.megaSaleClose).performClick();
		// Closing the sale ends auto spin, and the line controls then still respond.
		assertFalse(screen.IsAutoSpin);
		click(screen, R.id.line_minus_layout);
		assertEquals("14", text(screen, R.id.line));
	}

	/** Starts auto spin, then taps spin once in the pause after its first spin. */
	static void autoSpinThenTapInThePause(PlayScreen screen) {
		View spin = screen.findViewById(R.id.spin);
		boolean[] tapped = new boolean[1];
		((WheelView) screen.findViewById(5)).addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// The flag limits this to a single tap, made in the pause before the next auto
				// spin.
				if (!tapped[0]) {
					tapped[0] = true;
					spin.performClick();
				}
			}
		});
		spin.performLongClick();
		spin.performClick();
		waitUntil(() -> {
			idle(500);
			return tapped[0];
		});
		// Three more seconds let any later work from the tap run out.
		idle(3000);
	}

	@Test
	public void aTapBetweenAutoSpinsPlaysNoFurtherSpin() throws Exception {
		reels("a", "k", "a", "k", "a");
		PlayScreen screen = open();
		autoSpinThenTapInThePause(screen);
		idle(6000);
		// Only the first auto spin reached the server.
		assertEquals(1, account.getLong("spins"));
		assertEquals(5000 - 750, account.getLong("chips"));
		assertFalse(screen.IsSlotProgress);
		// mark1 is enabled again, so the controls are usable.
		assertTrue(screen.findViewById(R.id.mark1).isEnabled());
	}

	@Test
	public void aStoppedAutoSpinShowsTheSpecialOfferOnceThenTheOtherOffers() throws Exception {
		reels("a", "k", "a", "k", "a");
		// 20 owards is low enough to bring the owards offer after the special offer.
		account.put("rewards", 20);
		PlayScreen screen = open();
		autoSpinThenTapInThePause(screen);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("$6.0", dialogText(offer, R.id.specialoffersavings));
		assertEquals("15000", dialogText(offer, R.id.specialofferchips));
		assertEquals("$3.99 BUY NOW!", dialogText(offer, R.id.specialofferPriceBuy));
		offer.findViewById(R.id.buyButtonFrameSpecialOffer).performClick();
		// IabHelper.paid is false, so the purchase does not complete and the offer stays open.
		idle(1000);
		assertTrue("not bought: the offer stays open", offer.isShowing());
		assertEquals(5000 - 750, account.getLong("chips"));
		offer.findViewById(R.id.specialofferclose).performClick();
		spin(screen);
		Dialog next = ShadowDialog.getLatestDialog();
		// The next spin shows a different dialog, not the special offer again.
		assertTrue(next != offer && next.isShowing());
		assertEquals("OWARDS RUNNING LOW", dialogText(next, R.id.rewardBalNewTitle));
	}

	@Test
	public void theClickAfterALongPressWithTooFewChipsIsSkipped() throws Exception {
		// 500 chips cannot pay the 750 bet.
		account.put("chips", 500);
		PlayScreen screen = open();
		View spin = screen.findViewById(R.id.spin);
		spin.performLongClick();
		spin.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		// Sleeps one real second so that any delayed second refusal has time to post, then idles
		// to show it.
		Thread.sleep(1000);
		idle(500);
		// Exactly one alert must be showing: the click after the long press adds no second one.
		long alerts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count();
		assertEquals(1, alerts);
	}

	@Test
	public void aRefusedSpinWithALockedReelKeepsTheFeeTaken() throws Exception {
		// 800 less the 100 lock fee leaves 700, below the 750 bet, so the spin is refused.
		account.put("chips", 800);
		PlayScreen screen = open();
		lock(screen, 1, true);
		click(screen, R.id.spin);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(700, PreferenceData.GetChips());
		lock(screen, 1, false);
		// Unlocking refunds the fee, and the local balance matches the server's again.
		assertEquals(account.getLong("chips"), PreferenceData.GetChips());
	}

	@Test
	public void payTableListsTheServersPayTableAndTheLockFees() throws Exception {
		PlayScreen screen = open();
		click(screen, R.id.paytable);
		Paytable table = next(Paytable.class);
		// The pay table text is built from the server's pay table.
		assertEquals("3X10\n4X25\n5X50", text(table, R.id.text_a));
		assertEquals("3X=10\n4X=20\n5X=40", text(table, R.id.text_d));
		assertEquals("-100", text(table, R.id.lock_value1));
		assertEquals("-400", text(table, R.id.lock_value4));
		// Each forward tap shows the next page, in order: angels, locks, then pay lines.
		click(table, R.id.forward);
		assertEquals(View.VISIBLE, table.findViewById(R.id.angel_layout).getVisibility());
		click(table, R.id.forward);
		assertEquals(View.VISIBLE, table.findViewById(R.id.lock_layout).getVisibility());
		click(table, R.id.forward);
		assertEquals(View.VISIBLE, table.findViewById(R.id.pay_line_frame).getVisibility());
		click(table, R.id.back_payline);
		assertTrue(table.isFinishing());
	}

	@Test
	public void howToPlayShowsOnTheFirstVisitUntilTicked() throws Exception {
		PreferenceData.setHowtoplay(true);
		open();
		Howtoplay how = next(Howtoplay.class);
		click(how, R.id.play_now_btn);
		assertTrue(how.isFinishing());
		// Closing without the box ticked keeps how-to-play on for the next visit.
		assertTrue("unticked, it shows again", PreferenceData.ShowHowtoplay());
		how = Robolectric.buildActivity(Howtoplay.class).setup().get();
		((CheckBox) how.findViewById(R.id.mark)).setChecked(true);
		click(how, R.id.play_now_btn);
		assertFalse(PreferenceData.ShowHowtoplay());
	}

	@Test
	public void chipsAndOwardsCountersOpenTheirStores() throws Exception {
		PlayScreen screen = open();
		click(screen, R.id.table_chips);
		Intent store = Flow.started();
		assertEquals(ChipStore.class.getName(), store.getComponent().getClassName());
		assertEquals("CHIPS STORE", store.getStringExtra("title"));
		// The store gets the store data as a JSON string extra.
		assertTrue(new JSONObject(store.getStringExtra("DATA")).has("chipstore"));
		click(screen, R.id.table_reward);
		store = Flow.started();
		assertEquals("REWARDS STORE", store.getStringExtra("title"));
		assertTrue(new JSONObject(store.getStringExtra("DATA")).has("rewardstore"));
	}

	@Test
	public void tooFewChipsOffersTheMegaSaleWhoseBuyGoesUnpaid() throws Exception {
		// 100 chips cannot pay the 750 bet, and at this balance the mega sale is offered.
		account.put("chips", 100);
		PlayScreen screen = open();
		click(screen, R.id.spin);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog sale = ShadowDialog.getLatestDialog();
		assertEquals("MEGA CHIPS SALE", dialogText(sale, R.id.headerText));
		assertEquals("$ 5.00", dialogText(sale, R.id.savings));
		assertEquals("$4.99 BUY NOW", dialogText(sale, R.id.offerPriceBuy));
		assertNotNull("billing is set up", screen.mHelper);
		sale.findViewById(R.id.buyButtonFrame).performClick();
		idle(1000);
		assertTrue("not bought: the sale stays open", sale.isShowing());
		assertEquals(100, account.getLong("chips"));
		assertEquals("100", text(screen, R.id.table_chips));
		sale.findViewById(R.id.megaSaleClose).performClick();
		assertFalse(sale.isShowing());
		assertFalse("nothing spun", screen.IsSlotProgress);

		// With paid set, the next purchase completes: 20000 chips and 100 owards are added.
		IabHelper.paid = true;
		click(screen, R.id.spin);
		waitUntil(() -> ShadowDialog.getLatestDialog() != sale && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.buyButtonFrame).performClick();
		waitUntil(() -> account.optLong("chips") == 100 + 20000);
		assertEquals(100 + 100, account.getLong("rewards"));
	}

	@Test
	public void runningLowOnChipsAndOwardsOffersBothAfterTheSpin() throws Exception {
		reels("a", "k", "a", "k", "a");
		// After the 750 bet, 750 chips and 20 owards remain, low enough for both offers.
		account.put("chips", 1500).put("rewards", 20);
		PlayScreen screen = open();
		spin(screen);
		Dialog chips = null, owards = null;
		// The two dialogs are told apart by the header view each contains.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.rewardHeaderText) != null) {
				chips = dialog;
			} else if (dialog.isShowing() && dialog.findViewById(R.id.rewardBalNewTitle) != null) {
				owards = dialog;
			}
		}
		assertEquals("RUNNING OUT OF CHIPS", dialogText(chips, R.id.rewardHeaderText));
		assertEquals("$1.99 BUY NOW", dialogText(chips, R.id.rewardBalanceOfferPrice));
		assertEquals("OWARDS RUNNING LOW", dialogText(owards, R.id.rewardBalNewTitle));
		assertEquals("$ 2.00", dialogText(owards, R.id.rewardBalNewSavings));
		owards.findViewById(R.id.buyButtonFrameRewardBalanceNew).performClick();
		idle(1000);
		assertTrue(owards.isShowing());
		// The purchase did not complete, so the owards stay at 20.
		assertEquals(20, account.getLong("rewards"));
		owards.findViewById(R.id.rewardBalNewClose).performClick();
		chips.findViewById(R.id.rewardBalClose).performClick();
		assertFalse(owards.isShowing() || chips.isShowing());
	}

	@Test
	public void tooFewChipsWithoutAnOfferSendsToTheChipStore() throws Exception {
		account.put("chips", 500);
		PlayScreen screen = open();
		click(screen, R.id.spin);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The refused spin takes no bet; this balance gets an alert rather than the mega sale.
		assertEquals("nothing taken", "500", text(screen, R.id.table_chips));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You don't have enough chips to bet.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = Flow.started();
		assertEquals("CHIPS STORE", store.getStringExtra("title"));
	}

	@Test
	public void lobbyReturnsHomeWithTheServersBalances() throws Exception {
		PlayScreen screen = open();
		spin(screen);
		idle(1500);
		// Changed on the server after the spin, so the 130 can only come from a fresh read of the
		// account.
		account.put("rewards", 130);
		click(screen, R.id.lobby);
		waitUntil(screen::isFinishing);
		// Pausing and resuming home makes it read the balances again.
		home.pause().resume();
		assertEquals(String.valueOf(account.getLong("chips")), text(home.get(), R.id.chipsText));
		assertEquals("130", text(home.get(), R.id.rewardsText));
	}
}
