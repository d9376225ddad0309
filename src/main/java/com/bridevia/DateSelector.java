/*
 * Lets the user pick hotel check-in and check-out dates, or an air-mile or gift-card amount, then
 * asks the server for availability and opens the next screen. The "value" extra picks the mode: 1
 * shows the hotel date rows, 2 the airline mile list and 3 the gift-card value list, both parsed
 * from the "DATA" JSON extra. Choices live in static fields of Parameters and C: DefineIds reads
 * them for the initial text and fills them with parsed lists, the dialogs update them, and onClick
 * passes them to ServiceManager. Replies arrive through the Handler built in InitHandler, which
 * dismisses the loader, stores results and starts the next activity.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Parameters;

/**
 * One listener serves every clickable view here; onClick tells them apart by comparing the view
 * reference.
 */
public class DateSelector extends Activity implements View.OnClickListener{
	Button checkIn,checkOut;
	TextView checkAvailability,cancel,go,airCancel,prices,tag,airlinename;
	LinearLayout hotel,airline;
	LinearLayout hotelbtnlinear,airbtnlinear;
	/**
	 * Set to 1 when the check-in picker opens and 2 for check-out, so the shared dateSetListener
	 * knows which date it is receiving.
	 */
	int dateDialog=0;
	/**
	 * value is the screen mode from the intent; selectedValue indexes C.CityList to get the city
	 * name sent to the server and to the next screen.
	 */
	int value,selectedValue,screenValue;
	Handler handler;
	String checkIndate;
	String checkOutdate;
	String data,city;
	Loader loader;
	/**
	 * mile and price hold the matched airline's options; milemap and pricemap are rebuilt for each
	 * airline while parsing.
	 */
	String mile[],milemap[],price[],pricemap[],selectedAirName;
	/**
	 * Keyed by airline name: map holds its miles, idMap its "$id" and priceMap its prices; a
	 * repeated name keeps only the last entry.
	 */
	HashMap<String, String[]>map=new HashMap<String, String[]>();
	HashMap<String, String>idMap=new HashMap<String, String>();
	HashMap<String, String[]>priceMap=new HashMap<String, String[]>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_selecter);
		loader=new Loader(this);
		// The starting intent must carry extras, or getExtras() returns null and this line throws.
		value=getIntent().getExtras().getInt("value");
		selectedValue=getIntent().getExtras().getInt("CityValue");
		System.out.println("valuee::::"+value);
		// Only the airline and gift-card modes read DATA; in hotel mode data stays null and is
		// never parsed.
		if(value==2){
			data=getIntent().getExtras().getString("DATA");
			System.out.println("gottttt data::::::::::"+data);
			selectedAirName=getIntent().getExtras().getString("AirName");
			System.out.println("airname::::::::"+selectedAirName);
		}
		if(value==3){
			data=getIntent().getExtras().getString("DATA");

		}
		// DefineIds must follow the extras reads above, because it parses data and shows
		// selectedAirName.
		DefineIds();
		InitHandler();
	}
	
	
	/*
	 * DEFINE VIEW
	 * DEFINE VIEWS BY IDS
	 * SET IT'S PROPERTIES 
	 */
	public void DefineIds(){
		// Months are stored zero-based as in Calendar, so one is added for display; month 0 and
		// day 5 give "01/05/" followed by the year.
		String CheckIn=(String.format("%02d",Parameters.SelectedInMonth+1))+"/"+(String.format("%02d",Parameters.SelectedInDay))+"/"+Parameters.SelectedInYear;
		String CheckOut=(String.format("%02d",Parameters.SelectedOutMonth+1))+"/"+(String.format("%02d",Parameters.SelectedOutDay))+"/"+Parameters.SelectedOutYear;
		airline=(LinearLayout) findViewById(R.id.air_line_linear);
		hotel=(LinearLayout) findViewById(R.id.hotel_linear);
		hotelbtnlinear=(LinearLayout) findViewById(R.id.hotel_btn_linear);
		airbtnlinear=(LinearLayout) findViewById(R.id.air_btn_linear);
		prices=(TextView) findViewById(R.id.air_line_prices);
		go=(TextView) findViewById(R.id.air_go_btn);
		airlinename=(TextView) findViewById(R.id.air_line_name);
		checkIn=(Button) findViewById(R.id.check_in_date);
		checkOut=(Button) findViewById(R.id.check_out_date);
		airCancel=(TextView) findViewById(R.id.air_cancel);
		tag=(TextView) findViewById(R.id.tag);
		cancel=(TextView) findViewById(R.id.cancel_btn);
		checkAvailability=(TextView) findViewById(R.id.check_availability);
		// In gift-card mode this text is replaced by the matching vendor name further down.
		airlinename.setText(selectedAirName+" Miles");
		checkIn.setText(""+CheckIn);
		checkOut.setText(""+CheckOut);
		go.setOnClickListener(this);
		airCancel.setOnClickListener(this);
		prices.setOnClickListener(this);
		checkIn.setOnClickListener(this);
		checkOut.setOnClickListener(this);
		cancel.setOnClickListener(this);
		checkAvailability.setOnClickListener(this);
		// Each mode shows one content row and its button row and hides the other pair.
		if(value==1){
			hotel.setVisibility(View.VISIBLE);
			hotelbtnlinear.setVisibility(View.VISIBLE);
			airline.setVisibility(View.GONE);
			airbtnlinear.setVisibility(View.GONE);
		}
		else if(value==2)
		{
			hotel.setVisibility(View.GONE);
			hotelbtnlinear.setVisibility(View.GONE);
			airline.setVisibility(View.VISIBLE);
			airbtnlinear.setVisibility(View.VISIBLE);
			tag.setText("Miles");
			try {
				JSONObject jobj=new JSONObject(data);
				JSONArray jsonArray=jobj.getJSONArray("air_mile_data");

				// AirNames is filled in the same order as the JSON array, so an index into it
				// matches Parameters.SelectedAirName.
				Parameters.AirNames=new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++){
					System.out.println("json arraaay::::::"+jsonArray.getJSONObject(i).getString("name"));
					System.out.println("city selected:::::::"+selectedAirName);
					String name=jsonArray.getJSONObject(i).getString("name");
					Parameters.AirNames[i]=name;
					int len=jsonArray.getJSONObject(i).getJSONArray("miles").length();
					String id=jsonArray.getJSONObject(i).getJSONObject("_id").getString("$id");
					// New arrays for each airline so every map entry keeps its own miles and
					// prices instead of sharing one array.
					milemap=new String[len];
					pricemap=new String[len];
					for(int h=0;h<len;h++){

						milemap[h]=jsonArray.getJSONObject(i).getJSONArray("miles").getString(h);
						pricemap[h]=jsonArray.getJSONObject(i).getJSONArray("prices").getString(h);
					}
					
					// The name match ignores case; the matching airline's index is stored and its
					// miles and prices become MileList and PriceList, the options ShowMileList
					// offers. If several names match, the last one wins.
					if(selectedAirName.equalsIgnoreCase(jsonArray.getJSONObject(i).getString("name"))){
						System.out.println("hellllooo");
						Parameters.SelectedAirName=i;
						mile=new String[len];
						price=new String[len];
						Parameters.MileList=new String[len];
						Parameters.PriceList=new String[len];
						for(int h=0;h<len;h++){
							mile[h]=jsonArray.getJSONObject(i).getJSONArray("miles").getString(h);
							price[h]=jsonArray.getJSONObject(i).getJSONArray("prices").getString(h);
							System.out.println("mile:::::::"+mile[h]);
							System.out.println("price:::::::"+price[h]);
							Parameters.MileList[h]=mile[h];
							Parameters.PriceList[h]=price[h];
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
				// The first mile option is shown as the default, matching the preselected index 0
				// in ShowMileList.
				prices.setText(""+Parameters.MileList[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(value==3)
		{
			hotel.setVisibility(View.GONE);
			hotelbtnlinear.setVisibility(View.GONE);
			airline.setVisibility(View.VISIBLE);
			airbtnlinear.setVisibility(View.VISIBLE);
			tag.setText("Value");
			try {
				JSONObject jobj=new JSONObject(data);
				JSONArray jsonArray=jobj.getJSONArray("gift_card_data");
				int len;
				// Keyed by vendorCode, with each price prefixed by "$", so a price of "50" is
				// stored as "$50".
				HashMap<String, String[]>giftPricesMap=new HashMap<String, String[]>();
				Parameters.VendorNames=new String[jsonArray.length()];
				Parameters.VendorCodes=new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++){
					len=jsonArray.getJSONObject(i).getJSONArray("prices").length();
					String[]giftPrices=new String[len];
					String vendorCode;
					for(int j=0;j<len;j++){
						giftPrices[j]="$"+jsonArray.getJSONObject(i).getJSONArray("prices").getString(j);
						System.out.println("pricessss:::::"+giftPrices[j]);					
					}
					System.out.println("nameeee:::::::"+jsonArray.getJSONObject(i).getString("name"));
					vendorCode=jsonArray.getJSONObject(i).getString("vendorCode");
					Parameters.VendorNames[i]=jsonArray.getJSONObject(i).getString("name");
					Parameters.VendorCodes[i]=vendorCode;
					// C.Vendorcode holds the card chosen elsewhere; the gift-card reply handler
					// below also sets it.
					if(C.Vendorcode.equalsIgnoreCase(jsonArray.getJSONObject(i).getString("vendorCode"))){
						len=jsonArray.getJSONObject(i).getJSONArray("prices").length();
						Parameters.giftPriceList=new String[len];
						airlinename.setText(""+Parameters.VendorNames[i]);
						// VendorNames and VendorCodes are parallel arrays, so the same index i
						// serves as both selections.
						Parameters.SelectedVendorName=i;
						Parameters.SelectedVendorCode=i;
						for(int j=0;j<len;j++){
							Parameters.giftPriceList[j]="$"+jsonArray.getJSONObject(i).getJSONArray("prices").getString(j);
						}
					}
					giftPricesMap.put(vendorCode, giftPrices);

				}
				Parameters.giftPricesMap=giftPricesMap;
				// The first value of the matched card is the default, matching the preselected
				// index 0 in ShowValueList.
				prices.setText(""+Parameters.giftPriceList[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Shared by both pickers; dateDialog decides whether the result is a check-in or a check-out.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener= new 
			DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			// c is the day after the picked date, and Calendar rolls it over month and year ends.
			// For example, month index 0 with day 31 becomes month index 1, day 1.
			c.set(year,monthOfYear,dayOfMonth+1);
			// DatePicker months are zero-based, so month index 2 is shown as "03".
			String MM = String.format("%02d",(monthOfYear+1));
			String DD = String.format("%02d",dayOfMonth);
			String Date=MM+"/"+DD+"/"+year;
			if(dateDialog==1){
				Parameters.SelectedInDay=dayOfMonth;
				Parameters.SelectedInMonth=monthOfYear;
				Parameters.SelectedInYear=year;
				checkIndate=Date;
				checkIn.setText(""+Date);
				// A check-out no longer after check-in moves to the day after it.
				Calendar out = Calendar.getInstance();
				// Both calendars come from getInstance, so they carry the same time of day and the
				// test compares whole days. With check-in on day 10 and check-out stored as day
				// 10, c is day 11 and check-out moves to day 11.
				out.set(Parameters.SelectedOutYear,Parameters.SelectedOutMonth,Parameters.SelectedOutDay);
				if(out.before(c)){
					checkOutdate=String.format("%02d",c.get(Calendar.MONTH)+1)+"/"+String.format("%02d",c.get(Calendar.DAY_OF_MONTH))+"/"+c.get(Calendar.YEAR);
					checkOut.setText(""+checkOutdate);
					Parameters.SelectedOutDay=c.get(Calendar.DAY_OF_MONTH);
					Parameters.SelectedOutMonth=c.get(Calendar.MONTH);
					Parameters.SelectedOutYear=c.get(Calendar.YEAR);
				}
			}
			// No check is made here because the check-out picker's minimum date already keeps it
			// after check-in.
			if(dateDialog==2){
				checkOutdate=Date;
				checkOut.setText(""+Date);
				// Check-out is stored as the date picked, the one the button shows.
				Parameters.SelectedOutDay=dayOfMonth;
				Parameters.SelectedOutMonth=monthOfYear;
				Parameters.SelectedOutYear=year;
			}
		}
	};
	
	/*
	 * SHOW MILE LIST OF SELECTED AIR LINE
	 */
	private void ShowMileList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Mile");
		for(int i=0;i<Parameters.MileList.length;i++)
		{
			System.out.println("Mile List:::::::::::"+Parameters.MileList[i]);
		}System.out.println();
		// Index 0 is preselected each time, whatever SelectedAirMiles holds; a tap stores the
		// chosen index and shows that mile value.
		builder.setSingleChoiceItems(Parameters.MileList,0, new
				DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Parameters.SelectedAirMiles=which;
				prices.setText(""+Parameters.MileList[Parameters.SelectedAirMiles]);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/*
	 * SHOW VALUE LIST OF SELECTED GIFT CARD
	 */
	private void ShowValueList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Value");
		// A tap stores the chosen index in SelectedPrice, which refers to giftPriceList positions.
		builder.setSingleChoiceItems(Parameters.giftPriceList,0, new
				DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Parameters.SelectedPrice=which;
				prices.setText(""+Parameters.giftPriceList[Parameters.SelectedPrice]);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/*
	 * HANDLER TO HANDLE VALUES FROM SERVERS
	 */
	private void InitHandler() {
		// The Handler is built in onCreate on the main thread, so these replies run on the UI
		// thread and may touch views and start activities.
		handler=new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if(msg.what==Response.GETHOTELSOFCITY){
					loader.DismissLoader();
					System.out.println("DAtaaaa::::"+msg.obj.toString());
					// The hotel list goes to HotelScreen through its static DATA field rather than
					// as an intent extra.
					HotelScreen.DATA=msg.obj.toString();
					Intent i=new Intent(DateSelector.this,HotelScreen.class);										
					i.putExtra("City",C.CityList.get(selectedValue).get("name"));
					i.putExtra("value",1);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				}else if(msg.what==Response.GETAVAILABLITY){
					loader.DismissLoader();
					String json=msg.obj.toString();
					System.out.println("parameters.:::::"+Parameters.SelectedCity);
					Intent intent=new Intent(DateSelector.this,AvailableRoom.class);
					intent.putExtra("DATA", json);
					intent.putExtra("City",C.CityList.get(selectedValue).get("name"));
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				}else if(msg.what==Response.GETAIRLINESAVAILABITY){
					loader.DismissLoader();
					String data=msg.obj.toString();
					System.out.println("rsp data::::::"+data);
					try {
						JSONObject jObject=new JSONObject(data);
						// Only the first airline in the reply is booked; a missing field throws
						// JSONException, which shows the toast and keeps this screen open.
						C.Bookid=jObject.getJSONArray("air_mile_data").getJSONObject(0).getJSONObject("_id").getString("$id");
						C.BookName=jObject.getJSONArray("air_mile_data").getJSONObject(0).getString("name");						
						C.BookImage=jObject.getJSONArray("air_mile_data").getJSONObject(0).getJSONArray("images").getString(0);
						C.BookStar=jObject.getJSONArray("air_mile_data").getJSONObject(0).getString("star_level");
						Intent i1=new Intent(getApplicationContext(),BookScreen.class);
						i1.putExtra("value", 2);
						i1.putExtra("DATA", data);
						startActivity(i1);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Your airline is not available for the selected miles.", Toast.LENGTH_SHORT).show();
					}
				}
				else if(msg.what==Response.GETGIFTCARDAVAILABITY){
					loader.DismissLoader();
					String data=msg.obj.toString();
					try {
						JSONObject jObject=new JSONObject(data);
						C.BookName=jObject.getJSONObject("gift_data").getString("name");
						C.BookImage=jObject.getJSONObject("gift_data").getJSONArray("images").getString(0);
						// get() plus an empty string turns the vendor code into text whatever JSON
						// type it has.
						C.Vendorcode=jObject.getJSONObject("gift_data").get("vendorCode")+"";
						finish();
						Intent i=new Intent(getApplicationContext(),BookScreen.class);
						i.putExtra("value", 3);
						i.putExtra("DATA", data);
						startActivity(i);
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Your gift card is not available for the selected gift card.", Toast.LENGTH_SHORT).show();
					}

				}
				// Returning false passes the message on to the Handler's own handleMessage after
				// these branches.
				return false;
			}
		});
	}

	public void onClick(View v) {
		if(v==checkIn){
			Calendar c = Calendar.getInstance();
			dateDialog=1;
			// The minimum date is the current moment, so days before today cannot be picked as
			// check-in.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,dateSetListener, Parameters.SelectedOutYear, Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Check-In Date");
			datePickerDialog.show();
		}
		if(v==checkOut){
			Calendar c = Calendar.getInstance();
			// The minimum check-out is the day after check-in; Calendar rolls day 31 of month 0
			// over to day 1 of month 1.
			c.set(Parameters.SelectedInYear, Parameters.SelectedInMonth, Parameters.SelectedInDay+1);
			dateDialog=2;
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,dateSetListener, Parameters.SelectedOutYear, Parameters.SelectedOutMonth, Parameters.SelectedOutDay);
			datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			datePickerDialog.setTitle("Select Check-Out Date");
			datePickerDialog.show();
		}
		if(v==checkAvailability){
			loader.ShowLoader();
			// Dates are rebuilt from Parameters, not read from the buttons, so the request matches
			// the stored picks.
			String CheckIn=(String.format("%02d",Parameters.SelectedInMonth+1))+"/"+(String.format("%02d",Parameters.SelectedInDay))+"/"+Parameters.SelectedInYear;
			String CheckOut=(String.format("%02d",Parameters.SelectedOutMonth+1))+"/"+(String.format("%02d",Parameters.SelectedOutDay))+"/"+Parameters.SelectedOutYear;
			ServiceManager.GetHotelsOfCity(handler, C.CityList.get(selectedValue).get("name"), CheckIn, CheckOut,"1");
		}if(v==prices)
		{
			// Tapping the amount opens the list for the current mode: miles for airlines, values
			// for gift cards.
			if(value==2){
				ShowMileList();
			}else if(value==3){
				ShowValueList();
			}
		}if(v==go){
			loader.ShowLoader();
			// The airline request uses C.Bookid and the gift-card request uses C.Vendorcode and
			// C.BookName; the reply comes back to the handler above.
			if(value==2){
				ServiceManager.getAirLinesAvailabity(handler, C.Bookid);
			}else if(value==3){
				ServiceManager.getGiftCardAvailabity(handler, C.Vendorcode,C.BookName);	
			}
		}if(v==cancel||v==airCancel){
			finish();
		}
	}
}
