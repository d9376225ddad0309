/*
 * Runs one booking screen in three modes, picked by the "value" extra: 1 lists the hotels of a
 * city with check-in and check-out dates, 2 lists airline mile packages, and 3 lists gift cards.
 * onCreate binds the views and lays out the chosen mode. ParseData then turns a JSON reply (first
 * the static DATA, later replies from the handler) into C.HotelList, and AddHotelList draws it as
 * a paged two-row strip. Clicks start ServiceManager requests that report back through the Handler
 * from initHandler, which hides the loader and then redraws, opens another screen, or stores the
 * reply in DATA and restarts this activity in another mode. Selections live in the static
 * Parameters and C fields, so the indices kept there must stay valid for whatever arrays were
 * parsed last; tapping a mile or gift item opens a dialog whose buttons route back into the same
 * onClick.
 */
package com.bridevia;

import android.annotation.SuppressLint;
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
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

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

/**
 * One onClick serves both the screen's views and the views of the dialog built by DefineIdsDialog,
 * told apart by comparing the clicked view with the stored fields.
 */
public class HotelScreen extends Activity implements View.OnClickListener
{
	LinearLayout TopLayout, MiddleLayout;
	FrameLayout BottomLayout;
	LinearLayout From_date_layout, To_date_Layut, Room_layout;
	TextView airCancel, checkAvailability, cancel, airlinename;
	/**
	 * Last reply for the mile or gift-card list; it is static so a new instance started by the
	 * handler can parse it in DefineIds, and getJsonData re-reads it each time an item dialog
	 * opens.
	 */
	public static String DATA = "";
	LinearLayout airline, hotellinear, hotelbtnlinear, airbtnlinear, Name_Layout, Num_Miles_Lyaout;
	AlertDialog alertDialog;
	TextView go, prices;
	TextView tag;
	Loader loader;
	TextView Coming_Soon;
	Button checkIn, checkOut;
	 Dialog dialog;
	 ImageView Home;
	 TextView CityName, TopFromDate, TopToDate, Room,num_of_miles;
	 String city;
	 LinearLayout star_layout;
	 /**
	  * Mode of the open item dialog, 2 for miles or 3 for gift cards; set by alertDate and read by
	  * the prices and go clicks and by getJsonData.
	  */
	 int screenValue;
	 /**
	  * Index into C.CityList used by the checkAvailability click; item clicks copy it from
	  * Parameters.SelectedCity.
	  */
	 int selectedValue;
	 int index;
	 ImageView HotelIcon, MileIcon, GiftIcon, HotelArrow;
	 TextView HotelText, MileText, GiftText,Gift_title;
	 
	 Button Share, Reward, Chip;
	 Button HotelReward;
	 
	 HorizontalScrollView HSLScrollView;
	 ImageView previous, next;
	 FrameLayout HSLFrame;
	 LinearLayout HSLMain, HSLLayout1, HSLLayout2;
	 
	 FrameLayout HotelFrame;
	 ImageView[] HotelImage;
	 TextView HotelName;
	 ImageView[] HotelStar = new ImageView[5];
	 LinearLayout All_star;
	 Handler handler;
	 
	 Button Explore;
	 int Height, Width;
	 /**
	  * Screen mode from the launching intent: 1 hotel, 2 miles, 3 gift card. Most branches in this
	  * class switch on it.
	  */
	 int value = 1;
	 
	 /**
	  * Tells the shared dateSetListener which top-bar date was being picked: 1 for check-in, 2 for
	  * check-out.
	  */
	 int dateDialog = 0;
	 LinearLayout popup;
	 
	 /**
	  * The pattern must match the MM/dd/yyyy strings built for CheckIn and CheckOut, because the
	  * date checks parse those strings back into Date values.
	  */
	 @SuppressLint("SimpleDateFormat")
	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");	 
	 
	 /**
	  * Top-bar dates as text; they are sent with hotel requests and compared by Explore and by the
	  * 30-day check.
	  */
	 String CheckIn, CheckOut;
	 String[] price, mile,Air,gift;
	 String[] pricemap;
	 String[] milemap;
	 
	 /**
	  * Receives the picked date for the top bar. A check-in pick also moves check-out to the next
	  * day; a check-out pick is kept only if it lies within 30 days of check-in.
	  */
	 private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() 
	 {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			Calendar c = Calendar.getInstance();
			// Calendar is lenient by default, so day + 1 rolls into the next month or year:
			// picking the 31st of a 31-day month gives the 1st of the next month. This becomes the
			// next-day check-out string Date1.
			c.set(year, monthOfYear, dayOfMonth+1);
			
			String  MM1=String.format("%02d", c.get(Calendar.MONTH)+1);
			String  DD1=String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
			String Date1=MM1+"/"+(DD1)+"/"+c.get(Calendar.YEAR);
			
			// DatePicker months are zero-based, hence + 1; %02d pads so the string matches the
			// formatter, e.g. month index 2 and day 5 become "03/05".
			String  MM=String.format("%02d", (monthOfYear +1));
			String DD=String.format("%02d", (dayOfMonth));
			String Date2=MM+"/"+(DD)+"/"+year;
			
			// Picking check-in resets the stay to one night, so an old check-out cannot be left
			// before the new check-in.
			if(dateDialog == 1)
			{
				Parameters.SelectedInDay = dayOfMonth;
				Parameters.SelectedInMonth = monthOfYear ;
				Parameters.SelectedInYear = year;
				CheckIn = Date2;				
				TopFromDate.setText(""+Date2);
				
				CheckOut = Date1;
				TopToDate.setText(""+Date1);
				
				Parameters.SelectedOutDay = c.get(Calendar.DAY_OF_MONTH);
				Parameters.SelectedOutMonth = c.get(Calendar.MONTH);
				Parameters.SelectedOutYear = c.get(Calendar.YEAR);				
			}
			else if(dateDialog == 2)
			{				
				try 
				{
				    Date date1 = formatter.parse(CheckIn);
				    Date date2 = formatter.parse(Date2);
				    // convert truncates toward zero: a gap of exactly 30 days gives 30 and passes,
				    // while 31 days gives 31 and shows the popup without changing check-out.
				    long diff = date2.getTime() - date1.getTime();
				    // the stay may not be longer than 30 days
				    if( TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 30 )
				    {
				    	// When the warning is already up, a second pick returns quietly rather
				    	// than stacking another dialog; either way the rejected date is not
				    	// stored.
				    	if(alertDialog != null && alertDialog.isShowing())
				    		return;
				    	ShowDatePopup();
				    	return;
				    }
				} 
				catch (ParseException e) 
				{
				    // If either string fails to parse, the range check is skipped and the pick
				    // below is stored anyway.
				    e.printStackTrace();
				}
				
				// Written to Parameters as well, so onResume and the item dialog rebuild the same
				// check-out.
				Parameters.SelectedOutDay = dayOfMonth;
				Parameters.SelectedOutMonth = monthOfYear ;
				Parameters.SelectedOutYear = year;
				
				CheckOut = Date2;				
				TopToDate.setText(""+Date2);
			}
		}
	};
	
	DisplayImageOptions roundOptions;
	int selmile =0;
	int giftValue = 0;
	int selectedAir=0;
	int selectedGift=0;
	String selectedAirName;
	
	/**
	 * Same date handling for the check-in and check-out buttons of the item dialog, keyed by
	 * alertdateDialog; results go to checkIndate, checkOutdate and Parameters, which the
	 * checkAvailability click reads back.
	 */
	private DatePickerDialog.OnDateSetListener alertdateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth+1);
			
			String  MM1=String.format("%02d", c.get(Calendar.MONTH)+1);
			String  DD1=String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
			String Date1=MM1+"/"+(DD1)+"/"+c.get(Calendar.YEAR);
			
			String  MM=String.format("%02d", (monthOfYear +1));
			String DD=String.format("%02d", (dayOfMonth));
			String Date=MM+"/"+(DD)+"/"+year;
			System.out.println("dadadsfadsfnnnnnn:::"+Date1);
			
			// A check-in pick also sets check-out to the next day, as in dateSetListener.
			if(alertdateDialog == 1)
			{
				System.out.println("dadadsfadsf:::"+Date1);
				Parameters.SelectedInDay = dayOfMonth;
				Parameters.SelectedInMonth = monthOfYear ;
				Parameters.SelectedInYear = year;
				checkIndate = Date;
				checkIn.setText(""+Date);
				
				checkOutdate = Date1;
				checkOut.setText(""+Date1);
				Parameters.SelectedOutDay = c.get(Calendar.DAY_OF_MONTH);
				Parameters.SelectedOutMonth = c.get(Calendar.MONTH);
				Parameters.SelectedOutYear = c.get(Calendar.YEAR);
			}
			if(alertdateDialog == 2)
			{
				checkOutdate = Date;
				checkOut.setText(""+Date);
				
				Parameters.SelectedOutDay = dayOfMonth;
				Parameters.SelectedOutMonth = monthOfYear;
				Parameters.SelectedOutYear = year;
			}
		}
	};
	
	/**
	 * Screen size is saved for sizing list items. getExtras() returns null when the intent carries
	 * no extras, so this screen must be started with at least one extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_screen);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Height = displaymetrics.heightPixels;
		Width = displaymetrics.widthPixels;
		
		loader = new Loader(this);
		
		value = getIntent().getExtras().getInt("value", 1);
		// The restarts from the handler put only "value", so there selectdCity is null; mode 1
		// shows it in CityName.
		selectdCity = getIntent().getExtras().getString("City");
		
		// DefineIds already parses and draws the list; the handler can be built after it because
		// it is first needed by clicks, not during setup.
		DefineIds();
		initHandler();
	}
	/**
	 * Tells alertdateSetListener which dialog button opened the picker: 1 check-in, 2 check-out.
	 */
	int alertdateDialog = 0;
	/**
	 * City name sent with hotel requests; updated by the city picker.
	 */
	String selectdCity;
	String checkIndate;
	String checkOutdate;
	/**
	 * Binds the views, routes their clicks to onClick, shows the rows that fit the mode, fills the
	 * date texts from Parameters and ends by parsing DATA.
	 */
	private void DefineIds() 
	{
		TopLayout = (LinearLayout) findViewById(R.id.top_layout);
		MiddleLayout = (LinearLayout) findViewById(R.id.middle_layout);
		BottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		star_layout = (LinearLayout) findViewById(R.id.star_layout);
		Home = (ImageView) findViewById(R.id.home);
		CityName = (TextView) findViewById(R.id.city_name);
		TopFromDate = (TextView) findViewById(R.id.top_from_date);
		TopToDate = (TextView) findViewById(R.id.top_to_date);
		Room = (TextView) findViewById(R.id.room);
		Explore = (Button) findViewById(R.id.explore);
		HotelIcon = (ImageView) findViewById(R.id.hotel_icon);
		HotelText = (TextView) findViewById(R.id.hotel_text);
		previous = (ImageView) findViewById(R.id.previous);
		next = (ImageView) findViewById(R.id.next);
		HSLFrame = (FrameLayout) findViewById(R.id.hsl_frame);
		HSLScrollView = (HorizontalScrollView) findViewById(R.id.hsl_scrollView);
		HSLMain = (LinearLayout) findViewById(R.id.hslMain);
		HSLLayout1 = (LinearLayout) findViewById(R.id.hsl_view_1);
		HSLLayout2 = (LinearLayout) findViewById(R.id.hsl_view_2);
		num_of_miles=(TextView)findViewById(R.id.num_of_miles);
		Name_Layout=(LinearLayout)findViewById(R.id.name_layout);
		Num_Miles_Lyaout=(LinearLayout)findViewById(R.id.num_of_miles_layout);
		
		To_date_Layut=(LinearLayout)findViewById(R.id.to_date_layout);
		From_date_layout=(LinearLayout)findViewById(R.id.from_date_layout);
		Room_layout=(LinearLayout)findViewById(R.id.room_layout);
		
		MileIcon = (ImageView) findViewById(R.id.mile_icon);
		MileText = (TextView) findViewById(R.id.mile_text);
		GiftIcon = (ImageView) findViewById(R.id.gift_icon);
		GiftText = (TextView) findViewById(R.id.gift_text);
		popup = (LinearLayout) findViewById(R.id.popup);
		// Hidden at start; tapping the mode icon or its label toggles it.
		popup.setVisibility(View.GONE);
		Gift_title=(TextView)findViewById(R.id.gift_title);
		
		Share = (Button) findViewById(R.id.share);
		Reward = (Button) findViewById(R.id.reward);
		Chip = (Button) findViewById(R.id.chip);
		
		Home.setOnClickListener(this);
		CityName.setOnClickListener(this);
		TopFromDate.setOnClickListener(this);
		TopToDate.setOnClickListener(this);
		Room.setOnClickListener(this);
		Explore.setOnClickListener(this);
		
		HotelIcon.setOnClickListener(this);
		HotelText.setOnClickListener(this);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		Share.setOnClickListener(this);
		Reward.setOnClickListener(this);
		Chip.setOnClickListener(this);
		num_of_miles.setOnClickListener(this);
		popup.setOnClickListener(this);
		MileIcon.setOnClickListener(this);
		MileText.setOnClickListener(this);
		GiftIcon.setOnClickListener(this);
		GiftText.setOnClickListener(this);
		
		// The first tab shows the current mode, and MileIcon is relabelled per mode to match the
		// request its click starts: air miles from mode 1, the city list from modes 2 and 3.
		if(value == 1)
		{
			Gift_title.setVisibility(View.GONE);
			CityName.setText(""+selectdCity);
			Room.setEnabled(false);
			Name_Layout.setVisibility(View.VISIBLE);
			Num_Miles_Lyaout.setVisibility(View.GONE);
			
			To_date_Layut.setVisibility(View.VISIBLE);
			From_date_layout.setVisibility(View.VISIBLE);
			Room_layout.setVisibility(View.VISIBLE);
			Explore.setVisibility(View.VISIBLE);
			HotelIcon.setImageResource(R.drawable.hotel_icon_selected);
			HotelText.setText("HOTEL");
			
			MileIcon.setImageResource(R.drawable.miles_icon_selected);
			MileText.setText("MILES");
		}
		else if(value == 2)
		{
			// Mode 2 hides the date and room rows and shows the mile count row, which
			// ShowMilesCount and ParseData fill.
			Gift_title.setVisibility(View.GONE);
			Name_Layout.setVisibility(View.VISIBLE);
			Num_Miles_Lyaout.setVisibility(View.VISIBLE);
			
			To_date_Layut.setVisibility(View.GONE);
			From_date_layout.setVisibility(View.GONE);
			Room_layout.setVisibility(View.GONE);
			Explore.setVisibility(View.VISIBLE);
			HotelIcon.setImageResource(R.drawable.miles_icon_selected);
			HotelText.setText("MILES");
			
			MileIcon.setImageResource(R.drawable.hotel_icon_selected);
			MileText.setText("HOTEL");

		}
		else if(value == 3)
		{
			// Mode 3 reuses the mile count row for the card value, filled by ShowGiftValues; its
			// GiftIcon slot leads to miles.
			Gift_title.setVisibility(View.GONE);
			Room.setEnabled(false);
			Name_Layout.setVisibility(View.VISIBLE);
			Num_Miles_Lyaout.setVisibility(View.VISIBLE);
			To_date_Layut.setVisibility(View.GONE);
			From_date_layout.setVisibility(View.GONE);
			Room_layout.setVisibility(View.GONE);
			Explore.setVisibility(View.VISIBLE);
			HotelIcon.setImageResource(R.drawable.gift_card_icon_selected);
			HotelText.setText("GIFT\nCARD");
			
			MileIcon.setImageResource(R.drawable.hotel_icon_selected);
			MileText.setText("HOTEL");
			
			GiftIcon.setImageResource(R.drawable.miles_icon_selected);
			GiftText.setText("MILES");
		}
		
		// Parameters keeps zero-based months, so + 1 here; the result matches the formatter
		// pattern.
		CheckIn = String.format("%02d", (Parameters.SelectedInMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedInDay) + "/" + Parameters.SelectedInYear;
		CheckOut = String.format("%02d", (Parameters.SelectedOutMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedOutDay) + "/" + Parameters.SelectedOutYear;	
		
		TopFromDate.setText(""+CheckIn);
		TopToDate.setText(""+CheckOut);
		
		// Cached in memory and on disc so list rebuilds after each reply can reuse loaded images;
		// the displayer rounds each image's corners with a 1000-pixel radius.
		roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(1000)).build();
		
		// Draws the list from the stored reply at once; if DATA does not parse for this mode,
		// ParseData catches the exception and the rows stay empty.
		ParseData(DATA);	
	}
	
	/**
	 * Rebuilt from PreferenceData and Parameters each time the screen comes back, so the top bar
	 * shows what those shared values hold now.
	 */
	@Override
		protected void onResume() {
			super.onResume();
			Chip.setText(""+PreferenceData.GetChips());	
			Reward.setText(""+PreferenceData.GetReward());
			CheckIn = String.format("%02d", (Parameters.SelectedInMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedInDay) + "/" + Parameters.SelectedInYear;
			CheckOut = String.format("%02d", (Parameters.SelectedOutMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedOutDay) + "/" + Parameters.SelectedOutYear;	
			
			TopFromDate.setText(""+CheckIn);
			TopToDate.setText(""+CheckOut);
		}
    /**
     * Closes with the lefttoright exit animation instead of the default one.
     */
    @Override
	public void onBackPressed() 
	{	
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}
    
    /**
	 * Google Analytics
	 */
	public void Google_Analytics(String Category, String Action, String Label) 
	{
		// Tags the hit with this class's name as the screen ("&cd") and sends one event; every
		// caller passes the current mode's screen name as the category.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// MapBuilder.createEvent().build() returns a Map of event fields and values
		// that are set and sent with the hit.
		easyTracker.set("&cd", HotelScreen.class.getName());
		easyTracker.send(MapBuilder.createEvent(Category,     // Event category (required)
		                		Action,  // Event action (required)
		                		Label,   // Event label
		               null).build());    // Event value
	}
	
	@Override
	public void onStart() 
	{
	    super.onStart();
	    // Paired with activityStop in onStop, as EasyTracker expects for each visible activity.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Kept in the alertDialog field so dateSetListener can see whether it is still showing; it is
	 * not cancelable, so only Ok closes it.
	 */
	protected void ShowDatePopup() 
	{
		alertDialog = new AlertDialog.Builder(this).setCancelable(false).setMessage("The Check Out date should not be more than 30 days from the Check In date.").
		setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
  }
  }).create();
		alertDialog.show();
		
		
		
	}

	 private void initHandler() 
	    {
			// Every ServiceManager call in this class gets this handler, and each reply arrives as
			// a Message whose what is a Response code and whose obj is turned into the reply text.
			// Returning false lets the Handler's own handleMessage run, which does nothing for a
			// plain Handler.
			handler = new Handler(new Handler.Callback() 
			{
				public boolean handleMessage(Message msg) 
				{
					if (msg.what == Response.GETAVAILABLITY)
					{
						// Each branch first hides the loader that the click showed before its
						// request.
						loader.DismissLoader();
						String json  = msg.obj.toString();
						System.out.println("parameters.:::::"+Parameters.SelectedCity);
						
						// Opens the room list with the raw reply and the current city; this screen
						// stays in the back stack.
						Intent i = new Intent(HotelScreen.this, AvailableRoom.class);
						i.putExtra("DATA", json);
						i.putExtra("City", selectdCity);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}		
					else if (msg.what == Response.GETHOTELSOFCITY)
					{
						// This branch rebuilds the rows in place instead of opening a new screen.
						loader.DismissLoader();
						ParseData(msg.obj.toString());
						
					}		
					else if (msg.what == Response.GETAIRLINESAVAILABITY)
					{
						loader.DismissLoader();
						String data = msg.obj.toString();
						System.out.println("rspexp data::::::"+data);
						JSONObject jObject;
						try 
						{
							jObject = new JSONObject(data);
						
						// Only the first entry of air_mile_data is used. A reply without it, such as
						// a package that is not available, is shown and opens no booking screen.
						C.Bookid = jObject.getJSONArray("air_mile_data").getJSONObject(0).getJSONObject("_id").getString("$id");
						C.BookName = jObject.getJSONArray("air_mile_data").getJSONObject(0).getString("name");
						C.BookImage = jObject.getJSONArray("air_mile_data").getJSONObject(0).getJSONArray("images").getString(0);
						C.BookStar = jObject.getJSONArray("air_mile_data").getJSONObject(0).getString("star_level");
						} catch (JSONException e) 
						{	
							e.printStackTrace();
							ShowPopup(data);
							// Returns before finish, so this screen stays open behind the popup.
							return false;
						}
						// Reached only after all four C.Book fields were set. This screen finishes
						// and BookScreen starts in mode 2 with CLEAR_TOP and NEW_TASK, also
						// receiving the whole reply.
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
						Intent i = new Intent(HotelScreen.this, BookScreen.class);
						i.putExtra("value", 2);
						i.putExtra("DATA", data);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else if (msg.what == Response.EXPLOREAIRLINES)
					{
						loader.DismissLoader();
						// Same in-place redraw as the hotels-of-city branch.
						ParseData(msg.obj.toString());
						
					}	
					
					else if (msg.what == Response.GETCHIPSTORE)
					{
						loader.DismissLoader();
						String json = msg.obj.toString();
						// The chip and reward stores share ChipStore; only the title and the data
						// differ.
						Intent i = new Intent(HotelScreen.this, ChipStore.class);
						i.putExtra("DATA", json);
						i.putExtra("title", "CHIPS STORE");
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}
					else if (msg.what == Response.GETREWARDSTORE)
					{
						loader.DismissLoader();
						String json = msg.obj.toString();
						Intent i = new Intent(HotelScreen.this, ChipStore.class);
						i.putExtra("DATA", json);
						i.putExtra("title", "REWARDS STORE");
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}
					else if (msg.what == Response.GETAIRMILES)
					{
						loader.DismissLoader();
						// The mile list is handed over through the static DATA. The new instance
						// started in mode 2 parses it in DefineIds, and finishing this one leaves
						// only the new copy of the screen.
						DATA = msg.obj.toString();
						Intent i = new Intent(HotelScreen.this, HotelScreen.class);
						i.putExtra("value", 2);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
						finish();
					}	
					else if (msg.what == Response.GETCITYLIST)
					{
						loader.DismissLoader();
						String json = msg.obj.toString();
						// Finished first; CityScreen receives the city list, and CLEAR_TOP drops
						// the activities above any existing CityScreen instance.
						finish();
						Intent i = new Intent(HotelScreen.this, CityScreen.class);
						i.putExtra("DATA", json);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}
					else if (msg.what == Response.GETGIFTCARDAVAILABITY)
					{
						loader.DismissLoader();
						String data = msg.obj.toString();
						JSONObject jObject;
						try 
						{
							jObject = new JSONObject(data);
							
							// vendorCode is read with get and turned into text, so a numeric code
							// in the JSON works as well as a string.
							C.BookName = jObject.getJSONObject("gift_data").getString("name");
							C.BookImage = jObject.getJSONObject("gift_data").getJSONArray("images").getString(0);
							C.Vendorcode =""+jObject.getJSONObject("gift_data").get("vendorCode");
							// Like the air-miles branch, this one only navigates when the
							// payload parses.
							finish();
							overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
							Intent intent = new Intent(getApplicationContext(), BookScreen.class);
							intent.putExtra("value", 3);
							intent.putExtra("DATA", data);
							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft, R.anim.none);
						} 
						catch (JSONException e1) 
						{
							e1.printStackTrace();
							// A parse failure shows the mode's not-available message and stays on
							// this screen.
							ShowPopup(data);
						}
						
					
					}
					else if (msg.what == Response.GETGIFTCARDS)
					{
						loader.DismissLoader();
						// Same hand-over as the mile list, restarting in mode 3.
						DATA = msg.obj.toString();
						Intent i = new Intent(HotelScreen.this, HotelScreen.class);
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
	  * The message is picked from the mode alone, and the dialog closes only through Ok.
	  */
	 private void ShowPopup(String string) 
		{
		 String msg;
		 
		 		if(value==1){
		 			msg="Your hotel is not available for the selected hotel.";
		 		}
		 		else if(value==2){
		 			msg="Your airline is not available for the selected miles.";
		 		}else
		 		{
		 			msg="Your gift card is not available for the selected gift card.";
		 		}
				// A local dialog, not the alertDialog field, so dateSetListener's isShowing test
				// does not see it.
				AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false).setMessage(msg).
				setNegativeButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            dialog.cancel();
	  }
	  }).create();
			alertDialog.show();
		
		
		}
	/**
	 * The first chain handles the screen's own views. The separate ifs after it handle the
	 * dialog's views; until a dialog has been opened those fields are null, so those comparisons
	 * are false.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v == Home)
		{
			if(value==1){
			Google_Analytics("Hotel Screen", "onClick", "Home");
			}else if(value==2)
			{
				Google_Analytics("Air Mile Screen", "onClick", "Home");
			}else if(value==3)
			{
				Google_Analytics("Gift Card Screen", "onClick", "Home");
			}
			Intent intent = new Intent(HotelScreen.this, HomeActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		}
		else if(v==previous)
		{
			 // Scrolls by one visible width, about three and a half items, since AddHotelList
			 // makes each item Width / 3.5 wide.
			 HSLScrollView.smoothScrollTo(HSLScrollView.getScrollX() - HSLScrollView.getWidth(), HSLScrollView.getScrollY());
		}
		else if(v==next)
		{
			 HSLScrollView.smoothScrollTo(HSLScrollView.getScrollX() + HSLScrollView.getWidth(), HSLScrollView.getScrollY());

		}
		else if(v == CityName)
		{
			// Opens the picker for the mode: city, airline or gift vendor.
			ShowCityList();
		}
		else if(v == TopFromDate)
		{
			dateDialog = 1;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, Parameters.SelectedInYear, Parameters.SelectedInMonth, Parameters.SelectedInDay);
			// A minimum of now minus ten seconds keeps earlier days out of the picker.
			datePickerDialog.getDatePicker().setMinDate(new Date().getTime() -10000);
			datePickerDialog.setTitle("Select Date");
			datePickerDialog.show();
		}
		else if(v == TopToDate)
		{
			Calendar c = Calendar.getInstance();
			// The minimum check-out is the day after check-in, with the same lenient roll-over: a
			// check-in on the last day of a month gives the first of the next month.
			c.set(Parameters.SelectedInYear, Parameters.SelectedInMonth, Parameters.SelectedInDay+1);
			
			dateDialog = 2;
			// The picker opens on the current check-out, while its minimum comes from check-in.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, Parameters.SelectedOutYear, Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Date");
			datePickerDialog.show();
		}
		else if(v == Room)
		{
		}
		else if(v == num_of_miles){
			
			if(value == 2)
			{
				// The same row picks mile packages in mode 2 and card values in mode 3.
				ShowMilesCount();
			}else if(value==3)
			{
				ShowGiftValues();
			}
		}
		else if(v == Explore)
		{
			try 
			{
			    Date date1 = formatter.parse(CheckIn);
			    Date date2 = formatter.parse(CheckOut);
			    // Requires check-in strictly before check-out: equal dates show the toast and no
			    // request is sent. A parse failure prints the trace and sends nothing either.
			    // Modes 2 and 3 check the dates too.
			    if(date1.before(date2))
			    {
			    	// Each handler branch starts by hiding this loader.
			    	loader.ShowLoader();
			    	if(value==1)
					{
			    	Google_Analytics("Hotel Screen", "onClick", "Explore");
			    	// Uses the city shown and the first room count.
			    	ServiceManager.GetHotelsOfCity(handler, selectdCity, CheckIn, CheckOut, ""+Parameters.RoomList[0]);
					}
			    	else if(value==2)
			    	{
			    		// In mode 2, C.HotelList holds airlines. Matching is by substring and the
			    		// last match wins: with "Sky" listed before "Sky Plus" and "Sky" selected,
			    		// both match and the id of "Sky Plus" is kept. With no match, C.Bookid
			    		// keeps its earlier value.
			    		for(int i=0;i<C.HotelList.size();i++)
						{
			    			if(C.HotelList.get(i).get("name").contains(Parameters.AirNames[Parameters.SelectedAirName]))
			    			{
			    				C.Bookid=C.HotelList.get(i).get("id");
			    			}
						}
			    		Google_Analytics("Air Mile Screen", "onClick", "Explore");
			    		System.out.println("book id::::::"+C.Bookid);
			    		ServiceManager.getAirLinesAvailabity(handler, C.Bookid);
			    		
			    	}
			    	else if(value==3)
			    	{
			    		System.out.println("exploredddd33333::::::::");
			    		
			    		// The vendor code and name come from ParseData or from the vendor picker,
			    		// whichever ran last.
			    		ServiceManager.getGiftCardAvailabity(handler, C.Vendorcode, C.BookName);
			    	}
			    }
			    else
			    {
			    	Toast.makeText(getApplicationContext(), "Invalid Date Range Selection", Toast.LENGTH_SHORT).show();
			    }
			    
			} catch (ParseException e) 
			{
			    e.printStackTrace();
			}
			
			
		}
		else if(v == HotelIcon || v == HotelText)
		{
			// Toggles the popup; a tap on the popup itself reaches onClick but matches no branch.
			if(popup.getVisibility() == View.VISIBLE)
			{
				popup.setVisibility(View.GONE);
			}
			else
			{
				popup.setVisibility(View.VISIBLE);
			}
		}
		else if(v == MileIcon || v == MileText)
		{
			// MileIcon stands for a different mode on each screen: mode 1 asks for air miles,
			// modes 2 and 3 ask for the city list.
			if(value == 1)
			{
				loader.ShowLoader();
				Google_Analytics("Hotel Screen", "onClick", "Air Miles");
				ServiceManager.GetAirmiles(handler);	
			}
			else if(value == 2)
			{
				loader.ShowLoader();		
				Google_Analytics("Air Mile Screen", "onClick", "Hotel");
				ServiceManager.GetCityList(handler);				
			}
			else if(value == 3)
			{
				loader.ShowLoader();	
				Google_Analytics("Gift Card Screen", "onClick", "Hotel");
				ServiceManager.GetCityList(handler);	
			}
			
		}
		else if(v == GiftIcon || v == GiftText)
		{
			// GiftIcon asks for gift cards from modes 1 and 2 and for air miles from mode 3; the
			// GETGIFTCARDS and GETAIRMILES branches restart this screen in the matching mode.
			if(value == 1)
			{
				loader.ShowLoader();
				Google_Analytics("Hotel Screen", "onClick", "Gift");
				ServiceManager.Getgiftcards(handler);	
			}
			else if(value == 2)
			{
				loader.ShowLoader();	
				Google_Analytics("Air Mile Screen", "onClick", "Gift");
				ServiceManager.Getgiftcards(handler);		
			}
			else if(value == 3)
			{
				loader.ShowLoader();
				Google_Analytics("Gift Card Screen", "onClick", "Air Miles");
				ServiceManager.GetAirmiles(handler);	
			}
			
		}
		else if(v == Share)
		{
			if(value == 1)
			{
				Google_Analytics("Hotel Screen", "onClick", "Share");
			}
			else if(value == 2)
			{
				Google_Analytics("Air Mile Screen", "onClick", "Share");
			}
			else if(value == 3)
			{
				Google_Analytics("Gift Card Screen", "onClick", "Share");
			}
			// Share opens Fb_share on top; no request is sent here.
			Intent i = new Intent(this, Fb_share.class);
			startActivity(i);
		}
		else if(v == Reward)
		{
			// The loader is shown before the request and hidden by the handler. Modes other than 1
			// and 2 are logged as gift card.
			loader.ShowLoader();	
			if(value == 1)
			{
				Google_Analytics("Hotel Screen", "onClick", "Reward");
			}
			else if(value == 2)
			{
				Google_Analytics("Air Mile Screen", "onClick", "Reward");
			}
			else
			{
				Google_Analytics("Gift Card Screen", "onClick", "Reward");
			}
			ServiceManager.GetRewardStore(handler);		
		}
		else if(v == Chip)
		{
			// Same pattern for the chip store.
			loader.ShowLoader();
			if(value == 1)
			{
				Google_Analytics("Hotel Screen", "onClick", "Chip");
			}
			else if(value == 2)
			{
				Google_Analytics("Air Mile Screen", "onClick", "Chip");
			}
			else
			{
				Google_Analytics("Gift Card Screen", "onClick", "Chip");
			}
			ServiceManager.GetChipStore(handler);		
		}
		///////////alert screen 
		if(v == checkIn)
		{
			// Marks the check-in button for alertdateSetListener; the picker starts at the stored
			// check-in and bars past days.
			alertdateDialog = 1;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, alertdateSetListener, Parameters.SelectedInYear, Parameters.SelectedInMonth, Parameters.SelectedInDay);
			datePickerDialog.getDatePicker().setMinDate(new Date().getTime()-10000);
			datePickerDialog.setTitle("Select Check-In Date");
			datePickerDialog.show();
		}
		if(v == checkOut)
		{
			Calendar c = Calendar.getInstance();
			// The minimum check-out is one day after the stored check-in, the same rule as in the
			// top bar.
			c.set(Parameters.SelectedInYear, Parameters.SelectedInMonth, Parameters.SelectedInDay+1);
			
			alertdateDialog = 2;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, alertdateSetListener, Parameters.SelectedOutYear, Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Check-Out Date");
			datePickerDialog.show();
		}
		if(v == checkAvailability)
		{
			
			loader.ShowLoader();
			// These locals shadow the CheckIn and CheckOut fields, so the request uses the
			// dialog's dates from Parameters without changing the top-bar strings.
			String CheckIn = String.format("%02d", (Parameters.SelectedInMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedInDay) + "/" + Parameters.SelectedInYear;
			String CheckOut = String.format("%02d", (Parameters.SelectedOutMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedOutDay) + "/" + Parameters.SelectedOutYear;	
				
	    	// The city name comes from C.CityList at selectedValue, and one room is requested.
	    	ServiceManager.GetHotelsOfCity(handler, C.CityList.get(selectedValue).get("name"), CheckIn, CheckOut, "1");
		}
		// Opens the list for the dialog's mode; the pick changes the dialog text and the shared
		// index that later requests and lists start from.
		if(v == prices)
		{
			if(screenValue == 2)
			{
				ShowMileList();
			}
			else if(screenValue == 3)
			{
				ShowValueList();
			}
			
			
		}
		
		if(v == go)
		{
			// The dialog closes before the request is sent.
			dialog.dismiss();
			loader.ShowLoader();
			if(screenValue == 2)
			{
				ServiceManager.getAirLinesAvailabity(handler, C.Bookid);
			}
			else if(screenValue == 3)
			{
				ServiceManager.getGiftCardAvailabity(handler, C.Vendorcode,C.BookName);
			}
			
		}
		
		if(v == cancel  || v == airCancel)
		{
			// Both cancel buttons only close the dialog; choices already made stay in Parameters.
			dialog.dismiss();
		}
	}
	/**
	 * Single-choice list of Parameters.MileList with the current package checked; a tap stores the
	 * index and shows the package in the dialog.
	 */
	private void ShowMileList() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Mile");
			System.out.println();
			builder.setSingleChoiceItems(Parameters.MileList, Parameters.SelectedAirMiles, new DialogInterface.OnClickListener() 
			{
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
	 * alert Screen method
	 */
	private void ShowValueList() 
	{
				// Gift-card twin of ShowMileList over Parameters.giftPriceList and SelectedPrice;
				// the "$"-prefixed strings are shown as they are.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Select Value");
				builder.setSingleChoiceItems(Parameters.giftPriceList, Parameters.SelectedPrice, new DialogInterface.OnClickListener() 
				{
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		
	}
    /**
	 * Number of miles and Values
	 */
	private void ShowMilesCount() 
	{
		// Same list as ShowMileList, but for the top-bar row; selmile mirrors the index.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Number of Miles");
		builder.setSingleChoiceItems(Parameters.MileList, Parameters.SelectedAirMiles, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
				Parameters.SelectedAirMiles = which;	
				selmile=which;
				num_of_miles.setText("Number of Miles: "+Parameters.MileList[selmile]);
		        dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();	
		
	}
	/**
	 * Card value picker for the top-bar row; giftValue mirrors SelectedPrice.
	 */
	private void ShowGiftValues() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Value");
		builder.setSingleChoiceItems(Parameters.giftPriceList, Parameters.SelectedPrice, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
				Parameters.SelectedPrice = which;
				giftValue=which;
				num_of_miles.setText("Value : "+Parameters.giftPriceList[giftValue]);
				dialog.dismiss();
		        
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();	
	}
	/**
	 * One picker per mode; each writes its index into Parameters, so later parses and requests
	 * start from that choice.
	 */
	private void ShowCityList() 
	{
		
		if(value == 1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select City");
			builder.setSingleChoiceItems(Parameters.CityList, Parameters.SelectedCity, new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog, int which) 
			    {
					Parameters.SelectedCity = which;
					// The name, not the index, is what GetHotelsOfCity sends.
					selectdCity = Parameters.CityList[Parameters.SelectedCity];
					CityName.setText(""+Parameters.CityList[Parameters.SelectedCity]);
			        dialog.dismiss();
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
			
		}
		else if(value == 2)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Air Name");
			builder.setSingleChoiceItems(Parameters.AirNames, Parameters.SelectedAirName, new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog, int which) 
			    {
					Parameters.SelectedAirName = which;
					selectedAir=which;
					
					CityName.setText(""+Parameters.AirNames[Parameters.SelectedAirName]);
					
					// Packages are looked up by airline name. If the name is missing from
					// airNamesMap, the mile and price lists of the earlier airline stay in place.
					if(Parameters.airNamesMap.containsKey(Parameters.AirNames[Parameters.SelectedAirName]))
					{
						Parameters.MileList=null;
						Parameters.PriceList=null;
						Parameters.PriceList=Parameters.airPricesMap.get(Parameters.AirNames[Parameters.SelectedAirName]);
						Parameters.MileList = Parameters.airNamesMap.get(Parameters.AirNames[Parameters.SelectedAirName]);
						// Back to the first package, since the old index may not exist in this
						// airline's list: index 3 with a two-package airline would run past the
						// array.
						Parameters.SelectedAirMiles = 0;	
						num_of_miles.setText("Number of Miles: "+Parameters.MileList[Parameters.SelectedAirMiles]);
					}
					
			        dialog.dismiss();
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();	
		}
		else if(value == 3)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Vendor Name");
			builder.setSingleChoiceItems(Parameters.VendorNames, Parameters.SelectedVendorName, new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog, int which) 
			    {
					Parameters.SelectedVendorName = which;	
					// VendorNames and VendorCodes are filled at the same index in one loop, so one
					// index serves both.
					Parameters.SelectedVendorCode = which;	
					selectedGift=which;
					
					CityName.setText(""+Parameters.VendorNames[Parameters.SelectedVendorName]);
					
					// Explore and the dialog's go button send these two values.
					C.Vendorcode =Parameters.VendorCodes[Parameters.SelectedVendorCode];
					C.BookName  =Parameters.VendorNames[Parameters.SelectedVendorName];
					
					// Gift prices are keyed by vendor code, while airline packages are keyed by
					// name.
					if(Parameters.giftPricesMap.containsKey(Parameters.VendorCodes[Parameters.SelectedVendorCode]))
					{
						Parameters.giftPriceList=null;
						Parameters.giftPriceList=Parameters.giftPricesMap.get(Parameters.VendorCodes[Parameters.SelectedVendorCode]);						
						Parameters.SelectedPrice = 0;	
						num_of_miles.setText("Value : "+Parameters.giftPriceList[Parameters.SelectedPrice]);
					}
			        dialog.dismiss();
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();	
		}
	}
	
	/**
	 * Fills C.HotelList for the mode and redraws with AddHotelList. Any failure, such as a missing
	 * key or an empty images array, jumps to the catch at the end: entries parsed so far stay in
	 * C.HotelList, but the rows are not redrawn.
	 */
	private void ParseData(String data)
	{
		try 
		{
			System.out.println("DATA:::...."+data);
			JSONObject responce = new JSONObject(data);
			
			if(value == 1)
			{
				// Mode 1 needs "flag"; without it getBoolean throws and nothing is drawn.
				boolean flag = responce.getBoolean("flag");
				C.HotelList.clear();
				if(flag)
				{
					JSONArray hotels = responce.getJSONArray("hotels");
					
					C.HotelList.clear();
					
					System.out.println("HOtelll:::"+hotels);
					if(hotels.length() != 0)
					{
						String id, name, img, defStar, address, hId,reward;
						
						for (int i = 0; i < hotels.length(); i++) 
						{
							JSONObject h = hotels.getJSONObject(i);
							
							// Each hotel needs _id.$id, address, hotelId, at least one image,
							// name, star_level and priceInReward; only the first image is kept.
							id 		= 	h.getJSONObject("_id").getString("$id");
							address = 	h.getString("address");
							hId 	= 	h.getString("hotelId");
							img 	= 	h.getJSONArray("images").getString(0);
							name 	= 	h.getString("name");
							defStar = 	h.getString("star_level");
							reward = 	h.getString("priceInReward");
							
							
							// These keys are read later by AddHotelList and by the item click
							// listener.
							HashMap<String, String> map = new HashMap<String, String>();
							
							map.put("id", id);
							map.put("address", address);
							map.put("hotel_id", hId);							
							map.put("image", img);							
							map.put("name", name);
							map.put("default_star", defStar);
							map.put("price_reward",reward);
							
							
							C.HotelList.add(map);
							
							
							System.out.println("chotel:::::::"+ C.HotelList.get(i));
						}
						
						AddHotelList();
					}
				}
				else
				{
					// A false flag shows the not-available popup and empties both rows.
					ShowPopup(responce.getString("msg"));
					HSLLayout1.removeAllViews();
					HSLLayout2.removeAllViews();
				}
			}
			//////////air page
			else if(value==2)
			{
				C.HotelList.clear();
				
				// In modes 2 and 3 the flag is optional; only an explicit false counts as an
				// error.
				if(responce.has("flag") && !responce.getBoolean("flag"))
				{
					Toast.makeText(getApplicationContext(), responce.getString("msg"), Toast.LENGTH_SHORT).show();
					HSLLayout1.removeAllViews();
					HSLLayout2.removeAllViews();
				}
				else{
				JSONArray airlines = responce.getJSONArray("air_mile_data");
				C.HotelList.clear();
				
				// Built fresh and published to Parameters only after the whole array parsed, so a
				// failure part-way through leaves the previous maps in use.
				HashMap<String, String[]> mileMap = new HashMap<String, String[]>();
				HashMap<String, String[]> priceMap = new HashMap<String, String[]>();
				
				if( airlines.length() != 0)
				{
					String id, name, img, defStar ;
					
					for (int i = 0; i < airlines.length(); i++) 
					{
						JSONObject h = airlines.getJSONObject(i);
						
						id 		= 	h.getJSONObject("_id").getString("$id");						
						img 	= 	h.getJSONArray("images").getString(0);
						name 	= 	h.getString("name");
						defStar = 	h.getString("star_level");
						
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						map.put("id", id);						
						map.put("image", img);							
						map.put("name", name);
						map.put("default_star", defStar);
						if(i==0)
						{
							// AirNames is replaced at the first airline, sized for the whole
							// array.
							Parameters.AirNames=new String[airlines.length()];
						}
						Parameters.AirNames[i]=name;
	
						int len =airlines.getJSONObject(i).getJSONArray("miles").length();
						
						String[] milemap =new String[len];
						String[] pricemap =new String[len];
						// Miles and prices are read in pairs by index, so prices needs at least as
						// many entries as miles; a shorter prices array throws and ends the parse.
						for(int j=0;j<len;j++)
						{
							milemap[j]=airlines.getJSONObject(i).getJSONArray("miles").getString(j);
							pricemap[j]=airlines.getJSONObject(i).getJSONArray("prices").getString(j);
						}
						C.HotelList.add(map);
						// Keyed by name, so two airlines with the same name keep only the later
						// one's packages.
						mileMap.put(name, milemap);
						priceMap.put(name, pricemap);
				
					}
				
					 Parameters.airNamesMap=mileMap;
					 Parameters.airPricesMap=priceMap;	
					 
					 // SelectedAirName and SelectedAirMiles are carried over from earlier
					 // selections. SelectedAirName must still be a valid index into the new
					 // arrays; a mile index past the airline's new list starts again at 0.
					 CityName.setText(""+Parameters.AirNames[Parameters.SelectedAirName]);
					 Parameters.MileList = Parameters.airNamesMap.get(Parameters.AirNames[Parameters.SelectedAirName]);
					 Parameters.PriceList = Parameters.airPricesMap.get(Parameters.AirNames[Parameters.SelectedAirName]);
					 if(Parameters.SelectedAirMiles >= Parameters.MileList.length)
						 Parameters.SelectedAirMiles = 0;
					 
					 // MileList and PriceList are the same arrays stored in the maps, not copies.
					 num_of_miles.setText("Number of Miles: "+Parameters.MileList[Parameters.SelectedAirMiles]);
					
					AddHotelList();
				
				}
				
				
				else
				{
					// An empty air_mile_data array is handled like a failed reply.
					ShowPopup(responce.getString("msg"));
					HSLLayout1.removeAllViews();
					HSLLayout2.removeAllViews();
				}
				}
			}
			/////////////gift card
			else if(value==3)
			{
				
				C.HotelList.clear();
				if(responce.has("flag") && !responce.getBoolean("flag"))
				{
					Toast.makeText(getApplicationContext(), responce.getString("msg"), Toast.LENGTH_SHORT).show();
					HSLLayout1.removeAllViews();
					HSLLayout2.removeAllViews();
				}
				else{
				
					JSONArray giftCards = responce.getJSONArray("gift_card_data");
					C.HotelList.clear();
				
					// Parallel arrays sized to this reply and replaced on each parse.
					Parameters.VendorNames = new String[giftCards.length()];
					Parameters.VendorCodes = new String[giftCards.length()];
				
	
					Parameters.giftPricesMap = new HashMap<String, String[]>();
					
				if( giftCards.length() != 0)
				{
					String  name, img,vendorcode;
					String[] giftprice = null;
					for (int i = 0; i < giftCards.length(); i++) 
					{
						JSONObject h = giftCards.getJSONObject(i);
						
						img 	= 	h.getJSONArray("images").getString(0);
						name 	= 	h.getString("name");
						vendorcode = 	h.getString("vendorCode");
						Parameters.VendorCodes[i]=vendorcode;
						Parameters.VendorNames[i]=name;
						
						int len = giftCards.getJSONObject(i).getJSONArray("prices").length();
						giftprice = new String[len];
		
						for(int j=0;j<len;j++)
						{
							giftprice[j]=giftCards.getJSONObject(i).getJSONArray("prices").getString(j);
							// Prices are stored with a "$" prefix as display text, e.g. 25 becomes
							// "$25".
							giftprice[j]="$"+giftprice[j];
						}
						// The selected vendor's prices become the list, and Explore asks for that
						// vendor. SelectedPrice is kept while it fits that list, else reset to 0.
						if(i==Parameters.SelectedVendorName)
						{
							Parameters.giftPriceList=giftprice;
							if(Parameters.SelectedPrice >= giftprice.length)
								Parameters.SelectedPrice = 0;
							C.Vendorcode=vendorcode;
							C.BookName=name;
						}
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						map.put("image", img);							
						map.put("name", name);							
						map.put("vendorCode", vendorcode);
						
	
						// Keyed by vendor code; a repeated code keeps only the last card's prices.
						Parameters.giftPricesMap.put(vendorcode, giftprice);
						C.HotelList.add(map);
				
					}
					 
					 // SelectedVendorName is carried over from earlier choices and must index the
					 // new arrays; if it is out of range, giftPriceList was not refreshed and
					 // these lines throw, so the catch skips AddHotelList.
					 CityName.setText(""+Parameters.VendorNames[Parameters.SelectedVendorName]);
					 num_of_miles.setText("Value : "+Parameters.giftPriceList[Parameters.SelectedPrice]);
				
					AddHotelList();
				
				}
				else
				{
					ShowPopup(responce.getString("msg"));
					HSLLayout1.removeAllViews();
					HSLLayout2.removeAllViews();
				}
			
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
		
	}
	
	 /**
	  * Rebuilds both rows from C.HotelList. The view fields assigned in the loop (HotelFrame,
	  * HotelName, star_layout, HotelStar and the rest) point at the item being built in each pass
	  * and end on the last one, and the try-catch stops the build at the first failing item.
	  */
	 @SuppressWarnings("deprecation")
	private void AddHotelList() 
	{
		 try{
		 
		 HSLLayout1.removeAllViews();
		 HSLLayout2.removeAllViews();
		 LayoutInflater inflater = LayoutInflater.from(this);
		 
		 TopLayout.measure(0, 0);
		 BottomLayout.measure(0, 0);	
		 
		 
		 // Items are a fixed fraction of the screen width: at 1080 pixels, 1080 / 3.5 = 308.57,
		 // cast to 308, so three items and part of a fourth fit across.
		 int w = (int) (Width /3.5);
				
		// One LayoutParams object is shared by every item.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		 
		 // One image slot per entry, replaced on each rebuild.
		 HotelImage = new ImageView[C.HotelList.size()];
		 
		 
		 
		 for (int i = 0; i < C.HotelList.size(); i++) 
		 {
			 
			 View mView;
			 if(value==1){
				  // Mode 1 uses the hotel layout and the other modes the air layout; both must
				  // contain the ids looked up below.
				  mView = inflater.inflate(R.layout.hotel_list_item, null);
			 }else
			 {
				 mView = inflater.inflate(R.layout.air_list_item, null); 
			 }
			 mView.setLayoutParams(param);
			 
			 HotelFrame = (FrameLayout) mView.findViewById(R.id.hotel_frame);
			 HotelImage[i] = (ImageView) mView.findViewById(R.id.hotel_image);
			 
			 HotelName = (TextView) mView.findViewById(R.id.hotel_name);
			 star_layout = (LinearLayout) mView.findViewById(R.id.star_layout);	
			 Coming_Soon=(TextView)mView.findViewById(R.id.coming_soon);
			 All_star=(LinearLayout)mView.findViewById(R.id.all_star);
			 for(int j = 0; j < HotelStar.length; j++)
			 {
				 // Star views are found by name, star1 to star5, so each item layout must define
				 // all five ids.
				 HotelStar[j] = (ImageView) mView.findViewById(getResources().getIdentifier("star"+(j+1), "id", getPackageName()));
			 }
			 HotelArrow = (ImageView) mView.findViewById(R.id.hotel_arrow);
			 
			 // Names and arrows show only in mode 1; modes 2 and 3 show just the image.
			 if(value == 1)
			 {
				 HotelArrow.setVisibility(View.VISIBLE);
				 HotelName.setVisibility(View.VISIBLE);
				 
			 }
			 else
			 {
				 HotelArrow.setVisibility(View.GONE);
				 HotelName.setVisibility(View.GONE);
			 }
				
			 HotelFrame.measure(0, 0);
			 
			 Logger.Print("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH: " + i);
			 System.out.println("c.hotelss::::::::" +C.HotelList.get(i).get("name") );
			 System.out.println("c.hotelss::::::::" +C.HotelList.get(i).get("price_reward"));

			 HotelName.setText(""+C.HotelList.get(i).get("name"));
			 
			 // Loaded asynchronously with roundOptions; of the listener's overrides, only
			 // onLoadingComplete does more than call through.
			 ImageLoader.getInstance().displayImage(C.HotelList.get(i).get("image"), HotelImage[i], roundOptions, new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							super.onLoadingCancelled(imageUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							super.onLoadingComplete(imageUri, view, loadedImage);
							// the view this load was for, since HotelImage is reassigned on every rebuild
							((ImageView) view).setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							super.onLoadingFailed(imageUri, view, failReason);
						}
					});
   		     // Gift-card entries carry no default_star key, so mode 3 skips the rating block.
   		     if(value==3)
   		     {
   		    	star_layout.setVisibility(View.GONE);
   		     }
   		     else
   		     {
			 
			 // A rating of "0" marks an item as coming soon: the stars are hidden, and the frame
			 // is dimmed to 70% alpha and disabled, so taps on it do not reach the click listener
			 // set below.
			 if(C.HotelList.get(i).get("default_star").equals("0"))
			 {
				 All_star.setVisibility(View.GONE);
				 Coming_Soon.setVisibility(View.VISIBLE);
				 
				 
				 ViewHelper.setAlpha(HotelFrame, 0.7f);
				 HotelFrame.setEnabled(false);
				 
			
			 }
			 else
			 {
				 All_star.setVisibility(View.VISIBLE);
				 Coming_Soon.setVisibility(View.GONE);
				 
				 star_layout.setVisibility(View.VISIBLE);
				 
			// Rounded to whole stars. With "3.5", four stars are drawn and the last is swapped
			// for a half star because the rating rounded up. A value that rounds above 5 runs
			// past the five star views, and the outer catch then stops building the remaining
			// items.
			int temp= Math.round(Float.parseFloat(C.HotelList.get(i).get("default_star")));
			 
			for (int trials = 0; trials < temp ; trials++) 
			{
				HotelStar[trials].setImageResource(R.drawable.star_white);
				
				// a rating that rounded up shows the last star as half
				if(trials ==(temp -1 )){
					
									
				if(temp > Float.parseFloat(C.HotelList.get(i).get("default_star")))
					{
						HotelStar[trials].setImageResource(R.drawable.star_half);
					}
					
				}
			}
	    }}
				 
			 // items are laid out in two rows, three per row per page
			 if (i % 6 == 0 || i % 6 == 1 || i % 6 == 2) 
			 {
				 // For i = 7, 7 % 6 = 1 and the item goes to the top row; for i = 4 it goes to the
				 // bottom row. Each row thus gets three items from every group of six, in index
				 // order.
				 HSLLayout1.addView(mView);
			 }
			 else 
			 {
				 HSLLayout2.addView(mView);
			 }

			 // A final copy of i, so each listener keeps its own index.
			 final int k = i;
			 HotelFrame.setOnClickListener(new View.OnClickListener()
	        	{
	    			@Override
	    			public void onClick(View v)
	    			{
	    				// Copies the tapped entry into the static C fields for the screens opened
	    				// next.
	    				Parameters.SelectedHotel = k;	
	    				C.BookName = C.HotelList.get(k).get("name");
	    				C.BookReward=C.HotelList.get(k).get("price_reward");
	    				C.BookImage=C.HotelList.get(k).get("image");
	    				
	    				if(value==1){
	    					C.Bookid=C.HotelList.get(k).get("id");	
	    					C.BookStar=C.HotelList.get(k).get("default_star");
	    					Google_Analytics("Hotel Screen", "onClick","Hotel item click");
	    				loader.ShowLoader();
	    				// Mode 1 asks for room availability with the top-bar dates and one room.
	    				ServiceManager.GetAvailablity(handler, C.HotelList.get(k).get("id"), CheckIn, CheckOut, "1");}else if(value==2)
	    				{
	    					C.Bookid=C.HotelList.get(k).get("id");    			
	    					C.BookStar=C.HotelList.get(k).get("default_star");
	    					// getJsonData matches this name to find the tapped airline's packages.
	    					selectedAirName=C.HotelList.get(k).get("name");
	    					Google_Analytics("Air Mile Screen", "onClick","Air Mile item click");
	    					selectedValue=Parameters.SelectedCity;
	    					// In modes 2 and 3 no request is sent yet; the dialog lets the user
	    					// pick a package and press go.
	    					alertDate(2);
	    				}
	    				else if(value==3)
	    				{
	    					C.Vendorcode =C.HotelList.get(k).get("vendorCode");
	    					Google_Analytics("Gift Screen", "onClick","Gift item click");
	    					selectedValue=Parameters.SelectedCity;
	    					alertDate(3);
	    					
	    				}
	    		
	    			}
	            });
			 
		}
		 }
		 catch (Exception e) 
		 {
			 e.printStackTrace();
		}
	}
	 
	  /**
	   * The parameter shadows the value field. screenValue is set before DefineIdsDialog because
	   * that method and getJsonData branch on it, and each call replaces the dialog field.
	   */
	  private void alertDate(int value)
	 {
			dialog = new Dialog(this,R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.date_selecter);
		    screenValue=value;
			DefineIdsDialog();
			dialog.show();
	 }
	  
	  /**
	   * Finds the dialog's views, sends their clicks to onClick and shows the section for
	   * screenValue. getJsonData runs before the price text is set, so the package shown belongs
	   * to the tapped item.
	   */
	  public void DefineIdsDialog()
	  {
		  // Built from Parameters; these locals shadow the top-bar fields.
		  String CheckIn = String.format("%02d", (Parameters.SelectedInMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedInDay) + "/" + Parameters.SelectedInYear;
			String CheckOut = String.format("%02d", (Parameters.SelectedOutMonth + 1)) + "/" + String.format("%02d", Parameters.SelectedOutDay) + "/" + Parameters.SelectedOutYear;	
			airline=(LinearLayout)dialog.findViewById(R.id.air_line_linear);
			hotellinear=(LinearLayout)dialog.findViewById(R.id.hotel_linear);
			hotelbtnlinear=(LinearLayout)dialog.findViewById(R.id.hotel_btn_linear);
			airbtnlinear=(LinearLayout)dialog.findViewById(R.id.air_btn_linear);
			
			prices=(TextView)dialog.findViewById(R.id.air_line_prices);
			go=(TextView)dialog.findViewById(R.id.air_go_btn);
			airlinename=(TextView)dialog.findViewById(R.id.air_line_name);
			checkIn=(Button)dialog.findViewById(R.id.check_in_date);
			checkOut=(Button)dialog.findViewById(R.id.check_out_date);
			
			
			airCancel=(TextView)dialog.findViewById(R.id.air_cancel);
			tag=(TextView)dialog.findViewById(R.id.tag);
			cancel=(TextView)dialog.findViewById(R.id.cancel_btn);
			checkAvailability=(TextView)dialog.findViewById(R.id.check_availability);
			
			// The font is loaded from assets each time a dialog opens.
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arvoreg.ttf");
			
			// In mode 3 this title is replaced by the vendor name below.
			airlinename.setText(selectedAirName+" Miles");
			airlinename.setTypeface(tf);
			checkIn.setText(""+CheckIn);
			checkOut.setText(""+CheckOut);
			
			go.setOnClickListener(this);
			airCancel.setOnClickListener(this);
			prices.setOnClickListener(this);
			checkIn.setOnClickListener(this);
			checkOut.setOnClickListener(this);
			cancel.setOnClickListener(this);
			checkAvailability.setOnClickListener(this);
			
			if(screenValue == 1)
			{
				
				hotellinear.setVisibility(View.VISIBLE);
				hotelbtnlinear.setVisibility(View.VISIBLE);
				airline.setVisibility(View.GONE);
				airbtnlinear.setVisibility(View.GONE);
			
			}
			else if(screenValue == 2)
			{
				hotellinear.setVisibility(View.GONE);
				hotelbtnlinear.setVisibility(View.GONE);
				airline.setVisibility(View.VISIBLE);
				airbtnlinear.setVisibility(View.VISIBLE);
				tag.setText("Miles");
				tag.setTypeface(tf);
				getJsonData();
				// If the tapped name matched, getJsonData reset SelectedAirMiles to 0; otherwise
				// the earlier index and list are used.
				prices.setText(""+Parameters.MileList[Parameters.SelectedAirMiles]);
			}
			else if(screenValue == 3)
			{
				hotellinear.setVisibility(View.GONE);
				hotelbtnlinear.setVisibility(View.GONE);
				airline.setVisibility(View.VISIBLE);
				airbtnlinear.setVisibility(View.VISIBLE);	
				tag.setText("Value");
				tag.setTypeface(tf);
				getJsonData();
				airlinename.setText(""+Parameters.VendorNames[Parameters.SelectedVendorName]);
				prices.setText(""+Parameters.giftPriceList[Parameters.SelectedPrice]);
			}
	  }

	  /**
	   * Instance maps reused by every getJsonData call and handed to Parameters by reference, so
	   * Parameters.airNamesMap and this map are the same object, and entries from earlier calls
	   * remain.
	   */
	  HashMap<String, String[] > map=new HashMap<String,String[]>();
	  HashMap<String, String >  idMap=new HashMap<String,String>();
	  HashMap<String, String[]> priceMap = new HashMap<String, String[]>();
		
	  /**
	   * Re-parses the static DATA for the dialog's mode and points the shared Parameters lists and
	   * indices at the tapped airline or vendor.
	   */
	  public void getJsonData()
	  {
		 if(screenValue==2)
		  {
			  
			///////json array parsing
				JSONArray jair;
				try 
				{
					jair = new JSONObject(DATA).getJSONArray("air_mile_data");
					String name;
					String id ;
					
					
					// AirNames is rebuilt from DATA in reply order, so SelectedAirName indexes
					// this new array.
					Parameters.AirNames = new String[jair.length()];
					for (int i=0;i<jair.length();i++)
					{ 
				
						System.out.println("json arraaay::::::"+jair.getJSONObject(i).getString("name"));
						System.out.println("city selected:::::::"+selectedAirName);
					name=jair.getJSONObject(i).getString("name");
					Parameters.AirNames[i]=name;
					
					int len =jair.getJSONObject(i).getJSONArray("miles").length();
					id =jair.getJSONObject(i).getJSONObject("_id").getString("$id");
					// New arrays for each airline; these are the ones stored in map and priceMap.
					milemap =new String[len];
					pricemap =new String[len];
					
					
					for(int j=0;j<len;j++)
					{
						
						milemap[j]=jair.getJSONObject(i).getJSONArray("miles").getString(j);
						pricemap[j]=jair.getJSONObject(i).getJSONArray("prices").getString(j);
						
					}

					
					// Matched ignoring case; the item click sets selectedAirName just before it
					// opens the dialog.
					if(selectedAirName.equalsIgnoreCase(jair.getJSONObject(i).getString("name"))){
						System.out.println("hellllooo");
						Parameters.SelectedAirName=i;
						mile=new String[len];
						price=new String[len];
						
						// Fresh copies, so changing MileList does not change the arrays held in
						// map.
						Parameters.MileList = new String[len];
						Parameters.PriceList = new String[len];
						
						for(int j=0;j<len;j++)
						{
							
							mile[j]=jair.getJSONObject(i).getJSONArray("miles").getString(j);
							price[j]=jair.getJSONObject(i).getJSONArray("prices").getString(j);
							System.out.println("mile:::::::"+mile[j]);
							System.out.println("price:::::::"+price[j]);
							
							Parameters.MileList[j]=mile[j];
							Parameters.PriceList[j]=price[j];
							
						}
						
						// The first package of the newly matched airline is selected.
						Parameters.SelectedAirMiles = 0;
						num_of_miles.setText("Number of Miles: "+Parameters.MileList[Parameters.SelectedAirMiles]);
						CityName.setText(Parameters.AirNames[Parameters.SelectedAirName]);
					}
					
					
					// Keyed by name; a repeated name keeps the later airline.
					map.put(name, milemap);
					idMap.put(name, id);
					priceMap.put(name, pricemap);
					milemap=null;
					}
					System.out.println("id map:::::::"+idMap);
					
					Parameters.airNamesMap=map;
					Parameters.airIdMap=idMap;						 
					Parameters.airPricesMap=priceMap;
					
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				} 
				
	      }
		 else if(screenValue==3)
		 {
			 try{
					
						
						String giftCode;
						
						// C.Vendorcode was set from the tapped card before the dialog opened, and
						// it is matched below ignoring case.
						JSONArray giftCards = new JSONObject(DATA).getJSONArray("gift_card_data");
						HashMap<String, String[]> giftPricesMap = new HashMap<String, String[]>();
						String[] giftPrices;
						int len;
						
						Parameters.VendorNames = new String[giftCards.length()];
						Parameters.VendorCodes = new String[giftCards.length()];
						
						for (int i=0;i<giftCards.length();i++)
						{ 
							len = giftCards.getJSONObject(i).getJSONArray("prices").length();
							giftPrices = new String[len];
							
							for(int j=0;j<len;j++)
							{
								giftPrices[j]=giftCards.getJSONObject(i).getJSONArray("prices").getString(j);
								giftPrices[j]="$"+giftPrices[j];
								System.out.println("pricessss:::::"+giftPrices[j]);
							}
							System.out.println("nameeee:::::::"+giftCards.getJSONObject(i).getString("name"));
							giftCode = giftCards.getJSONObject(i).getString("vendorCode");
							Parameters.VendorNames[i] = giftCards.getJSONObject(i).getString("name");
							Parameters.VendorCodes[i] = giftCode;
							
							// The matching card sets both vendor indices and starts at its first
							// value.
							if(C.Vendorcode.equalsIgnoreCase(giftCards.getJSONObject(i).getString("vendorCode")))
							{
								len = giftCards.getJSONObject(i).getJSONArray("prices").length();
								Parameters.giftPriceList = new String[len];
								Parameters.SelectedVendorName = i;
								Parameters.SelectedVendorCode = i;
								Parameters.SelectedPrice = 0;
						
								for(int j=0;j<len;j++)
								{
									// The "$" is added here too, so these strings match the ones
									// in giftPricesMap.
									Parameters.giftPriceList[j]="$"+giftCards.getJSONObject(i).getJSONArray("prices").getString(j);
								}
								num_of_miles.setText("Value: "+Parameters.giftPriceList[Parameters.SelectedPrice]);
								CityName.setText( Parameters.VendorNames[Parameters.SelectedVendorName]);
							}
							
							giftPricesMap.put(giftCode, giftPrices);
						}
						
						// The new map is published only after all cards parsed; a failure keeps
						// the old one.
						Parameters.giftPricesMap = giftPricesMap;
					
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				} 
		 }
	  }
	 
	  
}
