/*
 * Shows a two-row, horizontally scrolling list of cities parsed from the JSON passed in the
 * launching intent, and lets the user pick a city and check-in/check-out dates in a dialog.
 * onCreate reads the screen size, then DefineIds binds views and calls ParseData, which fills
 * C.CityList and builds the city cards in AddCityList. Clicks on cards, toolbar buttons and dialog
 * views all go through onClick, which starts ServiceManager requests with the shared handler. The
 * handler dismisses the loader and opens HotelScreen or ChipStore with the response. Chosen dates
 * and city live in static Parameters fields, so they carry over between dialogs and screens.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Logger;
import utils.Parameters;
import utils.PreferenceData;

public class CityScreen extends Activity implements View.OnClickListener {

	/**
	 * Screen size in pixels, read in onCreate before DefineIds so AddCityList can size each card
	 * from Width.
	 */
	int Width, Height;
	Loader loader;
	LinearLayout TopLayout, MiddleLayout;
	FrameLayout BottomLayout;
	ImageView home, homeSelected, hotel, hotelSelected, miles, milesSelected,
			gift, giftSelected;
	TextView homeText, hotelText, milesText, giftText, chips;

	Button Share, Reward, Chip;
	String city;

	FrameLayout HSLFrame;
	HorizontalScrollView HSLScrollView;
	LinearLayout HSLMain, HSLLayout1, HSLLayout2;
	String tag;

	int index;
	ImageView previous, next;
	TextView CityName, CityLocation, Coming_Soon;
	ImageView CityImage,CityArrow;
	/**
	 * Reused for every card built in AddCityList: each pass refills the five slots with that
	 * card's star1 to star5 views before setting them.
	 */
	ImageView[] CityStar = new ImageView[5];
	FrameLayout CityFrame;
	LinearLayout All_star;
	DisplayImageOptions roundOptions;

	int selectedCity, selectedValue;

	TextView airCancel, cancel, checkAvailability;
	LinearLayout airline, hotellinear, hotelbtnlinear, airbtnlinear;;
	TextView prices, go, airlinename, nametitle;
	Button checkIn, checkOut;
	Dialog dialog;

	String checkIndate, checkOutdate;

	String[] mile, price, pricemap, milemap;

	/**
	 * Dialog mode stored by alertDate. 1 shows the hotel date section, and in onClick 2 selects
	 * the miles list and airline request, 3 the gift values and gift card request.
	 */
	int value;
	String selectedAirName;

	/**
	 * Tells the shared dateSetListener which button opened the picker: 1 for check-in, 2 for
	 * check-out. It is set just before each picker is shown.
	 */
	int dateDialog = 0;

	LinearLayout[] cityLinear, cityInfoLinear;
	TextView[] cityCheckIn, cityCheckOut;
	Button[] cityCheckAvailability;

	Button[] cityBack;

	HashMap<String, String[]> map = new HashMap<String, String[]>();
	HashMap<String, String> idMap = new HashMap<String, String>();
	HashMap<String, String[]> priceMap = new HashMap<String, String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Size is read before DefineIds because DefineIds ends in ParseData and AddCityList, which
		// divide Width to size the city cards.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_screen);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Height = displaymetrics.heightPixels;
		Width = displaymetrics.widthPixels;

		loader = new Loader(this);

		DefineIds();

		InitHandler();
	}

	/**
	 * Binds the fixed screen views and routes their clicks to onClick, then builds the city list
	 * from the intent. The launching intent must carry a "DATA" string extra holding JSON with a
	 * "city_list" array.
	 */
	private void DefineIds() {
		TopLayout = (LinearLayout) findViewById(R.id.top_layout);
		MiddleLayout = (LinearLayout) findViewById(R.id.middle_layout);
		BottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);

		home = (ImageView) findViewById(R.id.home_icon);
		homeSelected = (ImageView) findViewById(R.id.home_selected);

		hotel = (ImageView) findViewById(R.id.hotel_icon);
		hotelSelected = (ImageView) findViewById(R.id.hotel_selected);

		miles = (ImageView) findViewById(R.id.miles_icon);
		milesSelected = (ImageView) findViewById(R.id.miles_selected);

		gift = (ImageView) findViewById(R.id.gift_icon);
		giftSelected = (ImageView) findViewById(R.id.gift_selected);

		homeText = (TextView) findViewById(R.id.home_text);
		hotelText = (TextView) findViewById(R.id.hotel_text);
		milesText = (TextView) findViewById(R.id.miles_text);
		giftText = (TextView) findViewById(R.id.gift_text);

		chips = (TextView) findViewById(R.id.chips);
		previous = (ImageView) findViewById(R.id.previous);
		next = (ImageView) findViewById(R.id.next);

		HSLFrame = (FrameLayout) findViewById(R.id.hsl_frame);
		HSLScrollView = (HorizontalScrollView) findViewById(R.id.hsl_scrollView);
		HSLMain = (LinearLayout) findViewById(R.id.hslMain);
		HSLLayout1 = (LinearLayout) findViewById(R.id.hsl_view_1);
		HSLLayout2 = (LinearLayout) findViewById(R.id.hsl_view_2);

		Share = (Button) findViewById(R.id.share);
		Reward = (Button) findViewById(R.id.reward);
		Chip = (Button) findViewById(R.id.chip);

		// This screen's tab in the bottom bar shows as selected, while the home tab's highlight is
		// hidden below.
		hotelSelected.setVisibility(View.VISIBLE);

		home.setOnClickListener(this);
		homeText.setOnClickListener(this);
		hotel.setOnClickListener(this);
		hotelText.setOnClickListener(this);
		miles.setOnClickListener(this);
		milesText.setOnClickListener(this);
		gift.setOnClickListener(this);
		giftText.setOnClickListener(this);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		Share.setOnClickListener(this);
		Reward.setOnClickListener(this);
		Chip.setOnClickListener(this);

		// Images are cached in memory and on disc and drawn with a corner radius of 1000 px, large
		// enough to make card images fully round.
		roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(1000)).build();

		homeSelected.setVisibility(View.GONE);

		ParseData(getIntent().getExtras().getString("DATA"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are reloaded from PreferenceData on every resume, so values changed in the chip
		// or reward store show when the user comes back.
		chips.setText("" + PreferenceData.GetChips());
		Chip.setText("" + PreferenceData.GetChips());
		Reward.setText("" + PreferenceData.GetReward());
	}

	public void Google_Analytics(String category, String action, String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// The screen-name field is set before each event so the event is filed under this
		// activity's class name.
		easyTracker.set("&cd", CityScreen.class.getName());
		easyTracker.send(MapBuilder.createEvent(category, action, label, null)
				.build());
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart and activityStop are paired in onStart and onStop so the tracker sees each
		// visible period of the screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void InitHandler() {
		// Each ServiceManager call below gets this handler, and its reply comes back here as a
		// message whose what field names the request. The loader shown before the request is
		// dismissed by the matching branch.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Codes: GETHOTELSOFCITY is the hotel list for the chosen city, GETCHIPSTORE the chip
				// store, GETREWARDSTORE the rewards store, GETAIRMILES air miles and GETGIFTCARDS gift
				// cards. Any other code is ignored.
				if (msg.what == Response.GETHOTELSOFCITY) {
					loader.DismissLoader();

					System.out.println("DAtaaaa::::" + msg.obj.toString());
					// The response is handed over through the static HotelScreen.DATA field, not
					// an extra, and the "value" extra tells HotelScreen which kind it holds: 1
					// hotels, 2 air miles, 3 gift cards.
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(CityScreen.this, HotelScreen.class);
					i.putExtra("City", C.CityList.get(selectedValue).get("name"));
					i.putExtra("value", 1);
					startActivity(i);
					// Only the hotel search closes the date dialog and finishes this screen, so
					// back from HotelScreen does not return here. The store and miles branches
					// keep this screen on the stack.
					dialog.dismiss();
					CityScreen.this.finish();
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETCHIPSTORE) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					Intent i = new Intent(CityScreen.this, ChipStore.class);
					i.putExtra("DATA", json);
					i.putExtra("title", "CHIPS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETREWARDSTORE) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					Intent i = new Intent(CityScreen.this, ChipStore.class);
					i.putExtra("DATA", json);
					i.putExtra("title", "REWARDS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETAIRMILES) {

					loader.DismissLoader();
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(CityScreen.this, HotelScreen.class);
					i.putExtra("value", 2);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETGIFTCARDS) {
					loader.DismissLoader();
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(CityScreen.this, HotelScreen.class);
					i.putExtra("value", 3);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				}

				// Returning false lets the message also reach Handler.handleMessage, which does
				// nothing here.
				return false;
			}
		});
	}

	Handler handler;

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling is replaced by finish plus the reverse
		// slide animation.
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

	/**
	 * Rebuilds C.CityList and Parameters.CityList from the "city_list" array, one map per city
	 * with keys id, active, default_star, image, name, location and position. It then redraws the
	 * cards.
	 */
	private void ParseData(String json) {
		try {
			JSONArray citiList = new JSONObject(json)
					.getJSONArray("city_list");

			// Clearing happens only after the array is found. If the JSON cannot be parsed, the
			// old C.CityList is kept and AddCityList redraws it.
			C.CityList.clear();
			Parameters.CityList = new String[citiList.length()];
			
			for (int i = 0; i < citiList.length(); i++) {
				// A missing key throws and ends the loop. Cities added before it remain, the later
				// Parameters.CityList slots stay null, and AddCityList still runs after the catch.
				String id = citiList.getJSONObject(i).getJSONObject("_id")
						.getString("$id");
				String active = citiList.getJSONObject(i).getString("active");
				String dstar = citiList.getJSONObject(i).getString(
						"default_star");
				String image = citiList.getJSONObject(i).getString("image");
				String name = citiList.getJSONObject(i).getString("name");
				String location = citiList.getJSONObject(i).getString(
						"place_location");
				String position = citiList.getJSONObject(i).getString(
						"position");

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("active", active);
				map.put("default_star", dstar);
				map.put("image", image);
				map.put("name", name);
				map.put("location", location);
				map.put("position", position);	
							
				System.out.println("location:::::"+location);
				
				// Parameters.CityList holds only the location strings, at the same index as the
				// city's map in C.CityList.
				Parameters.CityList[i] = location;
				C.CityList.add(map);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AddCityList();
	}

	@Override
	public void onClick(View v) {

		if (v == home || v == homeText) {

			Google_Analytics("City Screen", "onClick", "Home");
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.none, R.anim.lefttoright);

		} else if (v == previous) {

			// Scrolls by one visible width, one page of cards. The scroll view clamps targets past
			// either end.
			HSLScrollView.smoothScrollTo(
					HSLScrollView.getScrollX() - HSLScrollView.getWidth(),
					HSLScrollView.getScrollY());

		} else if (v == next) {

			HSLScrollView.smoothScrollTo(
					HSLScrollView.getScrollX() + HSLScrollView.getWidth(),
					HSLScrollView.getScrollY());

		} else if (v == Share) {

			Google_Analytics("City Screen", "onClick", "Share");
			Intent i = new Intent(this, Fb_share.class);
			startActivity(i);
		} else if (v == Reward) {
			// The loader stays up until the handler gets the reply and dismisses it.
			loader.ShowLoader();
			Google_Analytics("City Screen", "onClick", "Reward");

			ServiceManager.GetRewardStore(handler);

		} else if (v == Chip) {
			loader.ShowLoader();
			Google_Analytics("City Screen", "onClick", "Chip");

			ServiceManager.GetChipStore(handler);

		} else if (v == milesText || v == miles) {
			loader.ShowLoader();
			Google_Analytics("City Screen", "onClick", "Air Miles");

			ServiceManager.GetAirmiles(handler);

		} else if (v == giftText || v == gift) {
			loader.ShowLoader();

			Google_Analytics("City Screen", "onClick", "Gift");

			ServiceManager.Getgiftcards(handler);

		}

		if (v == checkIn) {

			dateDialog = 1;
			// The picker opens at the stored check-in date. The minimum is ten seconds before now,
			// so today stays selectable while earlier days do not.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, Parameters.SelectedInYear,
					Parameters.SelectedInMonth, Parameters.SelectedInDay);
			datePickerDialog.getDatePicker().setMinDate(
					new Date().getTime() - 10000);
			datePickerDialog.setTitle("Select Check-In Date");
			datePickerDialog.show();

		}

		if (v == checkOut) {

			// The earliest allowed check-out is the day after the stored check-in. Calendar is
			// lenient, so day 31 plus one rolls into day 1 of the next month.
			Calendar c = Calendar.getInstance();
			c.set(Parameters.SelectedInYear, Parameters.SelectedInMonth,
					Parameters.SelectedInDay + 1);

			dateDialog = 2;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, Parameters.SelectedOutYear,
					Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker().setMinDate(
					c.getTimeInMillis());
			datePickerDialog.setTitle("Select Check-Out Date");
			datePickerDialog.show();

		}

		if (v == checkAvailability) {

			// Dates are sent as MM/dd/yyyy, with the zero-based month index raised by one and
			// month and day padded to two digits. For example, month index 2 and day 7 give
			// "03/07" before the year.
			loader.ShowLoader();
			String CheckIn = String.format("%02d",
					Parameters.SelectedInMonth + 1)
					+ "/"
					+ String.format("%02d", Parameters.SelectedInDay)
					+ "/"
					+ Parameters.SelectedInYear;
			String CheckOut = String.format("%02d",
					Parameters.SelectedOutMonth + 1)
					+ "/"
					+ String.format("%02d", Parameters.SelectedOutDay)
					+ "/"
					+ Parameters.SelectedOutYear;

			
			// The city is sent by name, looked up from the index the card click stored in
			// selectedValue.
			ServiceManager.GetHotelsOfCity(handler, C.CityList.get(selectedValue)
					.get("name"), CheckIn, CheckOut, "1");

		}

		if (v == prices) {
			// The price field opens the miles list in mode 2 and the gift value list in mode 3.
			// Other modes do nothing.
			if (value == 2) {
				ShowMileList();
			} else if (value == 3) {
				ShowValueList();
			}
		}

		if (v == go) {
			
			loader.ShowLoader();

			if (value == 2) {
				
				
				ServiceManager.getAirLinesAvailabity(handler, C.Bookid);

			} else if (value == 3) {
				ServiceManager.getGiftCardAvailabity(handler, C.Vendorcode,
						C.BookName);
			}

		}

		if (v == cancel || v == airCancel) {
			dialog.dismiss();
		}

	}

	/**
	 * Offers Parameters.MileList as single choices with the first one preselected. The picked
	 * index goes to Parameters.SelectedAirMiles and its label into the dialog's price field.
	 */
	private void ShowMileList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Mile");

	    for (int i = 0; i < Parameters.MileList.length; i++) {
			System.out.println("Mile List:::::::::::" + Parameters.MileList[i]);
		}
    	System.out.println();
	    
		builder.setSingleChoiceItems(Parameters.MileList, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is stored as well as shown, so later requests can read the
						// choice from Parameters.
						Parameters.SelectedAirMiles = which;
						prices.setText(""+Parameters.MileList[Parameters.SelectedAirMiles]);
						dialog.dismiss();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void ShowValueList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Value");

		// Same flow as ShowMileList, over Parameters.giftPriceList, with the index kept in
		// Parameters.SelectedPrice.
		builder.setSingleChoiceItems(Parameters.giftPriceList, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Parameters.SelectedPrice = which;
						prices.setText(""+Parameters.giftPriceList[Parameters.SelectedPrice]);
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * One listener serves both pickers, and dateDialog decides which dates it updates.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// day after the selected date, used as the default check-out
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth + 1);

			String MM1 = String.format("%02d", c.get(Calendar.MONTH) + 1);
			String DD1 = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
			String Date1 = MM1 + "/" + DD1 + "/" + c.get(Calendar.YEAR);

			String MM = String.format("%02d", (monthOfYear + 1));
			String DD = String.format("%02d", dayOfMonth);
			String Date = MM + "/" + DD + "/" + year;

			// A new check-in also moves check-out to the following day, both on the button and in
			// the Parameters out fields, so check-out always starts after check-in.
			if (dateDialog == 1) {

				Parameters.SelectedInDay = dayOfMonth;
				Parameters.SelectedInMonth = monthOfYear;
				Parameters.SelectedInYear = year;

				checkIndate = Date;
				checkIn.setText("" + Date);

				checkOutdate = Date;
				checkOut.setText("" + Date1);

				Parameters.SelectedOutDay = c.get(Calendar.DAY_OF_MONTH);
				Parameters.SelectedOutMonth = c.get(Calendar.MONTH);
				Parameters.SelectedOutYear = c.get(Calendar.YEAR);
			}

			// Picking check-out changes only the check-out fields. The picker's minimum already
			// keeps it after check-in.
			if (dateDialog == 2) {

				checkOutdate = Date;
				checkOut.setText("" + Date);

				Parameters.SelectedOutDay = dayOfMonth;
				Parameters.SelectedOutMonth = monthOfYear;
				Parameters.SelectedOutYear = year;

			}

		}
	};

	/**
	 * Builds one card per city in C.CityList and splits them between the two rows. Emptying both
	 * rows first keeps a second call from duplicating cards.
	 */
	private void AddCityList() {

		HSLLayout1.removeAllViews();
		HSLLayout2.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);

		TopLayout.measure(0, 0);
		BottomLayout.measure(0, 0);

		// Each card is a fixed fraction of the screen width. On a 1080 px screen it is 1080 / 3.5,
		// cut to 308 px, so about three and a half cards show at once.
		int w = (int) (Width / 3.5);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		for (int i = 0; i < C.CityList.size(); i++) {

			// Inflated with no parent, so the card's layout params are set by hand on the next
			// line.
			View mView = inflater.inflate(R.layout.city_list_item, null);
			mView.setLayoutParams(param);
			CityFrame = (FrameLayout) mView.findViewById(R.id.city_frame);
			CityImage = (ImageView) mView.findViewById(R.id.city_image);
			CityName = (TextView) mView.findViewById(R.id.city_name);
			CityLocation = (TextView) mView.findViewById(R.id.city_location);
			Coming_Soon = (TextView) mView.findViewById(R.id.coming_soon);
			All_star = (LinearLayout) mView.findViewById(R.id.all_star);

			for (int j = 0; j < CityStar.length; j++) {

				CityStar[j] = (ImageView) mView.findViewById(getResources()
						.getIdentifier("star" + (j + 1), "id",
								getPackageName()));
			}
			
			CityArrow = (ImageView) mView.findViewById(R.id.city_arrow);

			CityFrame.measure(0, 0);
			Logger.Print("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH: "
					+ CityFrame.getMeasuredWidth());

			// The image frame is made square at 95 percent of its measured width. A 200 px measure
			// gives a 190 by 190 frame.
			int width = (int) (CityFrame.getMeasuredWidth() - (0.05 * CityFrame
					.getMeasuredWidth()));
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width,
					width, Gravity.CENTER);

			CityFrame.setLayoutParams(p);

			CityName.setText("" + C.CityList.get(i).get("name"));
			CityLocation.setText("" + C.CityList.get(i).get("location"));
			

			ImageLoader.getInstance().displayImage(
					C.CityList.get(i).get("image"), CityImage, roundOptions);

			// A rating of "0" marks a city as not open yet: stars are hidden, the coming-soon
			// label shows and the frame is dimmed to 70 percent opacity.
			if (C.CityList.get(i).get("default_star").equals("0")) {
				All_star.setVisibility(View.GONE);
				Coming_Soon.setVisibility(View.VISIBLE);
				ViewHelper.setAlpha(CityFrame, 0.7f);
				CityFrame.setEnabled(false);
			} else {
				 All_star.setVisibility(View.VISIBLE);
				 Coming_Soon.setVisibility(View.GONE);
			}

			// Rounded to whole stars; a rating that rounds up, such as "3.5", shows its last star
			// as a half.
			int star = Math.round(Float.parseFloat(C.CityList.get(i).get("default_star")));

			for (int j = 0; j < star; j++) {
				CityStar[j].setImageResource(R.drawable.star_white);

				if (j == star - 1
						&& star > Float.parseFloat(C.CityList.get(i).get("default_star"))) {

					CityStar[j].setImageResource(R.drawable.star_half);

				}
			}

			// A final copy of the loop index, so each card's click listener keeps its own city
			// position.
			final int k = i;

			// first three of every six cities go to the upper row
			if (i % 6 == 0 || i % 6 == 1 || i % 6 == 2) {
				// For example, cities 0 to 2 fill the upper row, 3 to 5 the lower, and 6 to 8 the
				// upper row again.
				HSLLayout1.addView(mView);
			} else {
				HSLLayout2.addView(mView);
			}

			CityFrame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Google_Analytics("City Screen", "onClick",
							"City item click");
					// All hold the same index. selectedCity titles the dialog, selectedValue is
					// used for the hotel request and the HotelScreen extra, and SelectedCity for
					// the later screens' searches.
					selectedCity = k;
					selectedValue = k;
					Parameters.SelectedCity = k;
					// Mode 1 opens the dialog with the hotel date section for the picked city.
					alertDate(1);
				}
			});

		}
	}

	/**
	 * Builds a new dialog on every call and replaces the dialog field, which the handler and
	 * cancel buttons later dismiss. The mode must be stored before DefineIdsDialog runs because it
	 * reads the value field.
	 */
	private void alertDate(int value) {
		dialog = new Dialog(this, R.style.Theme_Transparent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view must be set before DefineIdsDialog, which finds every dialog view
		// through this layout.
		dialog.setContentView(R.layout.date_selecter);

		this.value = value;

		DefineIdsDialog();
		dialog.show();
	}

	/**
	 * Binds the dialog's views, fills both date buttons from the stored Parameters dates and
	 * routes every dialog click to this activity's onClick.
	 */
	public void DefineIdsDialog() {

		// The same MM/dd/yyyy format as the availability request, so the buttons show exactly the
		// dates that will be sent.
		String CheckIn = String.format("%02d", Parameters.SelectedInMonth + 1)
				+ "/" + String.format("%02d", Parameters.SelectedInDay) + "/"
				+ Parameters.SelectedInYear;
		String CheckOut = String.format("%02d",
				Parameters.SelectedOutMonth + 1)
				+ "/"
				+ String.format("%02d", Parameters.SelectedOutDay)
				+ "/"
				+ Parameters.SelectedOutYear;

		airline = (LinearLayout) dialog.findViewById(R.id.air_line_linear);
		hotellinear = (LinearLayout) dialog.findViewById(R.id.hotel_linear);
		hotelbtnlinear = (LinearLayout) dialog
				.findViewById(R.id.hotel_btn_linear);
		airbtnlinear = (LinearLayout) dialog.findViewById(R.id.air_btn_linear);

		prices = (TextView) dialog.findViewById(R.id.air_line_prices);
		go = (TextView) dialog.findViewById(R.id.air_go_btn);
		airlinename = (TextView) dialog.findViewById(R.id.air_line_name);
		checkIn = (Button) dialog.findViewById(R.id.check_in_date);
		checkOut = (Button) dialog.findViewById(R.id.check_out_date);
		airCancel = (TextView) dialog.findViewById(R.id.air_cancel);
		cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
		checkAvailability = (TextView) dialog
				.findViewById(R.id.check_availability);
		nametitle = (TextView) dialog.findViewById(R.id.citynametitle);

		airlinename.setText(selectedAirName + " Miles");
		checkIn.setText("" + CheckIn);
		checkOut.setText("" + CheckOut);

		go.setOnClickListener(this);
		airCancel.setOnClickListener(this);
		prices.setOnClickListener(this);
		checkIn.setOnClickListener(this);
		checkOut.setOnClickListener(this);
		cancel.setOnClickListener(this);
		checkAvailability.setOnClickListener(this);

		// Only mode 1 changes the layout: the hotel sections show and the airline sections are
		// hidden. Any other value keeps the layout's default visibility.
		if (value == 1) {
			hotellinear.setVisibility(View.VISIBLE);
			hotelbtnlinear.setVisibility(View.VISIBLE);
			airline.setVisibility(View.GONE);
			airbtnlinear.setVisibility(View.GONE);

			Typeface tf = Typeface.createFromAsset(this.getAssets(),
					"fonts/arvoreg.ttf");

			// The title shows the picked city's name, from the index stored by the card click, in
			// the Arvo font loaded from assets.
			nametitle.setText(""
					+ C.CityList.get(selectedCity).get("name"));
			nametitle.setTypeface(tf);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from started activities are not handled here beyond the default.
		super.onActivityResult(requestCode, resultCode, data);

	}

}
