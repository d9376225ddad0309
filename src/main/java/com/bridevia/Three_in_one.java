/*
 * Shows a horizontally scrolling strip of reward items (featured hotels, air-mile offers or gift
 * cards) and sends the user on to booking, store and city screens. JSON from the launching intent
 * or from ServiceManager replies is parsed by ParseData into the shared C.featuresList, and
 * AddHotelList redraws the strip from that list. Every user action shows the loader and passes the
 * single handler to a ServiceManager call; handleMessage branches on msg.what and either redraws
 * the strip or starts another activity with the reply. Selections are passed on through static
 * fields of C and Parameters, which later screens read. Tapping an air-mile or gift item opens a
 * dialog built by alertDate and DefineIdsDialog, and its "go" button sends the final availability
 * request.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Logger;
import utils.Parameters;
import utils.PreferenceData;

public class Three_in_one extends Activity implements OnClickListener
{
	/**
	 * Screen size in pixels, read in onCreate; AddHotelList derives each item's width from Width.
	 */
	int Height, Width;
	Loader loader;
	LinearLayout TopLayout, MiddleLayout,All_star;
	FrameLayout BottomLayout, HSLFrame, CityFrame;
	TextView title, title1;
	TextView homeText, hotelText, milesText, giftText;
	RadioGroup radioGroup;
	RadioButton hotel_radio, miles_radio, gift_radio;
	ImageView home, homeSelected;
	ImageView hotel, hotelSelected;
	ImageView miles, milesSelected;
	ImageView gift, giftSelected;
	ImageView previous, next;
	HorizontalScrollView HSLScrollView;
	LinearLayout HSLMain, HSLLayout1;
	/**
	 * Rebuilt on every redraw with one slot per entry of C.featuresList.
	 */
	ImageView CityImage[], CityArrow;
	TextView CityName, CityLocation;
	/**
	 * Reused for each item being built: holds that item's five star views only while the item is
	 * being filled in.
	 */
	ImageView CityStar[] = new ImageView[5];
	LinearLayout star_layout;
	Button Chip, Share, Reward;
	Handler handler;
	TextView chips;
	/**
	 * Index into C.CityList that the checkAvailability button sends; ClickItem copies it from
	 * Parameters.SelectedCity.
	 */
	int selectedValue;
	DisplayImageOptions roundOptions;
	/**
	 * Raw JSON of the last air-mile or gift reply drawn inline; DefineIdsDialog and getJsonData
	 * parse it again to fill the dialog's choice lists.
	 */
	String city, data;
	Button checkIn, checkOut;
	String checkIndate, checkOutdate;
	TextView prices, tag, nametitle, go, checkAvailability, cancel, airlinename, airCancel;
	LinearLayout airline, hotellinear, hotelbtnlinear, airbtnlinear;
	Dialog dialog;
	TextView Coming_Soon;
	boolean isClick = false;
	/**
	 * Mode of the open dialog (1 hotel, 2 air miles, 3 gift card), set by alertDate; onClick reads
	 * it to pick the chooser and the request sent by "go".
	 */
	int value;
	int index;
	String selectedAirName;
	String mile[];
	String[] price;
	String[] milemap;
	String[] pricemap;
	/**
	 * Picks which branch of getJsonData runs: 2 parses air miles, 3 parses gift cards.
	 */
	int screenValue;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_in_one);
		// Metrics are read before DefineIds because DefineIds ends by drawing the strip, and
		// AddHotelList divides Width to size the items.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Height = displaymetrics.heightPixels;
		Width = displaymetrics.widthPixels;
		loader = new Loader(Three_in_one.this);

		// DefineIds draws the first strip before the handler exists. This works because handler is
		// only read later, by listeners and item clicks, once InitHandler has set it.
		DefineIds();
		InitHandler();

	}

	private void DefineIds()
	{

		TopLayout = (LinearLayout) findViewById(R.id.top_layout);
		MiddleLayout = (LinearLayout) findViewById(R.id.middle_layout);
		BottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		title = (TextView) findViewById(R.id.title);
		title1 = (TextView) findViewById(R.id.title1);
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
		chips = (TextView)findViewById(R.id.chips);
		previous = (ImageView) findViewById(R.id.previous);
		next = (ImageView) findViewById(R.id.next);
		HSLFrame = (FrameLayout) findViewById(R.id.hsl_frame);
		HSLScrollView = (HorizontalScrollView) findViewById(R.id.hsl_scrollView);
		HSLMain = (LinearLayout) findViewById(R.id.hslMain);
		HSLLayout1 = (LinearLayout) findViewById(R.id.hsl_view_1);
		Share = (Button) findViewById(R.id.share);
		Reward = (Button) findViewById(R.id.reward);
		Chip = (Button) findViewById(R.id.chip);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		hotel_radio = (RadioButton) findViewById(R.id.hotel_radio);
		miles_radio = (RadioButton) findViewById(R.id.miles_radio);
		gift_radio = (RadioButton) findViewById(R.id.gift_radio);
		// One asset typeface shared by the titles and the tab labels; title1 also gets the bold
		// style.
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/arvoreg.ttf");
		title.setTypeface(tf);
		title1.setTypeface(tf, Typeface.BOLD);
		hotelText.setTypeface(tf);
		milesText.setTypeface(tf);
		giftText.setTypeface(tf);
		homeText.setTypeface(tf);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1)
			{
				// Radio switches redraw the strip in place through the GETFEATUREDHOTELS, GETAIRMILES
				// and GETGIFTCARDS results. The bottom tabs call the same services but may open a new
				// screen instead.
				if (arg1 == R.id.hotel_radio) {
					loader.ShowLoader();
					Google_Analytics("Reward Home Screen", "onClick",
							"Hotel list");
					ServiceManager.Getfeaturedhotels(handler);
				} else if (arg1 == R.id.miles_radio) {
					// Cleared so the Response.GETAIRMILES result is drawn inline rather than opening HotelScreen.
					isClick = false;
					loader.ShowLoader();
					Google_Analytics("Reward Home Screen", "onClick",
							"Air Miles list");
					ServiceManager.GetAirmiles(handler);
				} else if (arg1 == R.id.gift_radio) {
					isClick = false;
					loader.ShowLoader();
					Google_Analytics("Reward Home Screen", "onClick",
							"Gift list");
					ServiceManager.Getgiftcards(handler);
				}

			}
		});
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
		// Thumbnails are cached in memory and on disk, scaled exactly to the view, and drawn with
		// a corner radius of 1000 through RoundedBitmapDisplayer.
		roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(1000)).build();

		 // The launching intent must carry a "DATA" string holding a features_hotel_data array; it
		 // is parsed as mode 1 (hotels). If the intent has no extras, getExtras returns null and
		 // this line throws.
		 ParseData(getIntent().getExtras().getString("DATA"),1);

	}

	/**
	 * Sets the "&cd" screen field to this class name before each event, so every event is credited
	 * to this screen; the event value is left null.
	 */
	public void Google_Analytics(String Category, String Action, String Label)
	{
		EasyTracker easyTracker = EasyTracker
				.getInstance(Three_in_one.this);
		easyTracker.set("&cd", Three_in_one.class.getName());
		easyTracker.send(MapBuilder.createEvent(Category, Action, Label, null)
				.build());
	}

	/**
	 * activityStart here and activityStop in onStop bracket the visible lifetime for EasyTracker's
	 * screen tracking.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(Three_in_one.this).activityStart(
				Three_in_one.this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(Three_in_one.this)
				.activityStop(Three_in_one.this);
	}
	/**
	 * The balances are read again each time the activity returns to the foreground, so values
	 * changed while another screen was on top show up on return; the chip count is written to both
	 * the label and the button.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		chips.setText(""+PreferenceData.GetChips());
		Chip.setText(""+PreferenceData.GetChips());
		Reward.setText(""+PreferenceData.GetReward());
	}

	/**
	 * The Handler is built in onCreate on the main thread, so handleMessage runs on the UI thread
	 * and may touch views and start activities. Each branch dismisses the loader before it acts on
	 * msg.obj.
	 */
	private void InitHandler()
	{
		handler = new Handler(new Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				// Reply to the checkAvailability button. The hotel list goes to HotelScreen
				// through its static DATA field instead of an intent extra, and "value" 1 marks
				// hotel mode.
				if (msg.what == Response.GETHOTELSOFCITY) {
					loader.DismissLoader();
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(Three_in_one.this, HotelScreen.class);
					i.putExtra("value", 1);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} else if (msg.what == Response.GETCHIPSTORE) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					Intent i = new Intent(Three_in_one.this, ChipStore.class);
					i.putExtra("DATA", json);
					i.putExtra("title", "CHIPS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETREWARDSTORE) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					Intent i = new Intent(Three_in_one.this, ChipStore.class);
					i.putExtra("DATA", json);
					i.putExtra("title", "REWARDS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETCITYLIST) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					Intent i = new Intent(Three_in_one.this, CityScreen.class);
					i.putExtra("DATA", json);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETFEATUREDHOTELS) {
					loader.DismissLoader();
					System.out.println("responseeeee of fetere hotel data"
							+ msg.obj);
					ParseData(msg.obj.toString(), 1);
				} else if (msg.what == Response.GETAIRMILES) {
					loader.DismissLoader();
					// isClick separates a tab tap (true, which opens HotelScreen) from a radio
					// switch (false, which redraws the strip here). The radios clear it.
					if (isClick == true) {
						HotelScreen.DATA = msg.obj.toString();
						Intent i = new Intent(Three_in_one.this,
								HotelScreen.class);
						i.putExtra("value", 2);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.none);
					} else {
						data = msg.obj.toString();
						ParseData(msg.obj.toString(), 2);
					}
				} else if (msg.what == Response.GETGIFTCARDS) {
					loader.DismissLoader();
					if (isClick == true) {
						HotelScreen.DATA = msg.obj.toString();
						Intent i = new Intent(Three_in_one.this,
								HotelScreen.class);
						i.putExtra("value", 3);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.none);
					} else {
						data = msg.obj.toString();
						ParseData(msg.obj.toString(), 3);
					}
				} else if (msg.what == Response.GETAVAILABLITY) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					System.out
							.println("parameters.:::::" + Parameters.SelectedCity);
					Intent i = new Intent(Three_in_one.this,
							AvailableRoom.class);
					i.putExtra("DATA", json);
					// The tapped featured hotel's city: the city list may not be loaded yet.
					i.putExtra("City",
							C.featuresList.get(Parameters.SelectedHotel).get("city"));
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft,
							R.anim.none);
				} else if (msg.what == Response.GETAIRLINESAVAILABITY) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					System.out.println("rsp data::::::" + data);
					try
					{
						JSONObject jObject = new JSONObject(data);
						C.Bookid = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getJSONObject("_id")
								.getString("$id");
						C.BookName = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getString("name");
						C.BookImage = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getJSONArray("images")
								.getString(0);
						C.BookStar = jObject.getJSONArray("air_mile_data")
								.getJSONObject(0).getString("star_level");
						Intent i = new Intent(getApplicationContext(),
								BookScreen.class);
						i.putExtra("value", 2);
						i.putExtra("DATA", data);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					} catch (JSONException e)
					{
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Your airline is not available for the selected miles.", Toast.LENGTH_SHORT).show();
					}
					

				} else if (msg.what == Response.GETGIFTCARDAVAILABITY) {
					loader.DismissLoader();
					String data = msg.obj.toString();
					
					try
					{
						 JSONObject jObject = new JSONObject(data);
						C.BookName = jObject.getJSONObject(
								"gift_data").getString("name");
						C.BookImage = jObject.getJSONObject("gift_data")
								.getJSONArray("images").getString(0);
						C.Vendorcode = ""
								+ jObject.getJSONObject("gift_data")
										.get("vendorCode");
						Intent i = new Intent(getApplicationContext(),
								BookScreen.class);
						i.putExtra("value", 3);
						i.putExtra("DATA", data);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					} catch (JSONException e)
					{
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Your gift card is not available for the selected gift card.", Toast.LENGTH_SHORT).show();
					}
					

				}
				// Returning false lets Handler.handleMessage run as well, which does nothing for a
				// plain Handler built around a Callback.
				return false;
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// The lefttoright exit animation mirrors the righttoleft enter animation used when this
		// screen opens others.
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

	/**
	 * Picks the array for the mode, clears the shared C.featuresList, and fills it with one map
	 * per element. Map keys: hotels get id, default_star, image, name, city and price_reward; air
	 * miles get the first four; gift cards get image, name and vendorCode. Any exception is only
	 * printed. If it happens before the clear (for example, the array key is missing), the
	 * previous items stay; if it happens partway through, the items added so far stay. The strip
	 * is redrawn in both cases.
	 */
	private void ParseData(String json, int value)
	{
		JSONArray List = null;
		try
		{
			JSONObject data = new JSONObject(json);
			System.out.println("data:::::::::::"+data);
			// For a mode other than 1 to 3, List stays null, the loop throws, the exception is
			// caught, and the old list is redrawn unchanged.
			if (value == 1) {
				List = data.getJSONArray("features_hotel_data");
				C.featuresList.clear();
			} else if (value == 2) {
				List = data.getJSONArray("air_mile_data");
				C.featuresList.clear();
			} else if (value == 3) {
				List = data.getJSONArray("gift_card_data");
				C.featuresList.clear();
			}
			if(value == 3)
			{ 
				for (int i = 0; i < List.length(); i++)
				{
					String image = List.getJSONObject(i).getJSONArray("images")
							.getString(0);
					String name = List.getJSONObject(i).getString("name");
					String vendorCode = List.getJSONObject(i).getString(
							"vendorCode");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("image", image);
					map.put("name", name);
					map.put("vendorCode", vendorCode);
					C.featuresList.add(map);
				}
			}
			else
			{
			// Filled only in hotel mode. Because they are declared outside the loop, a hotel
			// missing "city" throws rather than reusing the previous hotel's value.
			String city = null, price_reward = null;
			for (int i = 0; i < List.length(); i++) {
				String id = List.getJSONObject(i).getJSONObject("_id")
						.getString("$id");
				String dstar = List.getJSONObject(i).getString("star_level");
				// Only the first image of each item is shown in the strip.
				String image = List.getJSONObject(i).getJSONArray("images")
						.getString(0);
				String name = List.getJSONObject(i).getString("name");
				if (value == 1) {
					city = List.getJSONObject(i).getString("city");
					price_reward = List.getJSONObject(i).getString("priceInReward");
					System.out.println("price in reward::::::"+price_reward);
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("default_star", dstar);
				map.put("image", image);
				map.put("name", name);
				if (value == 1) {
					map.put("city", city);
					map.put("price_reward", price_reward);
				}
				C.featuresList.add(map);

			}
			}
		} catch (final Exception e)
		{
			e.printStackTrace();

		}
		// Runs on success and on failure, so the strip always reflects whatever C.featuresList now
		// holds.
		AddHotelList(value);
	}

	/**
	 * One listener serves the screen's own views and the dialog's views, matched by identity. The
	 * dialog fields are null until DefineIdsDialog runs, so those branches cannot match before
	 * then.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == home || v == homeText) {
			Google_Analytics("Reward Home Screen", "onClick", "Home");
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		} else if (v == previous) {
			// Previous and next scroll by one viewport width. The scroll view clamps the target to
			// its range, so with scrollX 300 and width 1080 the target of -780 ends at 0.
			HSLScrollView.smoothScrollTo(HSLScrollView.getScrollX()
					- HSLScrollView.getWidth(), HSLScrollView.getScrollY());
		} else if (v == next) {
			HSLScrollView.smoothScrollTo(HSLScrollView.getScrollX()
					+ HSLScrollView.getWidth(), HSLScrollView.getScrollY());
		} else if (v == Share) {
			Google_Analytics("Reward Home Screen", "onClick", "Share");
			Intent i = new Intent(Three_in_one.this, Fb_share.class);
			startActivity(i);
		} else if (v == Reward) {
			loader.ShowLoader();
			Google_Analytics("Reward Home Screen", "onClick", "Reward");
			ServiceManager.GetRewardStore(handler);
		} else if (v == Chip) {
			loader.ShowLoader();
			Google_Analytics("Reward Home Screen", "onClick", "Chip");
			ServiceManager.GetChipStore(handler);
		} else if (v == hotelText || v == hotel) {
			loader.ShowLoader();
			Google_Analytics("Reward Home Screen", "onClick", "Hotel");
			ServiceManager.GetCityList(handler);
		} else if (v == milesText || v == miles) {
			loader.ShowLoader();
			// Set so the Response.GETAIRMILES result opens HotelScreen instead of redrawing the strip.
			isClick = true;
			Google_Analytics("Reward Home Screen", "onClick", "Air Miles");
			ServiceManager.GetAirmiles(handler);
		}
		else if (v == giftText || v == gift) {
			loader.ShowLoader();
			isClick = true;
			Google_Analytics("Reward Home Screen", "onClick", "Gift");
			ServiceManager.Getgiftcards(handler);
		} else if (v == checkIn) {
			// The picker opens on the stored check-in date and cannot go before now. dateDialog
			// tells the shared listener which date to update.
			Calendar c = Calendar.getInstance();
			dateDialog = 1;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, Parameters.SelectedInYear,
					Parameters.SelectedInMonth, Parameters.SelectedInDay);
			datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Check-In Date");
			datePickerDialog.show();
		} else if (v == checkOut) {
			// The earliest check-out is the day after the stored check-in. Calendar is lenient, so
			// month 0 day 31 plus one becomes month 1 day 1. Only year, month and day are set, so
			// the current time of day stays in the minimum.
			Calendar c = Calendar.getInstance();
			c.set(Parameters.SelectedInYear, Parameters.SelectedInMonth,Parameters.SelectedInDay+1);
			
			dateDialog = 2;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, Parameters.SelectedOutYear,
					Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Check-Out Date");
			datePickerDialog.show();
		} else if (v == checkAvailability) {
			// Dates are sent as MM/dd/yyyy with the 0-based month raised by one: month index 2,
			// day 5 gives "03/05/" followed by the year. The city name comes from C.CityList at
			// selectedValue, and "1" is passed through as-is.
			loader.ShowLoader();
			String CheckIn = String.format("%02d", Parameters.SelectedInMonth + 1)
					+ "/"
					+ String.format("%02d", Parameters.SelectedInDay)
					+ "/"
					+ Parameters.SelectedInYear;
			String CheckOut = String.format("%02d", Parameters.SelectedOutMonth + 1)
					+ "/"
					+ String.format("%02d", Parameters.SelectedOutDay)
					+ "/"
					+ Parameters.SelectedOutYear;
			ServiceManager.GetHotelsOfCity(handler, C.CityList.get(
					selectedValue).get("name"), CheckIn, CheckOut, "1");
		} else if (v == prices) {
			// The chooser matches the dialog mode: mile amounts for air miles, card values for
			// gift cards.
			if(value==2)
			{
				ShowMileList();
			}
			else if(value==3)
			{
				ShowValueList();
			}
		} else if (v == go) {
			// The dialog is closed before the loader appears, so the loader is not shown behind
			// it.
			dialog.dismiss();
			loader.ShowLoader();
			// value 2 requests airline availability for C.Bookid, which comes back as
			// Response.GETAIRLINESAVAILABITY. value 3 requests a gift card by vendor code and name, which comes back as Response.GETGIFTCARDAVAILABITY.
			if (value == 2) {
				ServiceManager.getAirLinesAvailabity(handler,
						C.Bookid);
			} else if (value == 3) {
				ServiceManager.getGiftCardAvailabity(handler,
						C.Vendorcode, C.BookName);
			}
		} else if (v == cancel || v == airCancel) {
			// Either cancel button only closes the dialog; the selections already stored in
			// Parameters remain.
			dialog.dismiss();
		}

	}

	/**
	 * Needs Parameters.MileList to be filled by DefineIdsDialog first. The current
	 * Parameters.SelectedAirMiles entry is pre-checked; a pick stores its index, shows its label
	 * on the prices view and closes the list.
	 */
	private void ShowMileList()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Three_in_one.this);
		builder.setTitle("Select Mile");
		System.out.println();
		builder.setSingleChoiceItems(Parameters.MileList,
				Parameters.SelectedAirMiles, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Parameters.SelectedAirMiles = which;
						prices.setText(""+Parameters.MileList[Parameters.SelectedAirMiles]);
						dialog.dismiss();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Same pattern as ShowMileList, over the "$"-prefixed Parameters.giftPriceList with
	 * Parameters.SelectedPrice as the checked index.
	 */
	private void ShowValueList()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Three_in_one.this);
		builder.setTitle("Select Value");
		builder.setSingleChoiceItems(Parameters.giftPriceList,
				Parameters.SelectedPrice, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Parameters.SelectedPrice = which;
						prices.setText(""+Parameters.giftPriceList[Parameters.SelectedPrice]);
						dialog.dismiss();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Empties the strip and inflates one item per entry of C.featuresList, using the hotel layout
	 * for mode 1 and the air layout otherwise. Each item's tap calls ClickItem with the mode and
	 * the item's index.
	 */
	private void AddHotelList(int value)
	{
		HSLLayout1.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);
		TopLayout.measure(0, 0);
		BottomLayout.measure(0, 0);
		// Each item gets a fixed width of Width / 3.5, about three and a half items per screen
		// width: 1080 px gives 308 px, the fraction dropped by the int cast.
		int w = (int) (Width / 3.5);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// Sized to the current list.
		CityImage = new ImageView[C.featuresList.size()];
		for (int i = 0; i < C.featuresList.size(); i++)
		{
			View mView;
			if (value == 1) {
				mView = inflater.inflate(R.layout.hotel_list_item, null);
			} else {
				mView = inflater.inflate(R.layout.air_list_item, null);
			}
			mView.setLayoutParams(param);
			// These fields are reassigned for every item, so they refer to the item being built;
			// after the loop they point at the last item.
			CityFrame = (FrameLayout) mView.findViewById(R.id.hotel_frame);
			CityImage[i] = (ImageView) mView.findViewById(R.id.hotel_image);
			CityName = (TextView) mView.findViewById(R.id.hotel_name);
			star_layout = (LinearLayout) mView.findViewById(R.id.star_layout);
			Coming_Soon = (TextView) mView.findViewById(R.id.coming_soon);
			All_star = (LinearLayout) mView.findViewById(R.id.all_star);
			// Star views are named star1..star5 in the item layout
			for (int j = 0; j < CityStar.length; j++)
			{
				CityStar[j] = (ImageView) mView
						.findViewById(getResources().getIdentifier(
								"star" + (j + 1), "id", getPackageName()));
			}
			CityArrow = (ImageView) mView.findViewById(R.id.hotel_arrow);
			// The arrow and the name are shown only for hotels; air and gift items show just their
			// image.
			if (value == 1) {
				CityArrow.setVisibility(View.VISIBLE);
				CityName.setVisibility(View.VISIBLE);
			} else {
				CityArrow.setVisibility(View.GONE);
				CityName.setVisibility(View.GONE);
			}
			CityFrame.measure(0, 0);

			Logger.Print("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH: " + i);
			System.out.println("I::::::" + i);
			System.out.println("rrrrrrr::"
					+ C.featuresList.get(i).get("price_reward"));
			CityName.setText("" + C.featuresList.get(i).get("name"));
			ImageLoader.getInstance().displayImage(C.featuresList.get(i).get("image"),
					CityImage[i], roundOptions, new SimpleImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view)
						{
							super.onLoadingCancelled(imageUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage)
						{
							super.onLoadingComplete(imageUri, view, loadedImage);
							try
							{
								// The strip may be rebuilt before a slow load completes, so the
								// image goes to the view it was loaded for, not to CityImage.
								((ImageView) view).setImageBitmap(loadedImage);

							}catch (ArrayIndexOutOfBoundsException e)
							{
								e.printStackTrace();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason)
						{
							super.onLoadingFailed(imageUri, view, failReason);
						}
					});
			// Gift cards carry no rating, so their star row is hidden.
			if (value == 3)
			{
				star_layout.setVisibility(View.GONE);
			}
			else
			{
				// A rating of exactly "0" marks the item as coming soon: its stars are hidden, the
				// label is shown, and the frame is dimmed to 70% and disabled so taps do not reach
				// its click listener.
				if (C.featuresList.get(i).get("default_star").equals("0"))
				{
					All_star.setVisibility(View.GONE);
					Coming_Soon.setVisibility(View.VISIBLE);
					ViewHelper.setAlpha(CityFrame, 0.7f);
					CityFrame.setEnabled(false);

				}
				else
				{
					All_star.setVisibility(View.VISIBLE);
					Coming_Soon.setVisibility(View.GONE);
					star_layout.setVisibility(View.VISIBLE);
					// The rating is rounded to a number of filled stars, and a rating that rounded
					// up turns the last filled star into a half star. For example, "3.5" rounds
					// to 4 and shows three full stars and one half, while "2.4" rounds to 2 and
					// shows two full stars.
					int star = Math.round(Float.parseFloat(C.featuresList
							.get(i).get("default_star")));
					// Stars past the rounded count keep the layout's default image, because each
					// item is freshly inflated. The rating must round to at most 5, the size of
					// CityStar.
					for (int k = 0; k < star; k++)
					{
						CityStar[k].setImageResource(R.drawable.star_white);
						if (k == (star - 1))
						{
							if (star > Float.parseFloat(C.featuresList.get(i)
									.get("default_star")))
							{
								CityStar[k].setImageResource(R.drawable.star_half);
							}
						}
					}
				}
			}
			HSLLayout1.addView(mView);
			// A final copy of the loop index, for the anonymous listener to capture.
			final int k = i;
			CityFrame.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ClickItem(value, k);
				}
			});
		}
		// Each redraw returns the strip to its start.
		HSLScrollView.smoothScrollTo(0, HSLScrollView.getScrollY());
	}

	/**
	 * Copies the tapped entry into the shared C and Parameters fields. BookReward is null for air
	 * and gift items, whose maps have no price_reward. Mode 1 requests room availability directly;
	 * modes 2 and 3 open the selection dialog first.
	 */
	public void ClickItem(int value, final int k)
	{
		Parameters.SelectedHotel = k;
		C.BookName = C.featuresList.get(k).get("name");
		C.BookReward = C.featuresList.get(k).get("price_reward");
		C.BookImage = C.featuresList.get(k).get("image");
		if (value == 1) {
			C.Bookid = C.featuresList.get(k).get("id");
			C.BookStar = C.featuresList.get(k).get("default_star");
			// Matching uses contains, so a city "Pune" matches an entry "Pune, India". The loop
			// does not stop at the first hit, so the last matching index wins; with no match,
			// SelectedCity keeps its old value.
			for (int i = 0; i < Parameters.CityList.length; i++)
			{
				if (Parameters.CityList[i].contains(C.featuresList.get(k).get(
						"city")))
				{
					Parameters.SelectedCity = i;
				}
			}
			Google_Analytics("Reward Home Screen", "onClick",
					"Hotel list click");
			// Uses the stored check-in and check-out dates, formatted MM/dd/yyyy as in the
			// checkAvailability branch.
			String CheckIn = String.format("%02d", Parameters.SelectedInMonth + 1)+ "/"+ String.format("%02d", Parameters.SelectedInDay)+ "/"+ Parameters.SelectedInYear;
			String CheckOut = String.format("%02d", Parameters.SelectedOutMonth + 1)+ "/"+ String.format("%02d", Parameters.SelectedOutDay)+ "/"+ Parameters.SelectedOutYear;
			loader.ShowLoader();
			ServiceManager.GetAvailablity(handler, C.Bookid, CheckIn,CheckOut, "1");
		} 
		else if (value == 2) {
			C.Bookid = C.featuresList.get(k).get("id");
			C.BookStar = C.featuresList.get(k).get("default_star");
			selectedAirName = C.featuresList.get(k).get("name");
			Google_Analytics("Reward Home Screen", "onClick",
					"Air Miles list click");
			selectedValue = Parameters.SelectedCity;
			alertDate(2);
		} else if (value == 3) {
			C.Vendorcode = C.featuresList.get(k).get("vendorCode");
			Google_Analytics("Reward Home Screen", "onClick","Gift list click");
			selectedValue = Parameters.SelectedCity;
			alertDate(3);
		}
	}

	private void alertDate(int value)
	{
		// A new dialog is built on every call, and the dialog fields are rebound to its views.
		dialog = new Dialog(Three_in_one.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_selecter);
		// Stored before DefineIdsDialog because that method takes no argument and reads the mode
		// from this field.
		this.value = value;
		DefineIdsDialog();
		dialog.show();
	}

	public void DefineIdsDialog()
	{
		// Both date buttons start from the dates stored in Parameters, formatted MM/dd/yyyy.
		String CheckIn = String.format("%02d", Parameters.SelectedInMonth + 1)
				+ "/"
				+ String.format("%02d", Parameters.SelectedInDay)
				+ "/"
				+ Parameters.SelectedInYear;
		String CheckOut = String.format("%02d", Parameters.SelectedOutMonth + 1)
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
		tag = (TextView) dialog.findViewById(R.id.tag);
		checkAvailability = (TextView) dialog
				.findViewById(R.id.check_availability);
		nametitle = (TextView) dialog.findViewById(R.id.citynametitle);
		cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
		airlinename.setText(selectedAirName+" Miles");
		checkIn.setText(CheckIn);
		checkOut.setText(CheckOut);
		go.setOnClickListener(this);
		airCancel.setOnClickListener(this);
		prices.setOnClickListener(this);
		checkIn.setOnClickListener(this);
		checkOut.setOnClickListener(this);
		cancel.setOnClickListener(this);
		checkAvailability.setOnClickListener(this);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/arvoreg.ttf");
		airlinename.setTypeface(tf);
		tag.setTypeface(tf);
		if (value == 1) {
			hotel.setVisibility(View.VISIBLE);
			hotelbtnlinear.setVisibility(View.VISIBLE);
			airline.setVisibility(View.GONE);
			airbtnlinear.setVisibility(View.GONE);
		} else if (value == 2) {
			hotelbtnlinear.setVisibility(View.GONE);
			airline.setVisibility(View.VISIBLE);
			airbtnlinear.setVisibility(View.VISIBLE);
			tag.setText("Miles");
			try
			{
				// Parses the saved air-mile reply again. For every airline it records the name in
				// AirNames and its id, mile list and price list in the shared maps. Only the
				// airline whose name equals selectedAirName, ignoring case, fills MileList and
				// PriceList and sets SelectedAirName.
				JSONObject jObject = new JSONObject(data);
				JSONArray jair = jObject.getJSONArray("air_mile_data");
				Parameters.AirNames = new String[jair.length()];
				for (int i = 0; i < jair.length(); i++)
				{
					System.out.println("json arraaay::::::"+jair.getJSONObject(i).getString("name"));
					System.out.println("city selected:::::::"+selectedAirName);
					String name = jair.getJSONObject(i).getString("name");
					
					Parameters.AirNames[i]=name;
					// "miles" and "prices" are read in parallel by index, so each airline's prices
					// array must be at least as long as its miles array.
					int len = jair.getJSONObject(i).getJSONArray("miles").length();
					String id = jair.getJSONObject(i).getJSONObject("_id").getString("$id");
					milemap=new String[len];
					pricemap=new String[len];
					for(int k=0;k<len;k++)
					{
						milemap[k]=jair.getJSONObject(i).getJSONArray("miles").getString(k);
						pricemap[k]=jair.getJSONObject(i).getJSONArray("prices").getString(k);
					}
					if(selectedAirName.equalsIgnoreCase(jair.getJSONObject(i).getString("name"))){
						System.out.println("hellllooo");
						Parameters.SelectedAirName=i;
						mile=new String[len];
						price=new String[len];
						Parameters.MileList=new String[len];
						Parameters.PriceList=new String[len];
						for(int k=0;k<len;k++)
						{
							mile[k]=jair.getJSONObject(i).getJSONArray("miles").getString(k);
							price[k]=jair.getJSONObject(i).getJSONArray("prices").getString(k);
							System.out.println("mile:::::::"+mile[k]);
							System.out.println("price:::::::"+price[k]);
							Parameters.MileList[k]=mile[k];
							Parameters.PriceList[k]=price[k];
						}
					}
					// A repeated airline name replaces its earlier entries. The maps are instance
					// fields and are never cleared here, so names from earlier parses stay in
					// them.
					map.put(name, milemap);
					idMap.put(name, id);
					priceMap.put(name, pricemap);
					milemap=null;
				}
				System.out.println("id map:::::::"+idMap);
				Parameters.airNamesMap=map;
				Parameters.airIdMap=idMap;
				Parameters.airPricesMap=priceMap;
				// Shows and selects the first mile option by default. This requires the matched
				// airline to have at least one "miles" entry.
				Parameters.SelectedAirMiles = 0;
				prices.setText(""+Parameters.MileList[0]);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		} else if (value == 3) {
			hotelbtnlinear.setVisibility(View.GONE);
			airline.setVisibility(View.VISIBLE);
			airbtnlinear.setVisibility(View.VISIBLE);
			tag.setText("Value");
			try
			{
				// Parses the saved gift reply again. Every vendor's prices are prefixed with "$",
				// so [25, 50] becomes "$25" and "$50". Only the vendor whose code equals
				// C.Vendorcode, ignoring case, fills giftPriceList, sets the shown name and
				// records its index.
				JSONObject jObject = new JSONObject(data);
				JSONArray giftCards = jObject.getJSONArray("gift_card_data");
				HashMap<String, String[]> giftPricesMap = new HashMap<String, String[]>();
				Parameters.VendorNames=new String[giftCards.length()];
				Parameters.VendorCodes=new String[giftCards.length()];
				for (int i = 0; i < giftCards.length(); i++)
				{
					int len=giftCards.getJSONObject(i).getJSONArray("prices").length();
					String[] giftPrices=new String[len];
					for(int k=0;k<len;k++)
					{
						giftPrices[k]="$"+giftCards.getJSONObject(i).getJSONArray("prices").getString(k);
						System.out.println("pricessss:::::"+giftPrices[k]);
					}
					System.out.println("nameeee:::::::"+giftCards.getJSONObject(i).getString("name"));
					String vendorCode=giftCards.getJSONObject(i).getString("vendorCode");
					Parameters.VendorNames[i]=giftCards.getJSONObject(i).getString("name");
					Parameters.VendorCodes[i]=vendorCode;
					if(C.Vendorcode.equalsIgnoreCase(giftCards.getJSONObject(i).getString("vendorCode")))
					{
						len = giftCards.getJSONObject(i).getJSONArray("prices").length();
						Parameters.giftPriceList=new String[len];
						airlinename.setText(""+Parameters.VendorNames[i]);
						Parameters.SelectedVendorName=i;
						Parameters.SelectedVendorCode=i;
						for(int k=0;k<len;k++)
						{
							Parameters.giftPriceList[k]="$"+giftCards.getJSONObject(i).getJSONArray("prices").getString(k);
						}
					}
					
					// Keyed by vendor code rather than name, unlike the air-mile maps.
					giftPricesMap.put(vendorCode, giftPrices);
					
				}
				Parameters.giftPricesMap=giftPricesMap;
				// Shows and selects the first amount by default. This requires the matched vendor
				// to list at least one price.
				Parameters.SelectedPrice = 0;
				prices.setText(""+Parameters.giftPriceList[0]);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}
	/**
	 * These maps are shared by DefineIdsDialog and getJsonData and are handed to Parameters as the
	 * same instances.
	 */
	HashMap<String,String[]> map=new HashMap<String,String[]>();
	HashMap<String,String> idMap=new HashMap<String,String>();
	HashMap<String,String[]> priceMap=new HashMap<String,String[]>();
	/**
	 * Performs the same air-mile or gift parsing as DefineIdsDialog, branching on screenValue, but
	 * touches no dialog views and does not reset the selected mile or price.
	 */
	private void getJsonData()
	{

		if(screenValue==2)
		{
			try
			{
				
				JSONObject jObject = new JSONObject(data);
				JSONArray jair = jObject.getJSONArray("air_mile_data");
				Parameters.AirNames = new String[jair.length()];
				for (int i = 0; i < jair.length(); i++)
				{
					System.out.println("json arraaay::::::"+jair.getJSONObject(i).getString("name"));
					System.out.println("city selected:::::::"+selectedAirName);
					String name = jair.getJSONObject(i).getString("name");
					
					Parameters.AirNames[i]=name;
					int len = jair.getJSONObject(i).getJSONArray("miles").length();
					String id = jair.getJSONObject(i).getJSONObject("_id").getString("$id");
					milemap=new String[len];
					pricemap=new String[len];
					for(int k=0;k<len;k++)
					{
						milemap[k]=jair.getJSONObject(i).getJSONArray("miles").getString(k);
						pricemap[k]=jair.getJSONObject(i).getJSONArray("prices").getString(k);
					}
					if(selectedAirName.equalsIgnoreCase(jair.getJSONObject(i).getString("name"))){
						System.out.println("hellllooo");
						Parameters.SelectedAirName=i;
						mile=new String[len];
						price=new String[len];
						Parameters.MileList=new String[len];
						Parameters.PriceList=new String[len];
						for(int k=0;k<len;k++)
						{
							mile[k]=jair.getJSONObject(i).getJSONArray("miles").getString(k);
							price[k]=jair.getJSONObject(i).getJSONArray("prices").getString(k);
							
							System.out.println("mile:::::::"+mile[k]);
							System.out.println("price:::::::"+price[k]);
							Parameters.MileList[k]=mile[k];
							Parameters.PriceList[k]=price[k];
						}
					}
					map.put(name, milemap);
					idMap.put(name, id);
					priceMap.put(name, pricemap);
					milemap=null;
				}
				System.out.println("id map:::::::"+idMap);
				Parameters.airNamesMap=map;
				Parameters.airIdMap=idMap;
				Parameters.airPricesMap=priceMap;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		else if(screenValue==3)
		{
			try
			{
				JSONObject jObject = new JSONObject(data);
				JSONArray giftCards = jObject.getJSONArray("gift_card_data");
				HashMap<String, String[]> giftPricesMap = new HashMap<String, String[]>();
				Parameters.VendorNames=new String[giftCards.length()];
				Parameters.VendorCodes=new String[giftCards.length()];
				for (int i = 0; i < giftCards.length(); i++)
				{
					int len=giftCards.getJSONObject(i).getJSONArray("prices").length();
					String[] giftPrices=new String[len];
					for(int k=0;k<len;k++)
					{
						giftPrices[k]="$"+giftCards.getJSONObject(i).getJSONArray("prices").getString(k);
						System.out.println("pricessss:::::"+giftPrices[k]);
					}
					System.out.println("nameeee:::::::"+giftCards.getJSONObject(i).getString("name"));
					String vendorCode=giftCards.getJSONObject(i).getString("vendorCode");
					Parameters.VendorNames[i]=giftCards.getJSONObject(i).getString("name");
					Parameters.VendorCodes[i]=vendorCode;
					if(C.Vendorcode.equalsIgnoreCase(giftCards.getJSONObject(i).getString("vendorCode")))
					{
						len = giftCards.getJSONObject(i).getJSONArray("prices").length();
						Parameters.giftPriceList=new String[len];
						Parameters.SelectedVendorName=i;
						Parameters.SelectedVendorCode=i;
						for(int k=0;k<len;k++)
						{
							Parameters.giftPriceList[k]="$"+giftCards.getJSONObject(i).getJSONArray("prices").getString(k);
						}
					}
					
					giftPricesMap.put(vendorCode, giftPrices);
					
				}
				Parameters.giftPricesMap=giftPricesMap;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only passes through to the base class; no results are handled in this screen.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shared by both date pickers; the dateDialog value set just before each picker opens decides
	 * which date is updated. checkIndate and checkOutdate keep the picked date as MM/dd/yyyy text.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			String MM = String.format("%02d", monthOfYear + 1);
			String DD = String.format("%02d", dayOfMonth);
			String Date = MM + "/" + DD + "/" + year;
			if (dateDialog == 1) {
				// Check-in is stored in Parameters, so the next check-out picker computes its
				// minimum from this date.
				Parameters.SelectedInDay = dayOfMonth;
				Parameters.SelectedInMonth = monthOfYear;
				Parameters.SelectedInYear = year;
				checkIndate = Date;
				checkIn.setText(""+Date);
			}
			if (dateDialog == 2) {
				checkOutdate = Date;
				checkOut.setText(""+Date);
				// Check-out is stored as the date picked, the one the button shows.
				Parameters.SelectedOutDay = dayOfMonth;
				Parameters.SelectedOutMonth = monthOfYear;
				Parameters.SelectedOutYear = year;
			}
		}
	};
	/**
	 * 0 until a picker opens; 1 means check-in and 2 means check-out.
	 */
	int dateDialog=0;
}
