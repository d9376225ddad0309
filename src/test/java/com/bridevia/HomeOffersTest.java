/*
 * Tests the popups and rewards HomeActivity shows on arrival, against the shared GameServer. Most
 * tests start from Flow.home, which marks the account as having accepted the terms and spun today,
 * stores its ids, and follows Login to home. Offer texts and amounts are read from server.data, so
 * the expected strings are built from the same JSON, and balances are traced from a new account's
 * 5000 chips and 100 owards. The static popup flags in C are cleared after each test.
 */
package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.home;
import static com.bridevia.Flow.next;
import static com.bridevia.Flow.text;
import static com.bridevia.Flow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import utils.C;

/** The home screen's own offers: a video for chips, the join and free-gift popups, the migrant welcome. */
@RunWith(RobolectricTestRunner.class)
public class HomeOffersTest {

	/**
	 * Shared across tests through Flow.start.
	 */
	GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Flow.start();
	}

	@After
	public void tearDown() {
		// The app sets these static popup flags; clearing them stops one test's popup state from
		// reaching the next.
		C.isShowJoinPopup = false;
		C.isFree_Gift_Join_Show = false;
	}

	/**
	 * Throws NullPointerException if the dialog has no view with this id.
	 */
	private static String shown(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aWatchedVideoEarnsChips() throws Exception {
		JSONObject account = server.newAccount().put("device_id", "video-device").put("joined", true);
		HomeActivity home = home(account);
		click(home, R.id.watch_btn);
		// The expected balance is the starting 5000 plus the server's configured video reward.
		long chips = 5000 + server.data.getJSONObject("videoToEarnChips").getLong("chips");
		// The credit arrives in a later reply, so the chips text is polled rather than read once.
		waitUntil(() -> text(home, R.id.chipsText).equals("" + chips));
		assertEquals(chips, account.getLong("chips"));
	}

	@Test
	public void theJoinPopupCreditsItsChipsAndOwardsOnce() throws Exception {
		JSONObject account = server.newAccount().put("device_id", "join-device");
		HomeActivity home = home(account);
		JSONObject offer = server.data.getJSONObject("joinPopup");
		// The latest dialog is the join popup, since this account has not been rewarded for
		// joining.
		Dialog join = ShadowDialog.getLatestDialog();
		assertEquals(offer.getString("headerText"), shown(join, R.id.joinHeaderText));
		// The two button texts are expected joined by a single space.
		assertEquals(offer.getString("btnText1") + " " + offer.getString("btnText2"), shown(join, R.id.text));
		assertEquals(offer.getInt("chips") + " CHIPS", shown(join, R.id.joinChips));
		assertEquals(offer.getInt("rewards") + " OWARDS", shown(join, R.id.joinRewards));

		// Tapped directly, not through Flow.click, so nothing idles here; waitUntil below does the
		// idling.
		join.findViewById(R.id.buyButtonFrameJoin).performClick();
		// With a configured reward of 50, for example, this expects "150".
		String owards = "" + (100 + offer.getInt("rewards"));
		waitUntil(() -> text(home, R.id.rewardsText).equals(owards));
		assertEquals("" + (5000 + offer.getInt("chips")), text(home, R.id.chipsText));
		// The popup closes once its credit is shown.
		assertFalse(join.isShowing());

		// Taken once: the next connect does not offer it again.
		Robolectric.buildActivity(Login.class).setup();
		next(HomeActivity.class);
		// The latest dialog must be a new one without the join header: if no dialog were shown, or
		// the join popup came back, this lookup would find a header.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.joinHeaderText));
		// The join chips are credited only once.
		assertEquals(5000 + offer.getInt("chips"), account.getLong("chips"));
	}

	@Test
	public void theFreeGiftPopupLeadsToJoining() throws Exception {
		// joinPopupRewarded true makes home show the free-gift popup instead of the join popup.
		home(server.newAccount().put("device_id", "gift-device").put("joinPopupRewarded", true));
		Dialog gift = ShadowDialog.getLatestDialog();
		gift.findViewById(R.id.freeGiftFrame).performClick();
		assertFalse(gift.isShowing());
		// The gift tap leads to JoinScreen.
		next(JoinScreen.class);
	}

	@Test
	public void aMigratedAccountIsWelcomedWithWhatItBroughtAfterTheTerms() throws Exception {
		Flow.device("migrant-device-1");
		// Migrant data is keyed by the device id set just above.
		JSONObject migrant = server.data.getJSONObject("migrants").getJSONObject("migrant-device-1");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.play_as_guest);
		// A migrated device connects as a new guest, so it still passes through the terms screen.
		TermAndCondition terms = next(TermAndCondition.class);
		((CheckBox) terms.findViewById(R.id.checkBox1)).setChecked(true);
		click(terms, R.id.Start_Playing);

		HomeActivity home = next(HomeActivity.class);
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertEquals(migrant.getLong("chips") + " CHIPS", shown(welcome, R.id.other_txt1));
		assertEquals(migrant.getLong("rewards") + " OWARDS", shown(welcome, R.id.other_txt2));
		// Home's balance already includes the chips brought over.
		assertEquals("" + (5000 + migrant.getLong("chips")), text(home, R.id.chipsText));
		// Then the day's wheel.
		welcome.findViewById(R.id.collect_btn).performClick();
		next(Daily_bonus.class);
	}
}
