/*
 * Builds the JSON request bodies for the app's account, reward, slot-game and booking calls and
 * hands each one to a JSONPost for its endpoint. Each public method is independent: it collects
 * values from its arguments, from PreferenceData, and from the static fields of Parameters and C,
 * puts them into a fresh JSONObject, then starts a JSONPost with the caller's Handler and that
 * endpoint's Response code. The only shared state is read, not kept: all endpoint URLs derive from
 * one base read once at class load. UserConnect is the only method that may write into shared
 * state, because it reuses Parameters.jsonObj as its body. The booking methods read the selected
 * list entries from Parameters, so a selection index must be set before they are called.
 */
package services;

import android.os.Handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.C;
import utils.Parameters;
import utils.PreferenceData;

/**
 * Static request builders. Each one fills a JSONObject and hands it to a new JSONPost along with
 * the caller's Handler and a fixed Response code. In org.json, putting a null value removes that key, so
 * a preference or argument that is null is left out of the body rather than sent as null. A
 * JSONException is only printed, and the request still goes out with whatever fields were set
 * before it.
 */
public class ServiceManager {

	private static final String MAIN_URL = System.getProperty("bridevia.server", "https://www.rewards-app.example/service/");
	
	/**
	 * All endpoint constants must stay below MAIN_URL, because naming it by its simple name in an
	 * earlier static initialiser is an illegal forward reference and will not compile.
	 */
	private static final String USERCONNECT = MAIN_URL + "userConnect";
	
	private static final String UPDATEJOINPOPUPREWARDCHIPS = MAIN_URL + "updateJoinPopupRewardChips";
	
	/**
	 * Used by tcData, which pairs it with Response.TCDATA. The separate GETTCDATA endpoint is
	 * posted by GetTCData with no body.
	 */
	private static final String SHOWFBTC = MAIN_URL + "isShowFbTc";
	
	private static final String SHOWVIDEOTOEARNREWARDCHIPS = MAIN_URL + "showVideoToEarnRewardChips";
	
	private static final String GETDAILYNOTIFICATION = MAIN_URL + "dailyNotification";
	
	private static final String BUY = MAIN_URL + "buy";
	
	private static final String FEEDBACK = MAIN_URL + "feedback";
	
	private static final String RESTORE_ADDS = MAIN_URL + "restore_adds";
	
	private static final String SHOWVIDEOTOEARNREWARD = MAIN_URL + "showVideoToEarnReward";
	
	private static final String SHOWVIDEOTOEARNCHIPS = MAIN_URL + "showVideoToEarnChips";
	
	private static final String ROUNDSPIN = MAIN_URL + "roundSpin";
	
	private static final String GETTCDATA = MAIN_URL + "getTCData";
	
	private static final String GETTERMSOFSERVICE = MAIN_URL + "getTermsOfService";
	
	private static final String SHAREANDWINCHIPS = MAIN_URL + "shareAndWinChips";
	
	private static final String SHAREATROUNDSPIN = MAIN_URL + "shareAtRoundSpin";
	
	private static final String GETPRIVACYDATA = MAIN_URL + "getPrivacyData";
	
	private static final String GETFEATUREDHOTELS = MAIN_URL + "getFeaturedHotels";
	
	private static final String GETAIRMILES = MAIN_URL + "getAirMiles";
	
	private static final String GETGIFTCARDS = MAIN_URL + "getGiftCards";
	
	private static final String GETCHIPSTORE = MAIN_URL + "getChipStore";
	
	private static final String GETREWARDSTORE = MAIN_URL + "getRewardStore";
	
	private static final String GETPAYTABLE = MAIN_URL + "getPayTable";
	
	private static final String GETSLOTARRAY = MAIN_URL + "getSlotArray";
	
	private static final String GETSPIN = MAIN_URL + "getSpin";
	
	private static final String GETREWARDSCREENTEXT = MAIN_URL + "getRewardScreenText";
	
	private static final String USERSIGNUP = MAIN_URL + "userSignUp";
	
	private static final String USERSIGNUPFB = MAIN_URL + "userSignUpFb";
	
	private static final String FORGOTPASSWORD = MAIN_URL + "forgotPassword";
	
	private static final String GETCITYLIST = MAIN_URL + "getCityList";
	
	private static final String GETAIRLINESNAME = MAIN_URL + "getAirLinesName";
	
	private static final String GETHOTELSOFCITY = MAIN_URL + "getHotelsOfCity";
	
	private static final String GETAVAILABLITY = MAIN_URL + "getAvailablity";
	
	private static final String BOOKIT = MAIN_URL + "bookIt";
	
	private static final String BOOKAIRLINES = MAIN_URL + "bookAirLine";
	
	private static final String EXPLOREAIRLINES = MAIN_URL + "exploreAirLines";
	
	private static final String GETUSERCHIPREWARD = MAIN_URL + "getUserChipReward";
	
	private static final String GETAIRLINESAVAILABITY = MAIN_URL + "getAirLinesAvailabity";
	
	private static final String GETGIFTCARDAVAILABITY = MAIN_URL + "getGiftCardAvailabity";
	
	private static final String BOOKGIFTCARD = MAIN_URL + "bookGiftCard";
	
	private static final String USEREMAILLOGIN = MAIN_URL + "userEmailLogin";
	
	/**
	 * Has two modes. If Parameters.jsonObj is set, that object becomes the body and gains
	 * birth_date. If it is null, a new object is filled with name, email and gender from
	 * PreferenceData. Both modes then add login type, device id, Facebook id and device token.
	 */
	public static void UserConnect(Handler h) {
		
		JSONObject data = new JSONObject();
		try {
			if (Parameters.jsonObj != null) {
				// This assigns a reference and makes no copy, so every put below writes into the
				// static Parameters.jsonObj itself. The keys added here stay on that object after
				// the request has been sent.
				data = Parameters.jsonObj;
				// birth_date is added only in this branch. When the body is built from scratch, no
				// birth date is sent.
				data.put("birth_date", PreferenceData.GetUserDOB());
			}
			// These five keys go into the body in both modes. In the Parameters.jsonObj mode they
			// overwrite any same-named keys that object already held.
			data.put("user_type", PreferenceData.GetLoginType());
			data.put("device_type", "Android");
			data.put("device_id", PreferenceData.GetDeviceID());
			data.put("fb_profile_id", PreferenceData.GetFBId());
			data.put("deviceToken", PreferenceData.GetGCMID());

			// The second null check repeats the one above, so exactly one branch adds profile
			// data. The first branch adds only the date of birth, and this branch adds name, email
			// and gender.
			if(Parameters.jsonObj == null){
				data.put("first_name", PreferenceData.GetUserFirstName());
				data.put("last_name", PreferenceData.GetUserLastName());
				data.put("email", PreferenceData.GetUserEmail());
				data.put("gender", PreferenceData.GetUserGender());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Prints the whole body to standard output, including the device token and any profile
		// fields.
		System.out.println("ddddddaaaatttttttaaa:::::"+data);
		// The URL, body, Handler and response code are all fixed before start() is called. Nothing
		// in this class touches data again after start().
		JSONPost jPost = new JSONPost(USERCONNECT, data, h, Response.USERCONNECT);
		jPost.start();
	}
	
	public static void updateJoinPopupRewardChips(Handler h) {
		
		JSONObject data = new JSONObject();
		try {
			// The body carries only the stored user connect id, like the other single-id calls in
			// this class.
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(UPDATEJOINPOPUPREWARDCHIPS, data, h, Response.UPDATEJOINREWARDCHIPS);
		jPost.start();
	}
	
	
	public static void tcData(Handler h) {
		
		JSONObject data = new JSONObject();
		try {	
			// The login type must not be null, because equalsIgnoreCase is called on it. A
			// NullPointerException is not caught by the JSONException handler, so it would reach
			// the caller and no request would start. The Facebook id is sent only when the stored
			// login type equals "fb", in any letter case.
			if(PreferenceData.GetLoginType().equalsIgnoreCase("fb"))
				data.put("fb_profile_id", PreferenceData.GetFBId());
			// The user connect id is sent for every login type.
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(SHOWFBTC, data, h, Response.TCDATA);
		jPost.start();
	}
	
	public static void showVideoToEarnRewardChips(Handler h) {
		
		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(SHOWVIDEOTOEARNREWARDCHIPS, data, h, Response.SHOWVIDEOTOEARNREWARDCHIPS);
		jPost.start();
	}
	
	
	/**
	 * Sends an empty JSON object, because this endpoint needs no fields. getFacebookInfo posts the
	 * same empty body.
	 */
	public static void getDailyNotification(Handler h) {
		
		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETDAILYNOTIFICATION, data, h, Response.GETDAILYNOTIFICATION);
		jPost.start();
	}
	
	/**
	 * Posts to the daily-notification endpoint with the same code, Response.GETDAILYNOTIFICATION, as
	 * getDailyNotification. That code and URL appear twice in this class; every other code is
	 * used once.
	 */
	public static void getFacebookInfo(Handler h) {
		
		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETDAILYNOTIFICATION, data, h, Response.GETDAILYNOTIFICATION);
		jPost.start();
	}
		
	/**
	 * All purchase details come from the caller as strings and are stored under snake_case keys,
	 * so orderid becomes order_id. Only uid is read from preferences.
	 */
	public static void Buy(Handler h, String product, String orderid, String product_id,String price,String signature, String pure_data) {

		JSONObject data = new JSONObject();
		try {
			data.put("device_type", "Android");
			data.put("product", product);
			data.put("order_id", orderid);
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("product_id", product_id);
			data.put("signature", signature);
			data.put("price", price);
			data.put("pure_data", pure_data);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(BUY, data, h, Response.BUY);
		jPost.start();
	}
	
	/**
	 * The email is taken from the caller, not from the stored profile, so it may differ from the
	 * account's email.
	 */
	public static void FeedBack(Handler h, String text ,  String email) {

		JSONObject data = new JSONObject();
		try {
			data.put("device_type", "Android");
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("text", text);
			data.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(FEEDBACK, data, h, Response.FEEDBACK);
		jPost.start();
	}
	
	/**
	 * Posts device type and user id to the RESTORE_ADDS endpoint with Response.RESTORE_ADDS.
	 */
	public static void Restore_inapp(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("device_type", "Android");
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(RESTORE_ADDS, data, h, Response.RESTORE_ADDS);
		jPost.start();
	}
	
	public static void showVideoToEarnReward(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(SHOWVIDEOTOEARNREWARD, data, h, Response.SHOWVIDEOTOEARNREWARD);
		jPost.start();
	}
	
	public static void showVideoToEarnChips(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(SHOWVIDEOTOEARNCHIPS, data, h, Response.SHOWVIDEOTOEARNCHIPS);
		jPost.start();
	}
	
	/**
	 * The int val is stored as a JSON number, while every other argument in this class is a string
	 * or an array.
	 */
	public static void roundSpin(Handler h, String product, int val) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("product", product);
			data.put("val", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(ROUNDSPIN, data, h, Response.ROUNDSPIN);
		jPost.start();
	}
	
	/**
	 * Sends an empty body to GETTCDATA. tcData differs: it sends the user id and, for Facebook
	 * logins, the Facebook id to SHOWFBTC.
	 */
	public static void GetTCData(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETTCDATA, data, h, Response.GETTCDATA);
		jPost.start();
	}
	
	public static void getTermsOfService(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETTERMSOFSERVICE, data, h, Response.GETTERMSOFSERVICE);
		jPost.start();
	}
	
	public static void shareAndWinChips(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(SHAREANDWINCHIPS, data, h, Response.SHAREANDWINCHIPS);
		jPost.start();
	}
	
	public static void shareAtRoundSpin(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(SHAREATROUNDSPIN, data, h, Response.SHAREATROUNDSPIN);
		jPost.start();
	}
	
	public static void getPrivacyData(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETPRIVACYDATA, data, h, Response.GETPRIVACYDATA);
		jPost.start();
	}
	
	
	public static void Getfeaturedhotels(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETFEATUREDHOTELS, data, h, Response.GETFEATUREDHOTELS);
		jPost.start();
	}
	
	public static void GetAirmiles(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETAIRMILES, data, h, Response.GETAIRMILES);
		jPost.start();
	}
	
	public static void Getgiftcards(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETGIFTCARDS, data, h, Response.GETGIFTCARDS);
		jPost.start();
	}
	
	public static void GetChipStore(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETCHIPSTORE, data, h, Response.GETCHIPSTORE);
		jPost.start();
	}
	
	public static void GetRewardStore(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETREWARDSTORE, data, h, Response.GETREWARDSTORE);
		jPost.start();
	}
	
	public static void GetPayTable(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETPAYTABLE, data, h, Response.GETPAYTABLE);
		jPost.start();
	}		
	
	public static void GetSlotArray(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETSLOTARRAY, data, h, Response.GETSLOTARRAY);
		jPost.start();
	}	
	
	/**
	 * slotInitial and lock are nested as JSON arrays rather than strings. The chip amount and
	 * payline count are passed through as strings, unparsed.
	 */
	public static void GetSpin(Handler h, JSONArray slotInitial, JSONArray lock, String spin_chips, String spin_payline) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("slotInitial", slotInitial);
			data.put("lock", lock);
			data.put("spin_chips", spin_chips);
			data.put("spin_payline", spin_payline);
			data.put("device_type", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETSPIN, data, h, Response.GETSPIN);
		jPost.start();
	}		
	
	public static void GetRewardScreen(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETREWARDSCREENTEXT, data, h, Response.GETREWARDSCREENTEXT);
		jPost.start();
	}
	
	/**
	 * Unlike userEmailLogin, the sign-up body also includes the stored user connect id. This lets
	 * the request carry the id already held on the device.
	 */
	public static void EmailSignUp(Handler h, String email, String pass) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("email", email);
			data.put("password", pass);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(USERSIGNUP, data, h, Response.USERSIGNUP);
		jPost.start();
	}
	
	/**
	 * Only the caller's email and password are sent. No stored identifier is included.
	 */
	public static void userEmailLogin(Handler h, String email, String pass) {

		JSONObject data = new JSONObject();
		try {
			data.put("email", email);
			data.put("password", pass);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(USEREMAILLOGIN, data, h, Response.USEREMAILLOGIN);
		jPost.start();
	}
	
	
	/**
	 * Every field except device_type comes from PreferenceData. The profile must therefore be
	 * stored before this call, and any preference that reads as null is left out.
	 */
	public static void FBSignUp(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("first_name",PreferenceData.GetUserFirstName());
			data.put("last_name", PreferenceData.GetUserLastName());
			data.put("email", PreferenceData.GetUserEmail());
			data.put("fb_profile_id", PreferenceData.GetFBId());
			data.put("gender", PreferenceData.GetUserGender());
			data.put("birth_date", PreferenceData.GetUserDOB());
			data.put("device_type", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(USERSIGNUPFB, data, h, Response.USERSIGNUPFB);
		jPost.start();
	}		
	
	/**
	 * Only the email argument is sent. No stored user id is included.
	 */
	public static void ForgotPass(Handler h, String email) {

		JSONObject data = new JSONObject();
		try {
			data.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(FORGOTPASSWORD, data, h, Response.FORGOTPASSWORD);
		jPost.start();
	}	
	
	public static void GetCityList(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETCITYLIST, data, h, Response.GETCITYLIST);
		jPost.start();
	}
	
	/**
	 * The response code is Response.GETAIRMILESNAME, which differs from the URL constant's name. A
	 * Handler must match that exact code to pick out this reply.
	 */
	public static void GetAirLinesName(Handler h) {

		JSONObject data = new JSONObject();
		JSONPost jPost = new JSONPost(GETAIRLINESNAME, data, h, Response.GETAIRMILESNAME);
		jPost.start();
	}	
	
	/**
	 * This search sends no user id. The location, dates and room count are passed through exactly
	 * as the caller formatted them.
	 */
	public static void GetHotelsOfCity(Handler h,String place_location, String checkIn, String checkOut, String roomCount) {

		JSONObject data = new JSONObject();
		try {
			data.put("place_location", place_location);
			data.put("checkIn", checkIn);
			data.put("checkOut", checkOut);
			data.put("roomCount", roomCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETHOTELSOFCITY, data, h, Response.GETHOTELSOFCITY);
		jPost.start();
	}			
	
	/**
	 * The body mixes three sources: caller arguments (traveler name, email, flyer number, miles,
	 * prices), stored preferences (login type, device id, first and last name), and static fields
	 * read at call time.
	 */
	public static void bookAirLine(Handler h,String flyerNum, String NumMiles, String name,String Email,String selectedOward, String selectedPrice ) {
		
		JSONObject data = new JSONObject();
		try {
			data.put("user_type", PreferenceData.GetLoginType());
			data.put("device_id", PreferenceData.GetDeviceID());
			// The airline id, airline name and card token are read from the static fields of C
			// when this method runs. Any earlier value still held there is what gets sent.
			data.put("airline_id", C.Bookid);
			data.put("airline_name",C.BookName);
			data.put("priceInReward", selectedOward);
			data.put("SelctedPrice", selectedPrice);
			data.put("traveler_name", name);
			data.put("first_name", PreferenceData.GetUserFirstName());
			data.put("last_name", PreferenceData.GetUserLastName());
			data.put("email", Email);
			data.put("card_id", C.Card_token);
			data.put("flyer_no", flyerNum);
			data.put("noOfmile", NumMiles);
			// Parameters.SelectedAirMiles must be a valid index into Parameters.PriceList.
			// Otherwise ArrayIndexOutOfBoundsException escapes the JSONException catch and no
			// request is sent, even though the other fields were already set.
			data.put("priceToPay", Parameters.PriceList[Parameters.SelectedAirMiles]);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(BOOKAIRLINES, data, h, Response.BOOKAIRLINES);
		jPost.start();
	}
	
	/**
	 * The gift card price is taken from the Parameters list at the selected index, with its first
	 * character removed. The order is swapped from bookAirLine: here SelctedPrice is the derived
	 * value, and priceToPay is the selectedPrice argument.
	 */
	public static void bookGiftCard(Handler h, String name, String email, String selectedOward, String selectedPrice) {
		
		
		// substring(1) drops the first character, so an entry such as "$25" becomes "25". This
		// runs before the try block. An out-of-range index, or an empty entry, throws before any
		// JSON is built.
		String numOnly = Parameters.giftPriceList[Parameters.SelectedPrice].substring(1);
			
		JSONObject data = new JSONObject();
		try {
			data.put("user_type", PreferenceData.GetLoginType());
			data.put("device_id", PreferenceData.GetDeviceID());
			data.put("priceInReward", selectedOward);
			data.put("traveler_name", name);
			data.put("email", email);
			data.put("card_id", C.Card_token);
			// The caller's selectedPrice is sent as priceToPay here, so it is not the same field
			// it fills in bookAirLine.
			data.put("priceToPay", selectedPrice);
			data.put("vendorcode", C.Vendorcode);
			data.put("name", C.BookName);
			data.put("SelctedPrice", numOnly);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(BOOKGIFTCARD, data, h, Response.BOOKGIFTCARD);
		jPost.start();
	}
	
	/**
	 * Only place_location is sent, under the key "name".
	 */
	public static void ExploreAirLines(Handler h,String place_location,String checkIn) {
		
		JSONObject data = new JSONObject();
		try {
			data.put("name", place_location);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(EXPLOREAIRLINES, data, h, Response.EXPLOREAIRLINES);
		jPost.start();
	}
	
	/**
	 * Posts the stored user connect id to the user chip and reward endpoint.
	 */
	public static void GetChips(Handler h) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETUSERCHIPREWARD, data, h, Response.GETUSERCHIPREWARD);
		jPost.start();
	}
	
	/**
	 * The caller's hotel id, dates and room count are sent together with the stored user id.
	 */
	public static void GetAvailablity(Handler h,String hotel_id, String checkIn, String checkOut, String roomCount) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("hotel_id", hotel_id);
			data.put("checkIn", checkIn);
			data.put("checkOut", checkOut);
			data.put("roomCount", roomCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETAVAILABLITY, data, h, Response.GETAVAILABLITY);
		jPost.start();
	}	
	
	/**
	 * The price uses the same Parameters.PriceList entry that bookAirLine later sends as
	 * priceToPay. The availability check and the booking agree only if SelectedAirMiles is not
	 * changed between the two calls.
	 */
	public static void getAirLinesAvailabity(Handler h,String airline_id) {

		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("airline_id", airline_id);
			data.put("price", Parameters.PriceList[Parameters.SelectedAirMiles]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETAIRLINESAVAILABITY, data, h, Response.GETAIRLINESAVAILABITY);
		jPost.start();
	}
	
	/**
	 * The price is derived exactly as in bookGiftCard: the selected giftPriceList entry with its
	 * first character dropped. The same index and non-empty rules apply, and the value is computed
	 * before the try block.
	 */
	public static void getGiftCardAvailabity(Handler h,String vendercode, String name) {

		String numOnly = Parameters.giftPriceList[Parameters.SelectedPrice].substring(1);
		JSONObject data = new JSONObject();
		try {
			data.put("uid", PreferenceData.GetUserConnectId());
			data.put("vendorCode", vendercode);
			data.put("name", name);
			data.put("price", numOnly);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONPost jPost = new JSONPost(GETGIFTCARDAVAILABITY, data, h, Response.GETGIFTCARDAVAILABITY);
		jPost.start();
	}
	
	/**
	 * Most fields come from valuesMap, and the map keys differ from the body keys. For example,
	 * "hotelId" becomes hotel_id, "street1" becomes bill_street1 and "oward" becomes
	 * selectedOward. A missing map key gives null from get, so that field is simply absent.
	 */
	public static void BookHotel(Handler h, HashMap<String, String> valuesMap ) {
		
		JSONObject data = new JSONObject();
		try {
			data.put("user_type", PreferenceData.GetLoginType());
			// device_id is filled from the map's "uid" entry, not from
			// PreferenceData.GetDeviceID() as in bookAirLine and bookGiftCard.
			data.put("device_id", valuesMap.get("uid"));
			data.put("hotel_id", valuesMap.get("hotelId"));
			data.put("traveler_name", valuesMap.get("traveler_name"));
			data.put("email", valuesMap.get("email"));
			data.put("checkIn", valuesMap.get("checkIn"));
			data.put("checkOut", valuesMap.get("checkOut"));
			data.put("roomCount", valuesMap.get("roomCount"));
			// The room name, room type id, bedding, original price, price to pay and card token
			// are read from static fields of C at call time. They are not taken from valuesMap.
			data.put("roomName", C.roomName);
			data.put("hotelRoomTypeId", C.hotelRoomTypeId);
			data.put("bedding", C.bedding);
			data.put("origional_price", C.origional_price);
			data.put("priceToPay", C.priceToPay);
			data.put("card_id", C.Card_token);
			data.put("avgPriceInReward", valuesMap.get("avgPriceInReward"));
			data.put("bill_street1", valuesMap.get("street1"));
			data.put("bill_street2", valuesMap.get("street2"));
			data.put("bill_city", valuesMap.get("city"));
			data.put("bill_state", valuesMap.get("state"));
			data.put("bill_zip", valuesMap.get("zip"));
			data.put("selectedOward", valuesMap.get("oward"));
			data.put("selectedPrice", valuesMap.get("price"));
			
			// Prints the selected reward amount and price to standard output.
			System.out.println("owards ::::"+valuesMap.get("oward") );
			System.out.println("price ::::"+valuesMap.get("price") );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The hotel booking goes to the BOOKIT endpoint with Response.BOOKIT. The body is complete
		// before start(), and this method never changes it afterwards.
		JSONPost jPost = new JSONPost(BOOKIT, data, h, Response.BOOKIT);
		jPost.start();
	}
}
