package utils;

import java.util.HashMap;

import org.json.JSONObject;

/** What the user has chosen so far (dates, city, airline, gift card) and the lists to choose from. */
public class Parameters {

	public static int SelectedInDay, SelectedInMonth, SelectedInYear;
	public static int SelectedOutDay, SelectedOutMonth, SelectedOutYear;
	public static int SelectedCity, SelectedHotel, SelectedAirName, SelectedAirMiles;
	public static int SelectedVendorName, SelectedVendorCode, SelectedPrice;
	public static int[] RoomList = { 1 };
	public static String MESSAGE, CityName;
	public static String[] CityList = {}, AirNames, MileList, PriceList, VendorNames, VendorCodes, giftPriceList;
	public static HashMap<String, String[]> airNamesMap, airPricesMap, giftPricesMap;
	public static HashMap<String, String> airIdMap;
	public static JSONObject jsonObj, albums;
}
