/*
 * Tests the daily bonus wheel: opened from home, spun, collected on Collect_bonus and shown back
 * at home, plus sharing for extra chips and the once-a-day rule, against the shared GameServer.
 * Accounts are made on the server and their ids stored in PreferenceData so that Login connects
 * them without a tap. The tests then follow started intents, advance fake main-looper time to let
 * the wheel stop, and compare the server's account fields with what the screens show. A static
 * flag the wheel sets is cleared after each test.
 */
package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.next;
import static com.bridevia.Flow.text;
import static com.bridevia.Flow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import utils.PreferenceData;

/** The daily bonus wheel spins once a day, its prize is collected or shared for more. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {

	/**
	 * Shared across tests through Flow.start; accounts made here stay in its data.
	 */
	GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Flow.start();
	}

	@After
	public void tearDown() {
		// The wheel's home button sets this static flag, as theWheelIsSpunOnceADay asserts;
		// clearing it keeps that state out of the tests that follow.
		HomeActivity.isOpenOffer = false;
	}

	/** A returning guest's account; Login connects it as the app starts, and takes it home. */
	private JSONObject returningGuest(String device) throws Exception {
		// No roundSpinDay is set, so the wheel counts as not yet spun today; tc true skips the
		// terms screen.
		JSONObject account = server.newAccount().put("device_id", device).put("tc", true).put("joined", true);
		PreferenceData.SetDeviceID(device);
		PreferenceData.SetUserConnectId(account.getString("uid"));
		return account;
	}

	/** Lets the wheel's timers and animations run to the prize and waits for the reply's next screen. */
	private static void spin() {
		// Advances twelve seconds of fake main-looper time. It does not wait on real time, so
		// screens started by a server reply are awaited afterwards with next().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
	}

	@Test
	public void theWheelSpinsByItselfAndTheCollectedPrizeIsShownAtHome() throws Exception {
		JSONObject account = returningGuest("bonus-device");
		Robolectric.buildActivity(Login.class).setup();
		ActivityController<HomeActivity> home = Flow.nextController(HomeActivity.class);
		// Home opens the wheel by itself because this account has not spun today.
		Daily_bonus wheel = next(Daily_bonus.class);
		wheel.onBackPressed();
		// onBackPressed must be ignored while the wheel is turning.
		assertFalse("the wheel cannot be left while it turns", wheel.isFinishing());

		spin();
		Collect_bonus collect = next(Collect_bonus.class);
		String won = text(wheel, R.id.win_txt);
		// The win text begins with the amount, so "300 CHIPS" gives value "300".
		String value = won.split(" ")[0];
		assertEquals(" " + value, text(collect, R.id.won_txt));
		boolean owards = won.endsWith("REWARDS");
		// A REWARDS prize adds 1000 to the starting 100, giving 1100, and leaves chips at 5000;
		// any other prize adds its value to the chips, for example 5300, and leaves rewards at
		// 100.
		assertEquals(owards ? 100 + 1000 : 100, account.getLong("rewards"));
		assertEquals(owards ? 5000 : 5000 + Long.parseLong(value), account.getLong("chips"));
		// The server records the spin day as an ISO date, the same form LocalDate.toString gives.
		assertEquals(LocalDate.now().toString(), account.getString("roundSpinDay"));

		click(collect, R.id.collect_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(collect).getResultCode());
		// Robolectric does not pass a result between activities that were built separately, so the
		// collect screen's result is handed to the wheel by hand.
		shadowOf(wheel).receiveResult(collect.getIntent(), shadowOf(collect).getResultCode(), null);
		assertTrue(wheel.isFinishing());
		// Pausing and resuming makes home read its balances again, so they can be compared with
		// the server's.
		home.pause().resume();
		assertEquals("" + account.getLong("chips"), text(home.get(), R.id.chipsText));
		assertEquals("" + account.getLong("rewards"), text(home.get(), R.id.rewardsText));
	}

	@Test
	public void sharingTheBonusOnFacebookEarnsTheShareChipsOnce() throws Exception {
		// The account has already spun today and is stored as a guest, so only the share is under
		// test.
		JSONObject account = server.newAccount().put("roundSpinDay", LocalDate.now().toString());
		PreferenceData.SetUserConnectId(account.getString("uid"));
		PreferenceData.SetLoginType("guest");
		// The prize value travels as a String extra.
		Intent won = new Intent(RuntimeEnvironment.getApplication(), Collect_bonus.class).putExtra("value", "300");
		Collect_bonus collect = Robolectric.buildActivity(Collect_bonus.class, won).setup().get();
		((CheckBox) collect.findViewById(R.id.mark)).setChecked(true);
		click(collect, R.id.collect_btn);
		waitUntil(() -> collect.isFinishing());
		// The share amount comes from the server's dailyBonus config, not from the 300 prize.
		long share = server.data.getJSONObject("dailyBonus").getJSONObject("share").getLong("chips");
		assertEquals(5000 + share, account.getLong("chips"));
		// The local balance must agree with the server's after the share.
		assertEquals(5000 + share, PreferenceData.GetChips());
		assertEquals(Activity.RESULT_OK, shadowOf(collect).getResultCode());

		// The same prize collected again with the box ticked must not pay a second time.
		Collect_bonus again = Robolectric.buildActivity(Collect_bonus.class, won).setup().get();
		((CheckBox) again.findViewById(R.id.mark)).setChecked(true);
		click(again, R.id.collect_btn);
		// Waits for the latest dialog to have appeared and then closed, which is when the second
		// request has finished.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
		// The chips stay at the balance from the first share.
		assertEquals(5000 + share, account.getLong("chips"));
	}

	@Test
	public void theWheelIsSpunOnceADay() throws Exception {
		// Spun today: home does not open the wheel.
		JSONObject account = returningGuest("spun-device").put("roundSpinDay", LocalDate.now().toString());
		Robolectric.buildActivity(Login.class).setup();
		next(HomeActivity.class);
		// Null means home started no screen, so the wheel did not open.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A second spin the same day (the wheel opened again) credits nothing and stays on the wheel.
		Daily_bonus wheel = Robolectric.buildActivity(Daily_bonus.class).setup().get();
		spin();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server's refusal reaches the user as a toast that contains "already".
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already"));
		assertEquals(5000, account.getLong("chips"));
		assertEquals(100, account.getLong("rewards"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Leaving through the home button finishes the wheel and sets HomeActivity.isOpenOffer.
		click(wheel, R.id.home);
		assertTrue(wheel.isFinishing());
		assertTrue(HomeActivity.isOpenOffer);
	}
}
