/*
 * Collects the traveler's details and, when the booking has a money part, the card and billing
 * address, then sends one of three booking requests chosen by the value extra. onCreate reads the
 * extras and the shared Parameters and C values into fields and hides the sections a booking does
 * not need. onClick checks the visible fields in order and compares the stored owards balance with
 * the cost, and only then does Book build the request. Every reply, booking or rewards store,
 * comes back through the one Handler that InitHandler creates at the end of onCreate. A booking
 * the server accepts returns to HomeActivity.
 */
package com.bridevia;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;
import utils.C;
import utils.Loader;
import utils.Parameters;
import utils.PreferenceData;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Completes a booking: "value" 1 a hotel stay (extras "selectedOward" and "selectedPrice" from the
 * offer AvailableRoom confirmed), 2 air miles and 3 a gift card (extra "DATA", the availability reply).
 * The owards are paid by the server, which answers the owards left; a money part is paid by card.
 */
public class BookScreen extends Activity implements OnClickListener {

	/**
	 * Receives every service reply on the main thread; Book and the Buy button both pass it to
	 * ServiceManager, so it has to exist before either can run.
	 */
	Handler handler;
	Loader loader;
	/**
	 * Only 1 and 2 are tested by value; onCreate and Book treat any other value as a gift card.
	 */
	int value;
	/**
	 * selectedOward is the owards cost that is checked against the stored balance. selectedPrice
	 * is the money part, and zero means no card is needed. selectedPrice is read from the extras
	 * only for hotels, so for miles and gift cards it stays 0 and the card section stays hidden.
	 */
	long selectedOward, selectedPrice;
	/**
	 * CheckIn and CheckOut are MM/DD/YYYY strings sent with a hotel booking; Miles is the chosen
	 * mile amount sent with an air-miles booking.
	 */
	String CheckIn, CheckOut, Miles;
	EditText Name, Email, FlyerNum, Number, ExpMonth, ExpYear, Cvc, Street1, Street2, City, State, Zip;
	Button BookIt, Cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book);
		loader = new Loader(BookScreen.this);
		Bundle extras = getIntent().getExtras();
		value = extras.getInt("value");
		Name = (EditText) findViewById(R.id.name);
		Email = (EditText) findViewById(R.id.email_text);
		FlyerNum = (EditText) findViewById(R.id.Frequent_num);
		Number = (EditText) findViewById(R.id.number);
		ExpMonth = (EditText) findViewById(R.id.expMonth);
		ExpYear = (EditText) findViewById(R.id.expYear);
		Cvc = (EditText) findViewById(R.id.cvc);
		Street1 = (EditText) findViewById(R.id.street1);
		Street2 = (EditText) findViewById(R.id.street2);
		City = (EditText) findViewById(R.id.city);
		State = (EditText) findViewById(R.id.state);
		Zip = (EditText) findViewById(R.id.zip_code);
		BookIt = (Button) findViewById(R.id.bookit);
		Cancel = (Button) findViewById(R.id.cancel2);
		BookIt.setOnClickListener(this);
		Cancel.setOnClickListener(this);
		// GetUserEmail answers the empty string for an unset key, so the field is prefilled only
		// when an email is stored.
		if (!PreferenceData.GetUserEmail().equals("")) {
			Email.setText(PreferenceData.GetUserEmail());
		}
		String title = "";
		if (value == 1) {
			selectedOward = extras.getLong("selectedOward");
			selectedPrice = extras.getLong("selectedPrice");
			// AvailableRoom confirmed these dates; without them the searched ones apply.
			CheckIn = extras.getString("checkIn", String.format("%02d", Parameters.SelectedInMonth + 1) + "/"
					+ String.format("%02d", Parameters.SelectedInDay) + "/" + Parameters.SelectedInYear);
			// The stored months are zero-based, hence the +1: month 0 and day 7 give "01/07/"
			// followed by the year.
			CheckOut = extras.getString("checkOut", String.format("%02d", Parameters.SelectedOutMonth + 1) + "/"
					+ String.format("%02d", Parameters.SelectedOutDay) + "/" + Parameters.SelectedOutYear);
			((TextView) findViewById(R.id.check_in_info)).setText(CheckIn);
			((TextView) findViewById(R.id.check_out_info)).setText(CheckOut);
			((TextView) findViewById(R.id.travelers_info)).setText("" + Parameters.RoomList[0]);
			// Reads "room, city", or just the city when C.roomName is null.
			title = (C.roomName == null ? "" : C.roomName + ", ") + Parameters.CityName;
		} else {
			// Only a hotel stay has dates and travelers, so the trip section is hidden for miles
			// and gift cards.
			findViewById(R.id.trip_layout).setVisibility(View.GONE);
			try {
				// A missing key or malformed DATA lands in the catch below, which leaves
				// selectedOward at 0.
				JSONObject data = new JSONObject(extras.getString("DATA"));
				if (value == 2) {
					// The miles cost is taken from the first entry of air_mile_data.
					data = data.getJSONArray("air_mile_data").getJSONObject(0);
					// The same string, picked from the shared mile list by the chosen index, is
					// sent later by Book.
					Miles = Parameters.MileList[Parameters.SelectedAirMiles];
					title = Miles + " Miles";
					findViewById(R.id.frequent_layout).setVisibility(View.VISIBLE);
				} else {
					data = data.getJSONObject("gift_data");
					title = Parameters.giftPriceList[Parameters.SelectedPrice] + " Gift Card";
				}
				// priceInReward arrives as a string and is parsed into the owards cost.
				selectedOward = Long.parseLong(data.getString("priceInReward"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((TextView) findViewById(R.id.hotel_name_title)).setText("" + C.BookName);
		((TextView) findViewById(R.id.mile_title)).setText(title);
		((TextView) findViewById(R.id.your_reward_value)).setText(selectedOward + " OWARDS");
		((TextView) findViewById(R.id.new_price_value)).setText("$" + selectedPrice + (value == 1 ? " a night" : ""));
		// The card and billing address pay the money part; a booking paid in owards alone needs neither.
		if (selectedPrice == 0) {
			findViewById(R.id.card_layout).setVisibility(View.GONE);
			findViewById(R.id.billing_layout).setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(C.BookImage, (ImageView) findViewById(R.id.hotel_image_round));
		// Created last, since no click can reach onClick before onCreate returns.
		InitHandler();
	}

	private void InitHandler() {
		handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// All three booking replies share one path: the loader closes, any new balance is
				// stored, and the server's message is shown.
				if (msg.what == Response.BOOKIT || msg.what == Response.BOOKAIRLINES || msg.what == Response.BOOKGIFTCARD) {
					loader.DismissLoader();
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						// rewards is optional; when present, it replaces the stored balance and
						// raises HomeActivity.isUpdateChips.
						if (data.has("rewards")) {
							PreferenceData.SetReward(data.getLong("rewards"));
							HomeActivity.isUpdateChips = true;
						}
						// When flag is true, ShowMessage leaves for home; when it is false, the
						// form stays open for another try.
						ShowMessage(data.getString("msg"), data.getBoolean("flag"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == Response.GETREWARDSTORE) {
					// This is the reply to the Buy button of the low-balance alert.
					loader.DismissLoader();
					// "class" tells the store which booking to return to.
					Intent i = new Intent(BookScreen.this, ChipStore.class);
					i.putExtra("DATA", msg.obj.toString());
					i.putExtra("title", "REWARDS STORE");
					i.putExtra("class", value);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == Cancel) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		} else if (v == BookIt) {
			// Empty stops at the first blank field, so only one toast shows: with both name and
			// email blank, it reads "Input Name".
			String empty = Empty(Name, "Input Name", Email, "Input Email");
			if (empty == null && value == 2) {
				// Asked only for air miles, the only case in which frequent_layout was made
				// visible.
				empty = Empty(FlyerNum, "Input Frequent Flyer Number");
			}
			// Card and address fields are checked only when there is a money part; Street2 is
			// never checked.
			if (empty == null && selectedPrice > 0) {
				empty = Empty(Number, "Input Card Number", ExpMonth, "Input Expiry Month", ExpYear, "Input Expiry Year",
						Cvc, "Input CVC", Street1, "Input Street", City, "Input City", State, "Input State", Zip, "Input ZIP Code");
			}
			if (empty != null) {
				Toast.makeText(getApplicationContext(), empty, Toast.LENGTH_SHORT).show();
			} else if (PreferenceData.GetReward() < selectedOward) {
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(BookScreen.this);
				alertdialog.setTitle("Alert");
				alertdialog.setCancelable(false);
				alertdialog.setMessage("You don't have enough rewards.");
				alertdialog.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loader.ShowLoader();
						// The store's reply reaches the handler, which opens ChipStore with this
						// booking's value.
						ServiceManager.GetRewardStore(handler);
						dialog.dismiss();
					}
				});
				alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertdialog.create().show();
			} else {
				Book();
			}
		}
	}

	/** The message of the first empty field of these (field, message) pairs, or null. */
	private String Empty(Object... fields) {
		// Even indexes hold EditTexts and odd ones hold their messages, so arguments must come in
		// such pairs. A field of only spaces counts as empty because of trim.
		for (int i = 0; i < fields.length; i += 2) {
			if (((EditText) fields[i]).getText().toString().trim().length() <= 0) {
				return (String) fields[i + 1];
			}
		}
		return null;
	}

	private void Book() {
		String name = Name.getText().toString().trim();
		String email = Email.getText().toString().trim();
		// The token keeps at most the last four digits and then month and year. For example,
		// 1234567890123456 with 07 and 27 gives card_3456_0727. A number shorter than four digits
		// is kept whole through Math.max, and with no money part the token is empty.
		String number = Number.getText().toString().trim();
		// No card data leaves the phone but its last digits and expiry.
		C.Card_token = selectedPrice > 0 ? "card_" + number.substring(Math.max(0, number.length() - 4)) + "_"
				+ ExpMonth.getText().toString().trim() + ExpYear.getText().toString().trim() : "";
		// Each booking reply in the handler dismisses this loader.
		loader.ShowLoader();
		if (value == 1) {
			// The address fields are sent even when they are blank because the billing section was
			// hidden.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", PreferenceData.GetUserConnectId());
			map.put("hotelId", C.Bookid);
			map.put("traveler_name", name);
			map.put("email", email);
			map.put("checkIn", CheckIn);
			map.put("checkOut", CheckOut);
			// Only the first RoomList entry is sent, the same value shown as travelers.
			map.put("roomCount", "" + Parameters.RoomList[0]);
			// This is C.BookReward, while oward below carries the cost of the chosen offer.
			map.put("avgPriceInReward", C.BookReward);
			map.put("street1", Street1.getText().toString().trim());
			map.put("street2", Street2.getText().toString().trim());
			map.put("city", City.getText().toString().trim());
			map.put("state", State.getText().toString().trim());
			map.put("zip", Zip.getText().toString().trim());
			map.put("oward", "" + selectedOward);
			map.put("price", "" + selectedPrice);
			ServiceManager.BookHotel(handler, map);
		} else if (value == 2) {
			ServiceManager.bookAirLine(handler, FlyerNum.getText().toString().trim(), Miles, name, email, "" + selectedOward,
					"" + selectedPrice);
		} else {
			ServiceManager.bookGiftCard(handler, name, email, "" + selectedOward, "" + selectedPrice);
		}
	}

	/**
	 * The dialog cannot be cancelled, so Ok is the only way out; booked decides whether Ok returns
	 * home.
	 */
	private void ShowMessage(String message, final boolean booked) {
		AlertDialog alertDialog = new AlertDialog.Builder(BookScreen.this).setCancelable(false).setMessage(message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (booked) {
							Intent intent = new Intent(BookScreen.this, HomeActivity.class);
							// When HomeActivity is already in the task, CLEAR_TOP finishes the
							// screens above it, so the screens that led here close too.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				}).create();
		alertDialog.show();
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
