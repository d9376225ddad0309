/*
 * Shows one hotel's details and priced offer tiers, lets the user change the stay dates or city,
 * and starts a booking. The hotel JSON arrives in the "DATA" extra and is read by ParseData. Each
 * server call goes through ServiceManager with the shared handler. The handler's callback sorts
 * replies by message code: most open another screen, and the availability reply goes back into
 * ParseData. Two date pairs are kept: the top pair, mirrored in Parameters, drives the city
 * search, and the bottom pair drives availability and booking. isAvailable is cleared on every
 * date change and on resume, so Confirm must ask the server again before opening BookScreen.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Parameters;
import utils.PreferenceData;

public class AvailableRoom extends Activity implements View.OnClickListener {

	ImageView Home, HotelIcon, Previous, Next, MileIcon, GiftIcon;
	TextView CityName, TopFromDate, TopToDate, Room, HotelText, Title,
			AtGlance, AtGlanceText, GoodKnow, FromDate, ToDate,
			OrionPoint, MileText, GiftText;
	Button Explore, JoinBook, Cancel,unlock, Share, Reward, Chip;
	/**
	 * Index i of offer_check, check_text, owards and prices all describe the same offer tier;
	 * DefineIds binds the four views from the id arrays below.
	 */
	CheckBox[] offer_check = new CheckBox[4];
	int offer_checkId[] = { R.id.offer_check1, R.id.offer_check2,
			R.id.offer_check3, R.id.offer_check4 };
	TextView[] check_text = new TextView[4];
	int[] check_textIds = { R.id.check1_text, R.id.check2_text,
			R.id.check3_text, R.id.check4_text };
	ViewPager Pager;
	Handler handler;
	Loader loader;
	LinearLayout GoodKnowLayout, popup,lockedreward;
	ArrayList<String> ImageArray = new ArrayList<String>();
	ArrayList<String> GoodKnowArray = new ArrayList<String>();
	String Description = "";
	/**
	 * Tells the shared dateSetListener which field it is filling: 1 top check-in, 2 top check-out,
	 * 3 bottom check-in, 4 bottom check-out. onClick sets it just before opening a picker.
	 */
	int dateDialog = 0;
	/**
	 * Picker positions for the bottom date pair, kept apart from the top pair held in Parameters;
	 * months are zero-based as in Calendar.
	 */
	public int SelectedBottomInDay;
	public int SelectedBottomInMonth;
	public int SelectedBottomInYear;
	public int SelectedBottomOutDay;
	public int SelectedBottomOutMonth;
	public int SelectedBottomOutYear;
	DisplayImageOptions options;
	/**
	 * All four hold MM/dd/yyyy strings so that formatter can parse them back for range checks;
	 * CheckIn/CheckOut feed the city search and the Bottom pair feeds availability and booking.
	 */
	String CheckIn,CheckBottomIn,CheckOut,CheckBottomOut;
	/**
	 * Filled from offer_prices in ParseData; the checked tier's entries become selectedOward and
	 * selectedPrice when booking.
	 */
	int[] owards,prices;
	/**
	 * Joined around a tier's values into its checkbox label, for example 500 and 80 give "500
	 * OWARDS gets you this hotel for $80 a night including tax."
	 */
	static String cboxstr1=" OWARDS gets you this hotel for $";
	static String cboxstr2=" a night including tax.";
	String selectedCity;
	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
	long selectedOward=0,selectedPrice=0;
	/**
	 * True only after a server reply says the hotel is free; any date change or onResume resets
	 * it, so Confirm then sends a fresh availability request.
	 */
	boolean isAvailable=false;
	TextView unlocktext;
	/**
	 * Reward balance the user must hold before Confirm goes ahead; read from unlockRewards and
	 * subtracted from the stored balance on booking.
	 */
	int unlockreward;
	/**
	 * Holds the 30-night warning so onDateSet can check whether it is already on screen and avoid
	 * stacking a second copy.
	 */
	AlertDialog alertDialog;

	/**
	 * Shared by all four date pickers; dateDialog picks the branch, and each branch writes the
	 * chosen date to its fields and views and re-enables Confirm.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Day after the picked date, used as the default check out date
			Calendar c = Calendar.getInstance();
			// Calendar is lenient here, so dayOfMonth + 1 on a month's last day rolls over to the
			// first day of the next month, and the year rolls over the same way.
			c.set(year, monthOfYear, dayOfMonth + 1);
			// Calendar months are zero-based, so index 11 is shown as "12"; %02d pads single
			// digits, giving MM/dd/yyyy strings that formatter can parse.
			String MM1 = String.format("%02d", (c.get(Calendar.MONTH) + 1));
			String DD1 = String.format("%02d", (c.get(Calendar.DAY_OF_MONTH)));
			String Date1 = MM1 + "/" + DD1 + "/" + c.get(Calendar.YEAR);
			String MM = String.format("%02d", (monthOfYear + 1));
			String DD = String.format("%02d", (dayOfMonth));
			String Date2 = MM + "/" + DD + "/" + year;
			// A new top check-in also moves check-out to the following day in both the top and
			// bottom pairs, so no stale range stays behind.
			if (dateDialog == 1) {	
				Parameters.SelectedInDay = dayOfMonth;
				Parameters.SelectedInMonth = monthOfYear;
				Parameters.SelectedInYear = year;
				CheckIn = Date2;
				TopFromDate.setText("" + Date2);
				CheckBottomIn = Date2;
				FromDate.setText("" + Date2);
				CheckOut=Date1;
				TopToDate.setText("" + Date1);
				CheckBottomOut=Date1;
				ToDate.setText("" + Date1);
				isAvailable=false;
				Parameters.SelectedOutDay = c.get(Calendar.DAY_OF_MONTH);
				Parameters.SelectedOutMonth = c.get(Calendar.MONTH);
				Parameters.SelectedOutYear = c.get(Calendar.YEAR);
				// Undoes ShowPopup, which dims and disables Confirm after a failed availability
				// check; a new date deserves a new check.
				ViewHelper.setAlpha(JoinBook, 1f);
				JoinBook.setEnabled(true);
				
				
			} else if (dateDialog == 2) {				
				try {
					// The length is measured from the top check-in; dates before it can't be
					// picked because onClick sets the picker's minimum to the day after check-in.
					Date date1 = formatter.parse(CheckIn);
					Date date2 = formatter.parse(Date2);
				     long diff = date2.getTime() - date1.getTime();
					// Stays longer than 30 nights are rejected
					if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)>30){
						// While the warning is already showing, a repeated pick is dropped
						// silently; in both branches the rejected date is never stored.
						if (alertDialog!=null && alertDialog.isShowing()) {
							return;
						} else {
							ShowDatePopup();
							return;
						}
					}
					
					
				} catch (ParseException e) {
					// If parsing fails, the range check is skipped and the date is accepted below.
					e.printStackTrace();
				}
				isAvailable=false;
				Parameters.SelectedOutDay = dayOfMonth;
				Parameters.SelectedOutMonth = monthOfYear;
				Parameters.SelectedOutYear = year;
				CheckOut=Date2;
				TopToDate.setText("" + Date2);
				CheckBottomOut=Date2;
				ToDate.setText("" + Date2);
				ViewHelper.setAlpha(JoinBook, 1f);
				JoinBook.setEnabled(true);
			
			} else if (dateDialog == 3) {
				// Only the bottom pair changes here; Parameters and the top fields keep their
				// values.
				isAvailable=false;
				
				ViewHelper.setAlpha(JoinBook, 1f);
				JoinBook.setEnabled(true);
				SelectedBottomInDay = dayOfMonth;
				SelectedBottomInMonth = monthOfYear;
				SelectedBottomInYear = year;
				CheckBottomIn=Date2;
				FromDate.setText("" + Date2);
			} else if (dateDialog == 4) {
				try {
					// Measured from the bottom check-in; an earlier check-out gives a negative
					// difference and passes this test, but the before() test on Confirm rejects it
					// later.
					Date date1 = formatter.parse(CheckBottomIn);
					Date date2 = formatter.parse(Date2);
				     long diff = date2.getTime() - date1.getTime();
					if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)>30){
						if (alertDialog!=null && alertDialog.isShowing()) {
							return;
						} else {
							ShowDatePopup();
							return;
						}
					}
					
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				isAvailable=false;
				ViewHelper.setAlpha(JoinBook, 1f);
				JoinBook.setEnabled(true);
				SelectedBottomOutDay = dayOfMonth;
				SelectedBottomOutMonth = monthOfYear;
				SelectedBottomOutYear = year;
				CheckBottomOut=Date2;
				ToDate.setText("" + Date2);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_room);
		// Cleared before ParseData writes the hotel's avgPriceInReward, so a failed parse leaves
		// "0" rather than a previous hotel's value.
		C.BookReward="0";
		loader = new Loader(this);
		// The order matters: ParseData writes to the views bound in DefineIds, and later requests
		// post to the handler built in InitHandler.
		DefineIds();
		InitHandler();	
		ParseData(getIntent().getExtras().getString("DATA"), 0);
		System.out.println("Selec:::"+selectedCity);

	}

	private void DefineIds() {
		lockedreward=(LinearLayout)findViewById(R.id.lockedreward);
		// Stays hidden unless ParseData finds isLockedFourth true.
		lockedreward.setVisibility(View.GONE);
		Home = (ImageView) findViewById(R.id.home);
		CityName = (TextView) findViewById(R.id.city_name);
		TopFromDate = (TextView) findViewById(R.id.top_from_date);
		TopToDate = (TextView) findViewById(R.id.top_to_date);
		Room = (TextView) findViewById(R.id.room);
		Explore = (Button) findViewById(R.id.explore);
		HotelIcon = (ImageView) findViewById(R.id.hotel_icon);
		HotelText = (TextView) findViewById(R.id.hotel_text);
		Title = (TextView) findViewById(R.id.title);
		Pager = (ViewPager) findViewById(R.id.pager);
		Previous = (ImageView) findViewById(R.id.previous);
		Next = (ImageView) findViewById(R.id.next);
		AtGlance = (TextView) findViewById(R.id.at_glance);
		AtGlanceText = (TextView) findViewById(R.id.at_glance_text);
		GoodKnow = (TextView) findViewById(R.id.good_know);
		GoodKnowLayout = (LinearLayout) findViewById(R.id.good_know_layout);
		FromDate = (TextView) findViewById(R.id.from_date);
		ToDate = (TextView) findViewById(R.id.to_date);
		JoinBook = (Button) findViewById(R.id.join_book);
		Cancel = (Button) findViewById(R.id.cancel);
		Cancel.setText("BACK");
		unlock=(Button)findViewById(R.id.unlock_btn);
		unlocktext=(TextView)findViewById(R.id.unlock_text);
		// Each checkbox routes to onClick, which keeps exactly one tier checked.
		for (int i = 0; i < 4; i++) {
			check_text[i] = (TextView) findViewById(check_textIds[i]);
			offer_check[i] = (CheckBox) findViewById(offer_checkId[i]);
			offer_check[i].setOnClickListener(this);

		}

		// The first tier starts checked, so the loop that picks the selected tier at booking
		// always finds a checked box.
		offer_check[0].setChecked(true);
		offer_check[0].setBackgroundResource(R.drawable.offer_checked);

		Share = (Button) findViewById(R.id.share);
		Reward = (Button) findViewById(R.id.reward);
		Chip = (Button) findViewById(R.id.chip);
		MileIcon = (ImageView) findViewById(R.id.mile_icon);
		MileText = (TextView) findViewById(R.id.mile_text);
		GiftIcon = (ImageView) findViewById(R.id.gift_icon);
		GiftText = (TextView) findViewById(R.id.gift_text);
		popup = (LinearLayout) findViewById(R.id.popup);
		popup.setVisibility(View.GONE);
		AtGlance.setText(Html.fromHtml("<u>At a Glance</u>"));
		GoodKnow.setText(Html.fromHtml("<u>Good to know</u>"));
		Home.setOnClickListener(this);
		CityName.setOnClickListener(this);
		TopFromDate.setOnClickListener(this);
		TopToDate.setOnClickListener(this);
		Room.setOnClickListener(this);
		Explore.setOnClickListener(this);
		HotelIcon.setOnClickListener(this);
		HotelText.setOnClickListener(this);
		Previous.setOnClickListener(this);
		Next.setOnClickListener(this);
		JoinBook.setOnClickListener(this);
		Cancel.setOnClickListener(this);
		Share.setOnClickListener(this);
		Reward.setOnClickListener(this);
		Chip.setOnClickListener(this);
		unlock.setOnClickListener(this);
		popup.setOnClickListener(this);
		MileIcon.setOnClickListener(this);
		MileText.setOnClickListener(this);
		GiftIcon.setOnClickListener(this);
		GiftText.setOnClickListener(this);
		FromDate.setOnClickListener(this);
		ToDate.setOnClickListener(this);
		JoinBook.setText("Confirm");
		// Images are cached in memory and on disc and drawn with corners rounded to a radius of 15
		// by RoundedBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(
						new RoundedBitmapDisplayer(
								15)).build();
		
		
        // Both date pairs start from the dates stored in Parameters; the month gets +1 for display
        // because Calendar months are zero-based.
        CheckIn = 
                String.format("%02d", (Parameters.SelectedInMonth + 1)) + "/" + String.format("%02d", (Parameters.SelectedInDay)) + "/" + Parameters.SelectedInYear;
        CheckOut = 
                String.format("%02d", (Parameters.SelectedOutMonth + 1)) + "/" + String.format("%02d", (Parameters.SelectedOutDay)) + "/" + Parameters.SelectedOutYear;
		SelectedBottomInDay=Parameters.SelectedInDay;
		SelectedBottomInMonth=Parameters.SelectedInMonth;
		SelectedBottomInYear=Parameters.SelectedInYear;
		SelectedBottomOutDay=Parameters.SelectedOutDay;
		SelectedBottomOutMonth=Parameters.SelectedOutMonth;
		SelectedBottomOutYear=Parameters.SelectedOutYear;
		CheckBottomIn=CheckIn;
		CheckBottomOut=CheckOut;
		TopFromDate.setText("" + CheckIn);
		TopToDate.setText("" + CheckOut);
		FromDate.setText("" + CheckBottomIn);
		ToDate.setText("" + CheckBottomOut);
		
  
    
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the chip and reward counts, which may have changed on another screen.
		SetTextview();
		   // Rebuilds both pairs from Parameters, so bottom-only dates picked before a pause are
		   // replaced by the top pair when the screen comes back.
		   CheckIn = 
         String.format("%02d", (Parameters.SelectedInMonth + 1)) + "/" + String.format("%02d", (Parameters.SelectedInDay)) + "/" + Parameters.SelectedInYear;
		   CheckOut = 
         String.format("%02d", (Parameters.SelectedOutMonth + 1)) + "/" + String.format("%02d", (Parameters.SelectedOutDay)) + "/" + Parameters.SelectedOutYear;
		   CheckBottomIn=CheckIn;
			CheckBottomOut=CheckOut;
			TopFromDate.setText("" + CheckIn);
			TopToDate.setText("" + CheckOut);
			FromDate.setText("" + CheckBottomIn);
			ToDate.setText("" + CheckBottomOut);
			isAvailable=false;
	}


	/**
	 * Sends one analytics event; "&cd" is set to this class's name so the event is tied to this
	 * screen.
	 */
	public void Google_Analytics(String category, String action, String lable) {

		EasyTracker easyTracker = EasyTracker.getInstance(AvailableRoom.this);
		easyTracker.set("&cd", AvailableRoom.class.getName());
		easyTracker.send(MapBuilder.createEvent(category, action, lable, null)
				.build());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker can track the time this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void SetTextview() {
		// Chip and reward counts come from the stored preferences; the "" + turns the numbers into
		// text.
		Chip.setText("" + PreferenceData.GetChips());
		Reward.setText("" + PreferenceData.GetReward()
				);
		JoinBook.setText("CONFIRM");
	}

	private void InitHandler() {
		// Created on the UI thread, so replies posted from ServiceManager run here and can touch
		// views; every branch first dismisses the loader shown by the request.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == Response.GETCHIPSTORE) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					// This screen closes before the store opens, so Back from the store does not
					// return here.
					finish();
					overridePendingTransition(R.anim.none, R.anim.lefttoright);
					Intent i = new Intent(AvailableRoom.this, ChipStore.class);
					i.putExtra("DATA", json);
					i.putExtra("class", 1);
					i.putExtra("title", "CHIPS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETREWARDSTORE) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					System.out.println("Reward Store json::::::::" + json);
					finish();
					overridePendingTransition(R.anim.none, R.anim.lefttoright);
					Intent i = new Intent(AvailableRoom.this, ChipStore.class);
					i.putExtra("DATA", json);
					i.putExtra("class", 1);
					i.putExtra("title", "REWARDS STORE");
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				}else if (msg.what == Response.GETHOTELSOFCITY) {
					loader.DismissLoader();
					// The search result is handed over through a static field on HotelScreen
					// rather than as an intent extra; "value" tells HotelScreen which kind of list
					// it is showing.
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(AvailableRoom.this, HotelScreen.class);
					i.putExtra("value", 1);
					i.putExtra("City", Parameters.CityName);
					i
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} else if (msg.what == Response.GETAVAILABLITY) {
					loader.DismissLoader();
					String json = msg.obj.toString();
					// The availability reply reuses the hotel parser; j = 1 makes ParseData either
					// open BookScreen or show the unavailable popup.
					ParseData(json,1);

				} else if (msg.what == Response.GETAIRMILES) {
					loader.DismissLoader();
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(AvailableRoom.this, HotelScreen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("value", 2);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					
					// Closed after the transition so the list replaces this screen.
					finish();

				} else if (msg.what == Response.GETGIFTCARDS) {
					loader.DismissLoader();
					HotelScreen.DATA = msg.obj.toString();
					Intent i = new Intent(AvailableRoom.this, HotelScreen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("value", 3);
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					
					finish();

				}

				return false;
			}
		});
	}

	/**
	 * j is 0 for the first parse from the intent and 1 for an availability reply. The flag-gated
	 * block refreshes images, the values stored in C, availability, description and notes. The
	 * later block fills the offer tiers, title and city and sits outside the flag test. Any JSON
	 * error skips the rest of the try, but the description, pager and notes below the catch are
	 * redrawn every time.
	 */
	private void ParseData(String json, int j) {
		try {
			JSONObject data = new JSONObject(json);
			System.out.println("json data:::::"+data);
			// When flag is false, images, stored prices, availability and notes keep their
			// previous values.
			boolean flag = data.getBoolean("flag");
			if (flag) {
				JSONArray images = data.getJSONObject("hotel").getJSONArray(
						"images");
				// Cleared before refilling so a second parse replaces the pages instead of adding
				// to them.
				ImageArray.clear();
				for (int i = 0; i < images.length(); i++) {
					ImageArray.add(images.getString(i));
				}
				C.Bookid = data.getString("hotel_id");
				C.BookReward =data.getJSONObject("hotel").getInt("avgPriceInReward")+ "";
					
				C.price = data.getJSONObject("hotel").get("price") + "";
				C.priceToPay = data.getJSONObject("hotel").get("priceToPay") + "";
				C.percentDiscount = data.getJSONObject("hotel").get("percentDiscount") + "";
				C.origional_price = data.getJSONObject("hotel").get("origional_price") + "";
				// This inner try means missing saveAmount or room data only skips these fields;
				// the availability read and offer tiers still run.
				try{
				C.SaveAmount = data.getJSONObject("hotel").get("saveAmount") + "";
				
				C.roomName = data.getJSONObject("hotel").getJSONObject("roomData").getJSONArray("rooms").getJSONObject(0).getString("roomName") + "";
				C.hotelRoomTypeId = data.getJSONObject("hotel").getJSONObject("roomData").getJSONArray("rooms").getJSONObject(0).getString("hotelRoomTypeId") + "";
				C.bedding = data.getJSONObject("hotel").getJSONObject("roomData").getJSONArray("rooms").getJSONObject(0).getString("bedding") + "";
				}catch(Exception e){
					e.printStackTrace();
				}
				isAvailable=data.getJSONObject("hotel").getBoolean("isAvailable");
				
				// j == 1: reply to an availability check started from the confirm button
				if(j==1){
					// Only the last checked tier would win, but onClick allows only one checked
					// box at a time.
					if(isAvailable){
						for(int i=0;i<offer_check.length;i++){
							if(offer_check[i].isChecked()){
								selectedOward=owards[i];
								selectedPrice=prices[i];
							}
						}
						System.out.println("parsssee:::"+selectedOward+"::"+selectedPrice);
						// Unlike the direct path in onClick, this intent carries the bottom dates
						// as checkIn and checkOut.
						Intent i = new Intent(getApplicationContext(),
								BookScreen.class);
						i.putExtra("value", 1);
						i.putExtra("selectedOward",selectedOward);
						i.putExtra("selectedPrice", selectedPrice);
						i.putExtra("checkIn", CheckBottomIn);
						i.putExtra("checkOut", CheckBottomOut);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
						ViewHelper.setAlpha(JoinBook, 1f);
						JoinBook.setEnabled(true);
					}else{
						ShowPopup();	
					}
				
				}
			
				// Description is optional; without it the text from the previous parse stays.
				if (data.getJSONObject("hotel").has("description")) {
					Description = data
							.getJSONObject("hotel").getString(
									"description");
				}

				JSONArray good = data.getJSONObject("hotel").getJSONArray(
						"good_to_know_list");
				GoodKnowArray.clear();
				for (int i = 0; i < good.length(); i++) {
					GoodKnowArray.add(good.getString(i));
				}
			}
			// These reads run even when flag is false, so a failed lookup still refreshes tiers
			// and the unlock amount if the hotel object is present.
			unlockreward=data.getJSONObject("hotel").getInt("unlockRewards");
			JSONArray offer_prices = data.getJSONObject("hotel").getJSONArray("offer_prices");
			boolean isLockedForth=data.getJSONObject("hotel").getBoolean("isLockedFourth");
			// Sized to the number of tiers in the reply; the matching checkbox and label are made
			// visible for each one.
			owards=new int[offer_prices.length()];
			prices=new int[offer_prices.length()];
			// Loads the asset font once and applies it to every tier label and the unlock text.
			Typeface tf=Typeface.createFromAsset(getAssets(), "fonts/arvoreg.ttf");
			for(int i=0;i<offer_prices.length();i++){	
				System.out.println("IIIIIIiiiiiii::::"+i);
				owards[i]=offer_prices.getJSONObject(i).getInt("oward");
				prices[i]=offer_prices.getJSONObject(i).getInt("price");
				check_text[i].setText(owards[i]+cboxstr1+prices[i]+cboxstr2);
				check_text[i].setTypeface(tf);
				check_text[i].setVisibility(View.VISIBLE);
				offer_check[i].setVisibility(View.VISIBLE);
			}
			unlocktext.setText("Earn or Buy "+unlockreward+" OWARDS TO unlock this offer.");
			unlocktext.setTypeface(tf);
			System.out.println("name:::::::"+data.getJSONObject("hotel").getString("name"));
			Title.setText("" + data.getJSONObject("hotel").getString("name"));
			CityName.setText(""+data.getJSONObject("hotel").getString("city"));
			selectedCity=data.getJSONObject("hotel").getString("city");	
			System.out.println("para city:::::::"+Parameters.CityList);
			System.out.println("C city:::::::"+C.CityList);
			System.out.println("selected::::::::;"+Parameters.SelectedCity);
			// Parameters.CityName is what the Explore search sends, so opening a hotel also sets
			// the search city.
			Parameters.CityName=	data.getJSONObject("hotel").getString("city");
			// A locked fourth tier is hidden and the unlock panel is shown in its place.
			if(isLockedForth){
				lockedreward.setVisibility(View.VISIBLE);
				check_text[3].setVisibility(View.GONE);
				offer_check[3].setVisibility(View.GONE);
			}
			System.out.println("array jobject::::::"+offer_prices.getJSONObject(1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// Runs after the catch so the description, pager and notes show whatever data was gathered
		// before any error.
		AtGlanceText.setText("" + Description);
		System.out.println("Desc:::::::::"+Description );
	
		// A new adapter on each parse makes the pager rebuild its pages from the refreshed
		// ImageArray.
		Pager.setAdapter(new HotelImageAdapter());
		AddGoodKnowList();
	}
	private void ShowPopup() {
		// A local dialog, not the alertDialog field, so it does not affect the 30-night warning
		// check in onDateSet.
		AlertDialog alertDialog = new AlertDialog.Builder(AvailableRoom.this)
				.setCancelable(false)
				.setMessage("This hotel is not available in selected date")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Confirm stays dimmed and disabled until a date change re-enables it in
						// onDateSet.
						ViewHelper.setAlpha(JoinBook, 0.5f);
						JoinBook.setEnabled(false);
					}
				}).create();
		alertDialog.show();
	}
	private void AddGoodKnowList() {
		// Cleared first so a repeated parse does not add the notes twice; one bullet_text row is
		// inflated for each entry.
		GoodKnowLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < GoodKnowArray.size(); i++) {
			View mView = inflater.inflate(R.layout.bullet_text, null);
			TextView text = (TextView) mView.findViewById(R.id.good_know_text);
			text.setText("" + GoodKnowArray.get(i));
			GoodKnowLayout.addView(mView);

		}
	}

	@Override
	public void onClick(View v) {
		if (v == Home) {
			Intent intent = new Intent(AvailableRoom.this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			Google_Analytics("Available", "onClick", "Home");
		} else if (v == CityName) {
			ShowCityList();
		} else if (v == TopFromDate) {
			// Set before show() because the shared listener reads it when the user picks.
			dateDialog = 1;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, Parameters.SelectedInYear,
					Parameters.SelectedInMonth, Parameters.SelectedInDay);
		      // The earliest selectable moment is 10,000 ms before now, so past days are blocked
		      // while today stays selectable.
		      datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 10000);
			datePickerDialog.setTitle("Select Date");
			datePickerDialog.show();
		} else if (v == TopToDate) {
			Calendar c = Calendar.getInstance();
			// The minimum check-out is the day after the top check-in, rolled over by the lenient
			// Calendar if needed.
			c.set(Parameters.SelectedInYear, Parameters.SelectedInMonth,
					Parameters.SelectedInDay + 1);
			dateDialog = 2;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, Parameters.SelectedOutYear,
					Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker()
					.setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Date");
			datePickerDialog.show();
		} else if (v == Room) {

		} else if (v == Explore) {
			
			// Searches the city with the top date pair and the first value of Parameters.RoomList;
			// the reply comes back as GETHOTELSOFCITY.
			try {
				Date date1 = formatter.parse(CheckIn);
				Date date2 = formatter.parse(CheckOut);
				// before() is strict, so a check-out on the same day as check-in is rejected as
				// well.
				if(date1.before(date2)){
					loader.ShowLoader();
					Google_Analytics("Available", "onClick", "Explore");
					ServiceManager
							.GetHotelsOfCity(
									handler,
									Parameters.CityName,
									CheckIn, CheckOut, Parameters.RoomList[0] + "");
				}else{
					Toast.makeText(getApplicationContext(), 
							"The Check In date should not be greater than the Check Out date.", 
							Toast.LENGTH_SHORT).show();
				}
			
			} catch (ParseException e1) {
				e1.printStackTrace();
			}	
			
		} else if (v == HotelIcon || v==HotelText) {

			// The hotel icon and text share one toggle that shows or hides the popup layout.
			if(popup.getVisibility()==View.VISIBLE){
				popup.setVisibility(View.GONE);
			}else{
				popup.setVisibility(View.VISIBLE);
			}
		}else if(v==MileIcon || v==MileText){
			loader.ShowLoader();
			Google_Analytics("Available", "onClick", "Air Mile");
			ServiceManager.GetAirmiles(handler);
		}else if(v==GiftText || v==GiftIcon){
			loader.ShowLoader();
			Google_Analytics("Available", "onClick", "Gift");
			ServiceManager.Getgiftcards(handler);
		}else if (v == Previous) {
			// Moves one page back or forward from the current page, with animation.
			Pager.setCurrentItem( getItem(-1), true );
		} else if (v == Next) {
			Pager.setCurrentItem( getItem(+1), true );
		} else if (v == FromDate) {
			dateDialog = 3;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, SelectedBottomInYear,
					SelectedBottomInMonth, SelectedBottomInDay);
			datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 10000);
			datePickerDialog.setTitle("Select Date");
			datePickerDialog.show();
		} else if (v == ToDate) {
			dateDialog = 4;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, SelectedBottomOutYear,
					SelectedBottomOutMonth, SelectedBottomOutDay);
			datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 10000);
			datePickerDialog.setTitle("Select Date");
			datePickerDialog.show();
		} else if (v == JoinBook) {
			// The reward balance is checked before the dates; with too few rewards the user only
			// gets an offer to open the reward store.
			try {
				Date date1 = formatter.parse(CheckBottomIn);
				Date date2 = formatter.parse(CheckBottomOut);
				Google_Analytics("Available", "onClick", "Confirm");
				if(PreferenceData.GetReward()<unlockreward){
					AlertDialog.Builder alertdialog=new AlertDialog.Builder(AvailableRoom.this);
				  	alertdialog.setTitle("Alert");
				  	alertdialog.setCancelable(false);
				  	alertdialog.setMessage("You don't have enough rewards.");
				  	alertdialog.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
				  		public void onClick(DialogInterface dialog, int which) {
				  			ServiceManager.GetRewardStore(handler);	
                            dialog.dismiss();
				  		    
				  		}
				  	});
				  	alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                            }
                    });
				  	 AlertDialog alert = alertdialog.create();
			            alert.show();
				}else if(date1.before(date2)){
					if(isAvailable){
						for(int i=0;i<offer_check.length;i++){
							if(offer_check[i].isChecked()){
								selectedOward=owards[i];
								selectedPrice=prices[i];
							}
						}
						System.out.println("click:::"+selectedOward+"::"+selectedPrice);
						// The unlock cost is deducted from the stored balance here, before
						// BookScreen opens.
						long reward=PreferenceData.GetReward()-unlockreward;
						PreferenceData.SetReward(reward);
						
						Reward.setText("" + PreferenceData.GetReward());
						Intent i = new Intent(getApplicationContext(),
								BookScreen.class);
						i.putExtra("value", 1);
						i.putExtra("selectedOward",selectedOward);
						i.putExtra("selectedPrice", selectedPrice);
					// This direct path sends no checkIn or checkOut extras.
					startActivity(i);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}else{
						// The reply arrives as message Response.GETAVAILABLITY and goes through
						// ParseData with j = 1, which opens the booking screen or shows ShowPopup.
						loader.ShowLoader();
					ServiceManager.GetAvailablity(handler, C.Bookid, CheckBottomIn, CheckBottomOut, "1");
					}
				
				}else {
					// Also reached when the bottom dates are equal.
					Toast.makeText(getApplicationContext(), "Invalid Date Range Selection", Toast.LENGTH_SHORT).show();
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			

		} else if (v == Cancel) {
			Google_Analytics("Available", "onClick", "Cancel");
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		} else if (v == Share) {
			Google_Analytics("Available", "onClick", "Share");
			Intent i = new Intent(AvailableRoom.this, Fb_share.class);
			startActivity(i);
		} else if (v == Reward) {
			loader.ShowLoader();
			Google_Analytics("Available", "onClick", "Reward");
			ServiceManager.GetRewardStore(handler);
		}else if (v == Chip) {
			loader.ShowLoader();
			Google_Analytics("Available", "onClick", "Chip");
			ServiceManager.GetChipStore(handler);
		
	} else if (v == offer_check[0]) {
		offer_check[0].setBackgroundResource(R.drawable.offer_checked);
		offer_check[0].setChecked(true);
		for (int i = 1; i < 4; i++) {
			offer_check[i].setBackgroundResource(R.drawable.offer_unchecked);
			offer_check[i].setChecked(false);
		}

	} else if (v == offer_check[1]) {
		offer_check[1].setBackgroundResource(R.drawable.offer_checked);
		offer_check[1].setChecked(true);
		for (int i = 0; i < 4; i++) {
			if(i!=1){
				offer_check[i].setBackgroundResource(R.drawable.offer_unchecked);
				offer_check[i].setChecked(false);
			}
		}
	} else if (v == offer_check[2]) {
		offer_check[2].setBackgroundResource(R.drawable.offer_checked);
		offer_check[2].setChecked(true);
		for (int i = 0; i < 4; i++) {
			if(i!=2){
				offer_check[i].setBackgroundResource(R.drawable.offer_unchecked);
				offer_check[i].setChecked(false);
			}
		}
	} else if (v == offer_check[3]) {
		offer_check[3].setBackgroundResource(R.drawable.offer_checked);
		offer_check[3].setChecked(true);
		// The fourth box is the last index, so clearing indexes 0 to 2 covers all the others.
		for (int i = 0; i < 3; i++) {
				offer_check[i].setBackgroundResource(R.drawable.offer_unchecked);
				offer_check[i].setChecked(false);
		}
}else if(v==unlock){
  
	// Only the case of too few rewards is handled; with enough rewards a tap here changes nothing.
	if(PreferenceData.GetReward()<unlockreward){
		AlertDialog.Builder alertdialog=new AlertDialog.Builder(AvailableRoom.this);
	  	alertdialog.setTitle("Alert");
	  	alertdialog.setCancelable(false);
	  	alertdialog.setMessage("You don't have enough rewards.");
	  	alertdialog.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
	  		public void onClick(DialogInterface dialog, int which) {
	  			ServiceManager.GetRewardStore(handler);	
                dialog.dismiss();
	  		    
	  		}
	  	});
	  	alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                }
        });
	  	 AlertDialog alert = alertdialog.create();
            alert.show();
	}
}
	}
	private void ShowCityList() {
		// Points Parameters.SelectedCity at the list entry matching the hotel's city, compared
		// ignoring case, so the dialog opens with it checked; if none match, the previous index
		// stays.
		for(int i=0;i<Parameters.CityList.length;i++){
		System.out.println("paraaaa::::::::"+Parameters.CityList[i]);
		System.out.println("sel ssssiciii:::::"+selectedCity);
		if(selectedCity.equalsIgnoreCase(Parameters.CityList[i])){
			Parameters.SelectedCity=i;
			System.out.println("seeeeellll::::::"+Parameters.SelectedCity);
			System.out.println("sel city:::::::::::"+Parameters.CityList[Parameters.SelectedCity]);
		}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select City");
		builder.setSingleChoiceItems(Parameters.CityList, Parameters.SelectedCity,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A choice changes only the city name used by the next Explore search; the
						// hotel shown is not reloaded.
						Parameters.SelectedCity = which;
						CityName.setText(""
								+ Parameters.CityList[Parameters.SelectedCity]);
						Parameters.CityName=Parameters.CityList[Parameters.SelectedCity];
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Makes one page per image URL in ImageArray; each page shows a progress bar while its image
	 * loads.
	 */
	private class HotelImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ImageArray.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View mView = getLayoutInflater().inflate(R.layout.pager_list_item,
					view, false);
			final ImageView image = (ImageView) mView
					.findViewById(R.id.pager_image);
			final ProgressBar progress = (ProgressBar) mView
					.findViewById(R.id.pager_progress);
			// The listener only switches the page's progress bar; success also sets the bitmap on
			// the view directly.
			ImageLoader.getInstance().displayImage(ImageArray.get(position),
					image, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							progress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							super.onLoadingCancelled(imageUri, view);
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							progress.setVisibility(View.GONE);
							image.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							progress.setVisibility(View.GONE);
						}
					});
			((ViewPager) view).addView(mView);
			return mView;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key returned by instantiateItem, so it is matched
			// by identity.
			return view == ((FrameLayout) object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((FrameLayout) object);
		}
	}

	/**
	 * The current page plus an offset of -1 or +1 from the Previous and Next buttons.
	 */
	private int getItem(int i) {
		return Pager.getCurrentItem() + i;
	}
	

	protected void ShowDatePopup() {
		System.out.println("ShowDatePopup");
		
		// Kept in the field so onDateSet can see isShowing() and skip creating a duplicate while
		// this warning is up.
		alertDialog = new AlertDialog.Builder(AvailableRoom.this)
		.setCancelable(false)
		.setMessage("The Check Out date should not be more than 30 days from the Check In date.")
		
		.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		alertDialog.show();	
		
			
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only passes results to the superclass; no result is read on this screen.
	        super.onActivityResult(requestCode, resultCode, data);
	        
	}  
}
