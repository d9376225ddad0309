/*
 * Tests the chips store, the owards store and the remove-ads screen, with purchases going through
 * IabHelper, against a GameServer from Flow.start. Each test creates a joined account for a named
 * device, lands on HomeActivity through Flow.home and clicks into a store. IabHelper.paid decides
 * whether a purchase succeeds, and tests that need a paid result set it before they build the home
 * screen. The checks compare screen texts with PreferenceData, with the server's data and with the
 * account JSON.
 */
package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.next;
import static com.bridevia.Flow.text;
import static com.bridevia.Flow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.inapp.util.IabHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import utils.C;
import utils.PreferenceData;

/** The chips and owards stores and remove ads, bought through in-app billing. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	GameServer server;
	/**
	 * Replaced on each home() call, so it always holds the latest account created.
	 */
	JSONObject account;

	@Before
	public void setUp() throws Exception {
		server = Flow.start();
	}

	@After
	public void tearDown() {
		// paid is static, so a paid test would otherwise leave the next test buying successfully.
		IabHelper.paid = false;
	}

	/** A returning user on this phone who spun today's wheel, connected by Login and landed on the home screen. */
	private HomeActivity home(String device) throws Exception {
		account = server.newAccount().put("device_id", device).put("joined", true);
		return Flow.home(account);
	}

	private static int id(String name) {
		// Looks up the numbered ids (chip1, buy1, buy_text1 and so on) by name; getIdentifier
		// returns 0 for a name that does not exist.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.bridevia");
	}

	@Test
	public void chipStoreShowsTheEightPacksAndAnUnpaidPurchaseCreditsNothing() throws Exception {
		HomeActivity home = home("store-unpaid");
		click(home, R.id.chipsImg);
		ChipStore store = next(ChipStore.class);

		assertEquals("CHIPS STORE", text(store, R.id.title));
		// A new account starts with 5000 chips.
		assertEquals("5000", text(store, R.id.chip));
		JSONArray packs = server.data.getJSONArray("chipstore");
		// Pack i of the server's chipstore array fills the views numbered i + 1; for example, i =
		// 2 fills chip3, buy3 ("$ " plus its price) and buy_text3.
		for (int i = 0; i < 8; i++) {
			JSONObject pack = packs.getJSONObject(i);
			assertEquals(pack.getString("chips"), text(store, id("chip" + (i + 1))));
			assertEquals("$ " + pack.getString("price"), text(store, id("buy" + (i + 1))));
			assertEquals(pack.getString("extraRewards") + " Owards after 10th spin & more discounts!",
					text(store, id("buy_text" + (i + 1))));
		}

		click(store, R.id.buy3);
		// The purchase flow ended unpaid: the buttons were never locked for a buy, nothing is credited.
		assertTrue(store.findViewById(R.id.buy3).isEnabled());
		assertEquals("5000", text(store, R.id.chip));
		assertEquals(5000, PreferenceData.GetChips());
		assertEquals(5000, account.getLong("chips"));

		// Opened from home, home_text simply finishes the store; opened from a booking, it goes
		// back to BookScreen instead.
		click(store, R.id.home_text);
		assertTrue(store.isFinishing());
	}

	@Test
	public void paidOwardsPackIsConsumedCreditedAndShown() throws Exception {
		// Makes the purchase flow return a Purchase for the sku asked for, not a cancelled result.
		IabHelper.paid = true;
		HomeActivity home = home("store-paid");
		click(home, R.id.rewardsText);
		ChipStore store = next(ChipStore.class);
		assertEquals("REWARDS STORE", text(store, R.id.title));
		assertEquals("120", text(store, R.id.chip2));

		click(store, R.id.buy2);
		// The account starts with 100 owards, and pack 2 adds 120, giving 220; the label changes
		// only after the callbacks that arrive later, so the test waits.
		waitUntil(() -> text(store, R.id.chip).equals("220"));
		assertEquals("120 Owards added", ShadowToast.getTextOfLatestToast());
		assertEquals(220, PreferenceData.GetReward());
		assertEquals(220, account.getLong("rewards"));
		// Waiting for the button to be enabled again keeps the next steps from overlapping the
		// purchase flow.
		waitUntil(() -> store.findViewById(R.id.buy2).isEnabled());

		// Back in the lobby, the new balance shows.
		store.onBackPressed();
		// onResume is called directly so the home screen reads the new balance again.
		home.onResume();
		assertEquals("220", text(home, R.id.rewardsText));
	}

	@Test
	public void owardsStoreOpenedFromAGiftCardBookingGoesBackToIt() throws Exception {
		HomeActivity home = home("store-gift");
		click(home, R.id.reward_btn);
		click(next(Three_in_one.class), R.id.gift_icon);
		HotelScreen gifts = next(HotelScreen.class);
		((ViewGroup) gifts.findViewById(R.id.hsl_view_1)).getChildAt(0).findViewById(R.id.hotel_frame).performClick();
		// The first hotel in the gift list opens a dialog, and its go button leads to the booking
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.air_go_btn).performClick();
		BookScreen book = next(BookScreen.class);
		((EditText) book.findViewById(R.id.name)).setText("Alex Morgan");
		((EditText) book.findViewById(R.id.email_text)).setText("alex@example.com");
		click(book, R.id.bookit);
		// 100 owards are short of the card: the alert's Buy opens the owards store.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		ChipStore store = next(ChipStore.class);
		assertEquals("REWARDS STORE", text(store, R.id.title));
		click(store, R.id.home_text);
		BookScreen again = next(BookScreen.class);
		// Going back rebuilds BookScreen with the same "value" extra (3) and the same reward value
		// that the first booking screen showed.
		assertEquals(3, again.getIntent().getIntExtra("value", 0));
		assertEquals(text(book, R.id.your_reward_value), text(again, R.id.your_reward_value));
		assertTrue(store.isFinishing());
	}

	@Test
	public void unpaidRemoveAdsKeepsTheAds() throws Exception {
		HomeActivity home = home("ads-unpaid");
		// C.SHowAds is a static flag, so it is checked before any purchase to confirm that ads are
		// on.
		assertTrue(C.SHowAds);
		click(home, R.id.removeads_btn);
		RemoveAds removeAds = next(RemoveAds.class);
		// Runs whatever RemoveAds posted to the main looper when it opened, before its buttons are
		// used.
		shadowOf(Looper.getMainLooper()).idle();

		click(removeAds, R.id.removeads_btn);
		assertFalse(PreferenceData.isFull());
		assertTrue(removeAds.findViewById(R.id.removeads_btn).isEnabled());
		click(removeAds, R.id.restore_inapp_btn);
		assertEquals("There is no product for restore.", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceData.isFull());
		// optBoolean gives false when the key is missing, so this passes whether adFree was never
		// written or was written as false.
		assertFalse(account.optBoolean("adFree"));
	}

	@Test
	public void paidRemoveAdsEndsTheAdsAndIsRestoredOnAnotherPhone() throws Exception {
		IabHelper.paid = true;
		HomeActivity home = home("ads-paid");
		click(home, R.id.removeads_btn);
		RemoveAds removeAds = next(RemoveAds.class);
		shadowOf(Looper.getMainLooper()).idle();

		click(removeAds, R.id.removeads_btn);
		waitUntil(PreferenceData::isFull);
		assertEquals("Ads removed", ShadowToast.getTextOfLatestToast());
		assertTrue(account.getBoolean("adFree"));
		// After a successful purchase the remove-ads button stays disabled.
		assertFalse(removeAds.findViewById(R.id.removeads_btn).isEnabled());
		removeAds.findViewById(R.id.cancel_btn).performClick();
		home.onResume();
		assertFalse("PlayScreen's interstitial is off", C.SHowAds);

		// The same Play account on a new phone, which has not stored the purchase.
		RuntimeEnvironment.getApplication().getSharedPreferences("bridevia", Context.MODE_PRIVATE).edit().clear().commit();
		// IabHelper keeps owned skus in a static map shared by every helper while paid is true, so
		// this new phone's restore still finds the purchase.
		home = home("ads-paid-new-phone");
		assertTrue(C.SHowAds);
		click(home, R.id.removeads_btn);
		removeAds = next(RemoveAds.class);
		shadowOf(Looper.getMainLooper()).idle();
		click(removeAds, R.id.restore_inapp_btn);
		assertEquals("Restore Successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceData.isFull());
		// Copied into a local because home() reassigns account and the lambda needs an effectively
		// final variable; it refers to the new phone's account.
		JSONObject newPhone = account;
		waitUntil(() -> newPhone.optBoolean("adFree"));
	}
}
