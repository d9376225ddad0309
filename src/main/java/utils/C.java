package utils;

import java.util.ArrayList;
import java.util.HashMap;

/** The game's shared values, filled from the server's replies (userConnect and the hotel screens). */
public class C {

	/** The app's icon, shown in the posts it shares. */
	public static final String icon = "https://www.rewards-app.example/icon.png";

	public static boolean isShowAutoSpinOfferPopup, isShowJoinPopup, isFree_Gift_Join_Show, SHowAds;
	public static float BasePrice, offerPrice;
	public static int offerChips, offerRewards, joinChips, joinRewards, chipsCount, chipsStart, chipsDiff;
	public static String offerCatagory, offerSKU, offerId, joinHeaderText, btnText1, btnText2;
	public static int[] DeductValue = new int[4];

	public static String Bookid, BookName, BookImage, BookStar, BookReward, Vendorcode;
	public static String Card_token, roomName, hotelRoomTypeId, bedding, origional_price, priceToPay;
	public static String price, percentDiscount, SaveAmount;
	public static ArrayList<HashMap<String, String>> CityList = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> HotelList = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> featuresList = new ArrayList<HashMap<String, String>>();
}
