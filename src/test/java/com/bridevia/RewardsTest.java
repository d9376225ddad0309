/*
 * Robolectric tests that drive the rewards flow from the lobby's reward button through the city,
 * hotel, room and booking screens, then check what the server and the phone hold afterwards. Each
 * test gets a fresh GameServer from Flow.start, and home seeds both an account on it and the
 * static state in PreferenceData, Parameters and C that the screens read. Screens are handed along
 * with Flow.next after each click. Tests that edit the server's catalogue or a Parameters array
 * put the old value back in a finally block, so later steps see the original data.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import utils.C;
import utils.Parameters;
import utils.PreferenceData;

/** Owards redeemed for hotel stays, air miles and gift cards, through to a booking. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	/**
	 * Started anew before every test, so no account or catalogue edit carries over between tests.
	 */
	GameServer server;
	/**
	 * The server-side record of the current user, read after a booking to confirm the deduction
	 * was made there and not only on the phone.
	 */
	JSONObject account;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts against a freshly started server.
		server = Flow.start();
	}

	/** The lobby of a user who has joined, with these owards, as Login and Splash leave the phone. */
	private HomeActivity home(String device, long owards) throws Exception {
		// Seeds an account that has accepted terms, has joined, and holds the given owards.
		account = server.newAccount().put("device_id", device).put("tc", true).put("joined", true).put("rewards", owards);
		PreferenceData.SetDeviceID(device);
		PreferenceData.SetUserConnectId(account.getString("uid"));
		PreferenceData.SetLoginType("guest");
		// false keeps the reward button from sending the user to JoinScreen.
		// userWhoMustStillJoinIsSentToJoin flips it to true after the lobby is built.
		PreferenceData.SetUserJoin(false);
		PreferenceData.SetReward(owards);
		PreferenceData.setPlayedRoundSpin(true);
		// Both popups are switched off so no dialog covers the lobby or becomes the latest dialog
		// that a test reads.
		C.isShowJoinPopup = C.isFree_Gift_Join_Show = false;
		// The chained assignment resets every earlier airline, vendor and price pick to 0, so no
		// selection survives from a previous test.
		Parameters.SelectedAirName = Parameters.SelectedAirMiles = Parameters.SelectedVendorName = Parameters.SelectedPrice = 0;
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 15);
		// Check-in is set 15 days ahead and check-out one day later. Calendar.add rolls the month
		// and year, so on the 20th of a 31-day month check-in lands on the 4th of the next month.
		// MONTH is 0-based, which is why the booking assertion adds 1.
		Parameters.SelectedInDay = day.get(Calendar.DAY_OF_MONTH);
		Parameters.SelectedInMonth = day.get(Calendar.MONTH);
		Parameters.SelectedInYear = day.get(Calendar.YEAR);
		day.add(Calendar.DAY_OF_MONTH, 1);
		Parameters.SelectedOutDay = day.get(Calendar.DAY_OF_MONTH);
		Parameters.SelectedOutMonth = day.get(Calendar.MONTH);
		Parameters.SelectedOutYear = day.get(Calendar.YEAR);
		// setup drives the activity through create, start and resume, so its views are in place
		// before a test clicks them.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps the n-th item of a strip row. */
	private static void tapItem(Activity screen, int row, int n, int frame) {
		((ViewGroup) screen.findViewById(row)).getChildAt(n).findViewById(frame).performClick();
		// Idling the main looper runs the click handler and any work it posts before the caller
		// looks for a dialog or screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Counts the children of a strip row, one per catalogue item shown.
	 */
	private static int items(Activity screen, int row) {
		return ((ViewGroup) screen.findViewById(row)).getChildCount();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void hotelStayIsBookedFromTheRewardsButton() throws Exception {
		HomeActivity home = home("rewards-hotel", 1000);
		click(home, R.id.reward_btn);
		Three_in_one rewards = next(Three_in_one.class);
		// The rewards screen's first row is expected to hold two featured hotels.
		assertEquals(2, items(rewards, R.id.hsl_view_1));

		click(rewards, R.id.hotel_icon);
		CityScreen cities = next(CityScreen.class);
		assertEquals(3, items(cities, R.id.hsl_view_1));
		// Orlando's 3.5 stars end in a half star.
		ImageView star = (ImageView) ((ViewGroup) cities.findViewById(R.id.hsl_view_1)).getChildAt(1).findViewById(R.id.star4);
		// The fourth star of the second city, Orlando, is checked by the resource it was built
		// from, so it must be the half-star drawable.
		assertEquals(R.drawable.star_half, shadowOf(star.getDrawable()).getCreatedFromResId());
		tapItem(cities, R.id.hsl_view_1, 0, R.id.city_frame);
		// Tapping a city opens a dialog rather than a screen, and its check-availability button
		// leads on to the hotel list.
		Dialog dates = ShadowDialog.getLatestDialog();
		dates.findViewById(R.id.check_availability).performClick();

		HotelScreen hotels = next(HotelScreen.class);
		assertEquals("Las Vegas", text(hotels, R.id.city_name));
		assertEquals(2, items(hotels, R.id.hsl_view_1));
		tapItem(hotels, R.id.hsl_view_1, 0, R.id.hotel_frame);

		AvailableRoom room = next(AvailableRoom.class);
		assertEquals("Desert Palms", text(room, R.id.title));
		// The 200-owards offer is the default pick. The account holds 1000, so the booking will
		// leave 800.
		assertEquals("200 OWARDS gets you this hotel for $90 a night including tax.", text(room, R.id.check1_text));
		click(room, R.id.join_book);

		BookScreen book = next(BookScreen.class);
		assertEquals("Desert Palms", text(book, R.id.hotel_name_title));
		assertEquals("200 OWARDS", text(book, R.id.your_reward_value));
		assertEquals(String.format("%02d/%02d/%d", Parameters.SelectedInMonth + 1, Parameters.SelectedInDay,
				Parameters.SelectedInYear), text(book, R.id.check_in_info));
		fillHotelForm(book);
		click(book, R.id.bookit);
		// Booking finishes asynchronously, so the test waits for both the confirmation alert and
		// the updated phone balance before reading the server account.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && PreferenceData.GetReward() == 800);
		assertEquals(800, account.getLong("rewards"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Desert Palms"));
	}

	private static void fillHotelForm(BookScreen book) {
		type(book, R.id.name, "Alex Morgan");
		type(book, R.id.email_text, "alex@example.com");
		type(book, R.id.number, "4242424242424242");
		type(book, R.id.expMonth, "12");
		type(book, R.id.expYear, "2030");
		type(book, R.id.cvc, "123");
		type(book, R.id.street1, "1 Main St");
		type(book, R.id.city, "Springfield");
		type(book, R.id.state, "IL");
		type(book, R.id.zip_code, "62701");
	}

	/**
	 * The miles tab reuses HotelScreen, with airlines in place of hotels.
	 */
	@Test
	public void airMilesAreBookedFromTheMilesTab() throws Exception {
		HomeActivity home = home("rewards-miles", 1000);
		click(home, R.id.reward_btn);
		Three_in_one rewards = next(Three_in_one.class);
		click(rewards, R.id.miles_icon);

		HotelScreen airlines = next(HotelScreen.class);
		// Airlines may be split across the two rows, so only their sum is asserted.
		assertEquals(2, items(airlines, R.id.hsl_view_1) + items(airlines, R.id.hsl_view_2));
		assertEquals("Sky Air", text(airlines, R.id.city_name));
		assertEquals("Number of Miles: 1000", text(airlines, R.id.num_of_miles));
		// A package withdrawn since the list came is refused, and no booking opens.
		JSONArray prices = server.data.getJSONObject("rewards").getJSONArray("airlines").getJSONObject(0).getJSONArray("prices");
		// Changing the first price of the first airline on the server means the package the screen
		// listed is no longer offered.
		prices.put(0, "21");
		try {
			click(airlines, R.id.explore);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("Your airline is not available for the selected miles.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// A null next started activity means the refusal opened no BookScreen.
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// The original price is restored so the second explore in this test is accepted.
			prices.put(0, "20");
		}
		click(airlines, R.id.explore);

		BookScreen book = next(BookScreen.class);
		assertEquals("1000 Miles", text(book, R.id.mile_title));
		assertEquals("200 OWARDS", text(book, R.id.your_reward_value));
		type(book, R.id.name, "Alex Morgan");
		type(book, R.id.email_text, "alex@example.com");
		click(book, R.id.bookit);
		// The frequent flyer number is checked on the phone before anything is sent, so no owards
		// are spent here.
		assertEquals("Input Frequent Flyer Number", ShadowToast.getTextOfLatestToast());
		type(book, R.id.Frequent_num, "SA123456");
		click(book, R.id.bookit);
		waitUntil(() -> PreferenceData.GetReward() == 800);
		assertEquals(800, account.getLong("rewards"));
	}

	@Test
	public void giftCardIsBookedFromTheGiftStrip() throws Exception {
		HomeActivity home = home("rewards-gift", 1000);
		click(home, R.id.reward_btn);
		Three_in_one rewards = next(Three_in_one.class);
		click(rewards, R.id.gift_radio);
		// The gift list loads asynchronously, and the first entry gains a vendorCode only once
		// that load has arrived.
		waitUntil(() -> C.featuresList.get(0).get("vendorCode") != null);
		tapItem(rewards, R.id.hsl_view_1, 1, R.id.hotel_frame);
		Dialog value = ShadowDialog.getLatestDialog();
		assertEquals("$10", ((TextView) value.findViewById(R.id.air_line_prices)).getText().toString());
		value.findViewById(R.id.air_go_btn).performClick();

		BookScreen book = next(BookScreen.class);
		assertEquals("Coffee Corner", text(book, R.id.hotel_name_title));
		assertEquals("$10 Gift Card", text(book, R.id.mile_title));
		assertEquals("100 OWARDS", text(book, R.id.your_reward_value));
		type(book, R.id.name, "Alex Morgan");
		type(book, R.id.email_text, "alex@example.com");
		click(book, R.id.bookit);
		waitUntil(() -> PreferenceData.GetReward() == 900);
		assertEquals(900, account.getLong("rewards"));
	}

	@Test
	public void userWhoMustStillJoinIsSentToJoin() throws Exception {
		HomeActivity home = home("rewards-not-joined", 1000);
		// Set after home, which had set it to false, so only the reward button's check sees it.
		PreferenceData.SetUserJoin(true);
		click(home, R.id.reward_btn);
		next(JoinScreen.class);
	}

	@Test
	public void emptyFieldsAndShortOwardsAreRefusedAndSendTheUserToTheOwardsStore() throws Exception {
		// As on a fresh start: no city list loaded before a featured hotel is tapped.
		C.CityList.clear();
		// Both city-list holders are emptied so the featured hotel must be opened without any
		// loaded city data.
		Parameters.CityList = new String[0];
		HomeActivity home = home("rewards-short", 300);
		click(home, R.id.reward_btn);
		Three_in_one rewards = next(Three_in_one.class);
		tapItem(rewards, R.id.hsl_view_1, 0, R.id.hotel_frame);
		AvailableRoom room = next(AvailableRoom.class);
		// The second offer raises the cost to 400 owards, more than the 300 held.
		click(room, R.id.offer_check2);
		click(room, R.id.join_book);

		BookScreen book = next(BookScreen.class);
		assertEquals("400 OWARDS", text(book, R.id.your_reward_value));
		click(book, R.id.bookit);
		// With every field empty, the name is the first field reported.
		assertEquals("Input Name", ShadowToast.getTextOfLatestToast());
		fillHotelForm(book);
		// A single space is refused like an empty field.
		type(book, R.id.number, " ");
		click(book, R.id.bookit);
		assertEquals("Input Card Number", ShadowToast.getTextOfLatestToast());
		type(book, R.id.number, "4242424242424242");
		click(book, R.id.bookit);
		// The phone's balance of 300 is below 400, so the refusal comes from a local check and no
		// request is made.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You don't have enough rewards.", shadowOf(alert).getMessage().toString());
		// The positive button leads to ChipStore opened as the rewards store, identified by the
		// class and title extras.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ChipStore store = next(ChipStore.class);
		assertEquals(1, store.getIntent().getIntExtra("class", 0));
		assertEquals("REWARDS STORE", store.getIntent().getStringExtra("title"));

		// The server holds the balance: a stale one on the phone is corrected by its refusal.
		PreferenceData.SetReward(1000);
		// With 1000 on the phone the local check passes. The server, holding 300, refuses and
		// sends its balance back, which overwrites the phone's value.
		click(book, R.id.bookit);
		waitUntil(() -> PreferenceData.GetReward() == 300);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("enough owards"));
		assertEquals(300, account.getLong("rewards"));
	}

	@Test
	public void searchAsksForTheCityChosenAndTheRoomsWanted() throws Exception {
		// The selection starts at city 0, and the test then taps city 1, so the search must follow
		// the tap.
		Parameters.SelectedCity = 0;
		HomeActivity home = home("rewards-city", 1000);
		click(home, R.id.reward_btn);
		click(next(Three_in_one.class), R.id.hotel_icon);
		CityScreen cities = next(CityScreen.class);
		tapItem(cities, R.id.hsl_view_1, 1, R.id.city_frame);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_availability).performClick();
		HotelScreen hotels = next(HotelScreen.class);
		assertEquals(1, items(hotels, R.id.hsl_view_1));

		// Explore searches the city chosen (Orlando: one hotel, with three rooms) for the rooms wanted.
		Parameters.RoomList = new int[] { 4 };
		try {
			click(hotels, R.id.explore);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals(0, items(hotels, R.id.hsl_view_1));
		} finally {
			// Restored to one room so the next explore finds the hotel, and later tests are
			// unaffected.
			Parameters.RoomList = new int[] { 1 };
		}
		click(hotels, R.id.explore);
		waitUntil(() -> items(hotels, R.id.hsl_view_1) == 1);
		assertEquals("Lakeside Resort", C.HotelList.get(0).get("name"));
	}

	/** Picks the third entry of the first item's list in HotelScreen's dialog, then taps the second item, whose list is shorter. */
	private static String pickThirdThenTapTheOther(Activity home, int tab) {
		click(home, R.id.reward_btn);
		click(next(Three_in_one.class), tab);
		HotelScreen screen = next(HotelScreen.class);
		tapItem(screen, R.id.hsl_view_1, 1, R.id.hotel_frame);
		ShadowDialog.getLatestDialog().findViewById(R.id.air_line_prices).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		tapItem(screen, R.id.hsl_view_1, 0, R.id.hotel_frame);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.air_line_prices)).getText().toString();
	}

	@Test
	public void aSecondPickInTheMilesAndGiftDialogsStartsAtTheFirstEntry() throws Exception {
		// After a third-entry pick on one item, the other item's dialog must open on its first
		// entry, shown as 1000 for miles and $25 for gift cards.
		assertEquals("1000", pickThirdThenTapTheOther(home("rewards-repick-miles", 1000), R.id.miles_icon));
		assertEquals("$25", pickThirdThenTapTheOther(home("rewards-repick-gift", 1000), R.id.gift_icon));
	}

	/** The catalogue drops the gift card value picked before the gift tab is opened again. */
	@Test
	public void theGiftTabOpenedAgainAfterThePickedValueWasDroppedStillListsTheCards() throws Exception {
		click(home("rewards-shrunk-gift", 1000), R.id.reward_btn);
		Three_in_one rewards = next(Three_in_one.class);
		click(rewards, R.id.gift_icon);
		tapItem(next(HotelScreen.class), R.id.hsl_view_1, 1, R.id.hotel_frame);
		ShadowDialog.getLatestDialog().findViewById(R.id.air_line_prices).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Drops the value picked a moment ago from the second card's server list. remove returns
		// it so the finally block can add it back.
		JSONArray prices = server.data.getJSONObject("rewards").getJSONArray("giftCards").getJSONObject(1).getJSONArray("prices");
		Object dropped = prices.remove(2);
		try {
			click(rewards, R.id.gift_icon);
			assertEquals(2, items(next(HotelScreen.class), R.id.hsl_view_1));
		} finally {
			// put appends, so the value returns at the end of the array rather than at index 2.
			prices.put(dropped);
		}
	}

	/** A featured hotel's screen, reached before the city list was ever loaded. */
	private AvailableRoom featuredHotel(String device, long owards) throws Exception {
		C.CityList.clear();
		Parameters.CityList = new String[0];
		click(home(device, owards), R.id.reward_btn);
		tapItem(next(Three_in_one.class), R.id.hsl_view_1, 0, R.id.hotel_frame);
		return next(AvailableRoom.class);
	}

	/** That city's HotelScreen opens a hotel, and its EXPLORE searches the city again. */
	@Test
	public void exploreAfterAFeaturedHotelSearchesItsCity() throws Exception {
		AvailableRoom room = featuredHotel("rewards-explore", 1000);
		click(room, R.id.explore);
		HotelScreen hotels = next(HotelScreen.class);
		// The city name here includes the state, unlike the CityScreen route.
		assertEquals("Las Vegas, NV", text(hotels, R.id.city_name));
		assertEquals(2, items(hotels, R.id.hsl_view_1));
		tapItem(hotels, R.id.hsl_view_1, 1, R.id.hotel_frame);
		assertEquals("Neon Inn", text(next(AvailableRoom.class), R.id.title));
		((ViewGroup) hotels.findViewById(R.id.hsl_view_1)).removeAllViews();
		click(hotels, R.id.explore);
		waitUntil(() -> items(hotels, R.id.hsl_view_1) == 2);
	}

	private static void pickDate(AvailableRoom room, int id, Calendar day) {
		click(room, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate only moves the picker. The positive button hands the date to the screen's
		// listener.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void theBookingDatesPickedAreTheOnesBooked() throws Exception {
		AvailableRoom room = featuredHotel("rewards-dates", 1000);
		Calendar in = Calendar.getInstance(), out = Calendar.getInstance();
		in.add(Calendar.DAY_OF_MONTH, 20);
		// A three-night stay starting 20 days ahead, away from the defaults set in home, so a
		// stale default would fail the check.
		out.add(Calendar.DAY_OF_MONTH, 23);
		pickDate(room, R.id.from_date, in);
		pickDate(room, R.id.to_date, out);
		click(room, R.id.join_book);
		BookScreen book = next(BookScreen.class);
		// %1$tm/%1$td/%1$tY formats one Calendar as a zero-padded month and day and a four-digit
		// year, matching the screen's format.
		assertEquals(String.format("%1$tm/%1$td/%1$tY", in), text(book, R.id.check_in_info));
		assertEquals(String.format("%1$tm/%1$td/%1$tY", out), text(book, R.id.check_out_info));
	}

	@Test
	public void theFourthOfferUnlocksAtTheOwardsItNames() throws Exception {
		AvailableRoom room = featuredHotel("rewards-unlock", 300);
		// With 300 owards the fourth offer is shown, and the locked-reward marker must be hidden.
		assertEquals(View.VISIBLE, room.findViewById(R.id.offer_check4).getVisibility());
		assertFalse(room.findViewById(R.id.lockedreward).getVisibility() == View.VISIBLE);
	}
}
