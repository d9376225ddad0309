/*
 * Part of the game-server stand-in (see GameServer): the owards catalogue (cities, hotels, airlines,
 * gift cards) of data.json "rewards", availability for the dates and rooms asked, and the bookings,
 * which check and deduct the account's owards.
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RewardEndpoints {

	/** One stay booked: the hotel's rooms it holds from check-in to check-out. */
	private static class Stay {
		final String hotel;
		final Date in, out;
		final int rooms;

		Stay(String hotel, Date in, Date out, int rooms) {
			this.hotel = hotel;
			this.in = in;
			this.out = out;
			this.rooms = rooms;
		}
	}

	private static final List<Stay> stays = new ArrayList<Stay>();
	private static int bookings;

	static void register(final GameServer server) throws JSONException {
		final JSONObject rewards = server.data.getJSONObject("rewards");
		server.on("getFeaturedHotels", request -> {
			JSONArray list = new JSONArray();
			for (JSONObject hotel : each(rewards.getJSONArray("hotels"))) {
				if (hotel.optBoolean("featured")) {
					list.put(hotelItem(rewards, hotel).put("city", city(rewards, hotel.getString("city")).getString("place_location")));
				}
			}
			return new JSONObject().put("features_hotel_data", list);
		});
		server.on("getCityList", request -> {
			JSONArray list = new JSONArray();
			for (JSONObject city : each(rewards.getJSONArray("cities"))) {
				list.put(new JSONObject(city.toString()).put("_id", GameServer.id(city.getString("id"))).put("active", "1")
						.put("position", String.valueOf(list.length() + 1)));
			}
			return new JSONObject().put("city_list", list);
		});
		server.on("getHotelsOfCity", request -> hotelsOfCity(rewards, request));
		server.on("getAvailablity", request -> availability(server, rewards, request));
		server.on("getAirMiles", request -> airlines(rewards, null));
		server.on("getAirLinesName", request -> airlines(rewards, null));
		server.on("exploreAirLines", request -> airlines(rewards, request.optString("name")));
		server.on("getAirLinesAvailabity", request -> airlineAvailability(rewards, request));
		server.on("getGiftCards", request -> {
			JSONArray list = new JSONArray();
			for (JSONObject card : each(rewards.getJSONArray("giftCards"))) {
				list.put(giftItem(card));
			}
			return GameServer.reply(true, list.length() == 0 ? "No gift cards today." : "").put("gift_card_data", list);
		});
		server.on("getGiftCardAvailabity", request -> {
			JSONObject card = find(rewards.getJSONArray("giftCards"), "vendorCode", request.optString("vendorCode"));
			if (card == null || !contains(card.getJSONArray("prices"), request.optString("price"))) {
				return GameServer.reply(false, "This gift card is not available.");
			}
			return GameServer.reply(true, "").put("gift_data",
					giftItem(card).put("price", request.getString("price")).put("priceInReward", String.valueOf(owards(rewards, request.getString("price")))));
		});
		server.on("bookIt", request -> bookHotel(server, rewards, request));
		server.on("bookAirLine", request -> {
			JSONObject airline = find(rewards.getJSONArray("airlines"), "id", request.optString("airline_id"));
			String error = airline == null || !contains(airline.getJSONArray("prices"), request.optString("priceToPay"))
					? "This package is not available." : missing(request, "traveler_name", "email", "flyer_no");
			return pay(server, request, error, owards(rewards, request.optString("priceToPay")),
					"Your " + request.optString("noOfmile") + " miles with " + request.optString("airline_name") + " are booked.");
		});
		server.on("bookGiftCard", request -> {
			JSONObject card = find(rewards.getJSONArray("giftCards"), "vendorCode", request.optString("vendorcode"));
			String error = card == null || !contains(card.getJSONArray("prices"), request.optString("SelctedPrice"))
					? "This gift card is not available." : missing(request, "traveler_name", "email");
			return pay(server, request, error, owards(rewards, request.optString("SelctedPrice")),
					"Your $" + request.optString("SelctedPrice") + " " + request.optString("name") + " gift card is on its way to "
							+ request.optString("email") + ".");
		});
	}

	private static JSONObject hotelsOfCity(JSONObject rewards, JSONObject request) throws JSONException {
		JSONObject city = city(rewards, request.optString("place_location"));
		String error = city == null ? "Unknown city." : dates(request);
		if (error != null) {
			return GameServer.reply(false, error);
		}
		Date in = date(request.getString("checkIn")), out = date(request.getString("checkOut"));
		int rooms = rooms(request);
		JSONArray list = new JSONArray();
		for (JSONObject hotel : each(rewards.getJSONArray("hotels"))) {
			if (hotel.getString("city").equals(city.getString("name")) && free(hotel, in, out) >= rooms) {
				list.put(hotelItem(rewards, hotel).put("hotelId", hotel.getString("hotelId")).put("address", hotel.getString("address")));
			}
		}
		if (list.length() == 0) {
			return GameServer.reply(false, "No hotel in " + city.getString("name") + " has " + rooms + " room(s) for these dates.");
		}
		return GameServer.reply(true, "").put("hotels", list);
	}

	/**
	 * The hotel with its offers for the stay asked; isAvailable says whether its rooms are free then.
	 * The fourth offer stays locked while the account has fewer owards than the hotel's unlockRewards.
	 */
	private static JSONObject availability(GameServer server, JSONObject rewards, JSONObject request) throws JSONException {
		JSONObject hotel = find(rewards.getJSONArray("hotels"), "id", request.optString("hotel_id"));
		if (hotel == null) {
			return GameServer.reply(false, "Unknown hotel.");
		}
		String error = dates(request);
		long nights = 1;
		boolean available = error == null;
		if (available) {
			Date in = date(request.getString("checkIn")), out = date(request.getString("checkOut"));
			nights = TimeUnit.MILLISECONDS.toDays(out.getTime() - in.getTime());
			available = free(hotel, in, out) >= rooms(request);
		}
		long units = nights * rooms(request);
		JSONArray offers = new JSONArray();
		for (int i = 0; i < hotel.getJSONArray("offers").length(); i++) {
			JSONArray offer = hotel.getJSONArray("offers").getJSONArray(i);
			offers.put(new JSONObject().put("oward", offer.getInt(0)).put("price", offer.getInt(1)));
		}
		long price = hotel.getLong("price") * units, toPay = offers.getJSONObject(0).getLong("price") * units;
		JSONObject room = new JSONObject().put("roomName", hotel.getString("roomName")).put("hotelRoomTypeId", hotel.getString("hotelId") + "-1")
				.put("bedding", hotel.getString("bedding"));
		JSONObject detail = new JSONObject().put("name", hotel.getString("name"))
				.put("city", city(rewards, hotel.getString("city")).getString("place_location")).put("images", hotel.getJSONArray("images"))
				.put("avgPriceInReward", offers.getJSONObject(0).getInt("oward")).put("price", String.valueOf(price))
				.put("priceToPay", String.valueOf(toPay)).put("origional_price", String.valueOf(price))
				.put("saveAmount", String.valueOf(price - toPay)).put("percentDiscount", String.valueOf(100 * (price - toPay) / price))
				.put("roomData", new JSONObject().put("rooms", new JSONArray().put(room))).put("isAvailable", available)
				.put("description", hotel.getString("description")).put("good_to_know_list", hotel.getJSONArray("good_to_know_list"))
				.put("unlockRewards", hotel.getInt("unlockRewards")).put("offer_prices", offers)
				.put("isLockedFourth", offers.length() > 3 && server.account(request).getLong("rewards") < hotel.getInt("unlockRewards"));
		return new JSONObject().put("flag", true).put("msg", available ? "" : error == null ? "No room free for these dates." : error)
				.put("hotel_id", hotel.getString("id")).put("hotel", detail);
	}

	/** The airlines (those flying to the city named, when one is), each with its mile packages and prices. */
	private static JSONObject airlines(JSONObject rewards, String city) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject airline : each(rewards.getJSONArray("airlines"))) {
			if (city == null || contains(airline.getJSONArray("cities"), city)) {
				list.put(airlineItem(airline).put("miles", airline.getJSONArray("miles")).put("prices", airline.getJSONArray("prices")));
			}
		}
		return GameServer.reply(true, list.length() == 0 ? "No airline flies there." : "").put("air_mile_data", list);
	}

	private static JSONObject airlineAvailability(JSONObject rewards, JSONObject request) throws JSONException {
		JSONObject airline = find(rewards.getJSONArray("airlines"), "id", request.optString("airline_id"));
		if (airline == null || !contains(airline.getJSONArray("prices"), request.optString("price"))) {
			return GameServer.reply(false, "This package is not available.");
		}
		int k = 0;
		while (!airline.getJSONArray("prices").getString(k).equals(request.getString("price"))) {
			k++;
		}
		return GameServer.reply(true, "").put("air_mile_data", new JSONArray().put(airlineItem(airline)
				.put("miles", airline.getJSONArray("miles").getString(k)).put("price", request.getString("price"))
				.put("priceInReward", String.valueOf(owards(rewards, request.getString("price"))))));
	}

	private static JSONObject bookHotel(GameServer server, JSONObject rewards, JSONObject request) throws JSONException {
		JSONObject hotel = find(rewards.getJSONArray("hotels"), "id", request.optString("hotel_id"));
		String error = hotel == null ? "Unknown hotel." : dates(request);
		if (error == null) {
			error = missing(request, "traveler_name", "email");
		}
		if (error == null && request.optLong("selectedPrice") > 0) {
			error = missing(request, "card_id", "bill_street1", "bill_city", "bill_state", "bill_zip");
		}
		Date in = null, out = null;
		if (error == null) {
			in = date(request.getString("checkIn"));
			out = date(request.getString("checkOut"));
			if (free(hotel, in, out) < rooms(request)) {
				error = "This hotel is not available in selected date";
			}
		}
		JSONObject reply = pay(server, request, error, request.optLong("selectedOward"),
				"Your stay at " + (hotel == null ? "" : hotel.getString("name")) + " from " + request.optString("checkIn") + " to "
						+ request.optString("checkOut") + " is booked.");
		if (reply.getBoolean("flag")) {
			stays.add(new Stay(hotel.getString("id"), in, out, rooms(request)));
		}
		return reply;
	}

	/** Deducts the owards from the account unless there is an error or too few; answers flag, msg and the owards left. */
	private static JSONObject pay(GameServer server, JSONObject request, String error, long cost, String done) throws JSONException {
		String id = request.optString("device_id");
		JSONObject account = server.find("device_id", id);
		if (account == null) {
			account = server.account(new JSONObject().put("uid", id));
		}
		long left = account.getLong("rewards");
		if (error == null && left < cost) {
			error = "You don't have enough owards: " + cost + " needed, " + left + " left.";
		}
		if (error != null) {
			return GameServer.reply(false, error).put("rewards", left);
		}
		account.put("rewards", left - cost);
		bookings++;
		return GameServer.reply(true, done + " Confirmation BV" + (1000 + bookings) + ".").put("rewards", left - cost);
	}

	private static JSONObject hotelItem(JSONObject rewards, JSONObject hotel) throws JSONException {
		return new JSONObject().put("_id", GameServer.id(hotel.getString("id"))).put("name", hotel.getString("name"))
				.put("star_level", hotel.getString("star_level")).put("images", hotel.getJSONArray("images"))
				.put("priceInReward", String.valueOf(hotel.getJSONArray("offers").getJSONArray(0).getInt(0)));
	}

	private static JSONObject airlineItem(JSONObject airline) throws JSONException {
		return new JSONObject().put("_id", GameServer.id(airline.getString("id"))).put("name", airline.getString("name"))
				.put("star_level", airline.getString("star_level")).put("images", airline.getJSONArray("images"));
	}

	private static JSONObject giftItem(JSONObject card) throws JSONException {
		return new JSONObject().put("name", card.getString("name")).put("vendorCode", card.getString("vendorCode"))
				.put("images", card.getJSONArray("images")).put("prices", card.getJSONArray("prices"));
	}

	/** The owards a package of this dollar value costs. */
	private static long owards(JSONObject rewards, String dollars) throws JSONException {
		return Math.round(Double.parseDouble(dollars) * rewards.getInt("owardsPerDollar"));
	}

	/** Rooms of the hotel free on every night of the stay. */
	private static int free(JSONObject hotel, Date in, Date out) throws JSONException {
		int free = hotel.getInt("rooms");
		for (Date night = in; night.before(out); night = new Date(night.getTime() + TimeUnit.DAYS.toMillis(1))) {
			int taken = 0;
			for (Stay stay : stays) {
				if (stay.hotel.equals(hotel.getString("id")) && !night.before(stay.in) && night.before(stay.out)) {
					taken += stay.rooms;
				}
			}
			free = Math.min(free, hotel.getInt("rooms") - taken);
		}
		return free;
	}

	/** Why the stay asked cannot be, or null: dates MM/dd/yyyy, check-in before check-out, at most 30 nights, at least one room. */
	private static String dates(JSONObject request) {
		Date in = date(request.optString("checkIn")), out = date(request.optString("checkOut"));
		if (in == null || out == null) {
			return "Dates must be MM/dd/yyyy.";
		}
		if (!in.before(out) || TimeUnit.MILLISECONDS.toDays(out.getTime() - in.getTime()) > 30) {
			return "Invalid Date Range Selection";
		}
		return rooms(request) < 1 ? "At least one room." : null;
	}

	private static int rooms(JSONObject request) {
		try {
			return Integer.parseInt(request.optString("roomCount", "1"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Date date(String text) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String missing(JSONObject request, String... keys) {
		for (String key : keys) {
			if (request.optString(key).trim().isEmpty()) {
				return "Missing " + key + ".";
			}
		}
		return null;
	}

	/** A city by its name or its place_location. */
	private static JSONObject city(JSONObject rewards, String name) throws JSONException {
		JSONObject city = find(rewards.getJSONArray("cities"), "name", name);
		return city != null ? city : find(rewards.getJSONArray("cities"), "place_location", name);
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (JSONObject item : each(list)) {
			if (item.getString(key).equalsIgnoreCase(value)) {
				return item;
			}
		}
		return null;
	}

	private static boolean contains(JSONArray list, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getString(i).equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private static List<JSONObject> each(JSONArray list) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			items.add(list.getJSONObject(i));
		}
		return items;
	}
}
