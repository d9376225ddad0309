/*
 * Part of the game-server stand-in (see GameServer): connecting a device or a Facebook user to its
 * account, the terms it must accept, and the daily notification.
 */
package server;

import java.time.LocalDate;

import org.json.JSONException;
import org.json.JSONObject;

class AccountEndpoints {

	static void register(final GameServer server) {
		server.on("dailyNotification", request -> new JSONObject().put("notification_data",
				server.data.getJSONObject("dailyNotification")));
		server.on("getTCData", request -> new JSONObject().put("description", server.data.getString("terms")));
		server.on("userConnect", request -> connect(server, request));
		server.on("isShowFbTc", request -> {
			server.account(request).put("tc", true);
			return GameServer.reply(true, "terms accepted");
		});
	}

	/**
	 * Finds the account by its Facebook id, else a joined one by its e-mail, else by the device, or
	 * makes it; answers its state.
	 */
	private static JSONObject connect(GameServer server, JSONObject request) throws JSONException {
		JSONObject account = server.find("fb_profile_id", request.optString("fb_profile_id"));
		if (account == null) {
			// An account joined with this e-mail (a login from another device's guest account).
			account = server.find("email", request.optString("email"));
			if (account != null && !account.optBoolean("joined")) {
				account = null;
			}
		}
		if (account == null) {
			account = server.find("device_id", request.optString("device_id"));
		}
		if (account == null) {
			account = server.newAccount();
			account.put("device_id", request.optString("device_id"));
		}
		for (String key : new String[] { "fb_profile_id", "first_name", "last_name", "email", "gender", "deviceToken" }) {
			if (!request.optString(key).isEmpty()) {
				account.put(key, request.getString(key));
			}
		}
		account.put("user_type", request.optString("user_type"));
		JSONObject reply = new JSONObject(server.data.getJSONObject("connect").toString());
		reply.put("flag", true);
		reply.put("showflag", !account.optBoolean("joined"));
		reply.put("user_data", userData(account));
		reply.put("isMigrantFlag", "false");
		// The auto-spin special offer goes to an account that has not bought it.
		boolean autoSpinOffer = !account.optBoolean("autoSpinBought");
		reply.put("autoSpinOfferPopupShow", autoSpinOffer);
		if (autoSpinOffer) {
			reply.put("autoSpinOfferData", server.data.getJSONObject("play").getJSONObject("offers").getJSONObject("autoSpin"));
		}
		BonusEndpoints.connect(server, account, reply);
		reply.put("isShowsTC", account.optBoolean("tc"));
		reply.put("isPlayedRoundSpin", LocalDate.now().toString().equals(account.optString("roundSpinDay")));
		return reply;
	}

	/** The user_data object of the connect and sign-up replies: id, chips (as digits) and owards. */
	static JSONObject userData(JSONObject account) throws JSONException {
		return new JSONObject().put("_id", GameServer.id(account.getString("uid")))
				.put("chips", String.valueOf(account.getLong("chips"))).put("rewards", account.getLong("rewards"));
	}
}
