/*
 * Part of the game-server stand-in (see GameServer): the daily bonus wheel and its share, and the
 * home screen's offers: chips for a watched video, the join popup's chips and owards, the free
 * gift on joining and the welcome of an account migrated from an older game.
 */
package server;

import java.time.LocalDate;

import org.json.JSONException;
import org.json.JSONObject;

class BonusEndpoints {

	static void register(final GameServer server) {
		server.on("roundSpin", request -> roundSpin(server, request));
		server.on("shareAtRoundSpin", request -> {
			JSONObject account = server.account(request);
			String today = LocalDate.now().toString();
			if (!today.equals(account.optString("roundSpinDay"))) {
				return GameServer.reply(false, "Spin the daily bonus wheel first");
			}
			if (today.equals(account.optString("roundSpinShareDay"))) {
				return GameServer.reply(false, "Today's bonus was already shared");
			}
			account.put("roundSpinShareDay", today);
			return credit(account, server.data.getJSONObject("dailyBonus").getJSONObject("share"), "for sharing");
		});
		server.on("showVideoToEarnChips", request -> credit(server.account(request),
				server.data.getJSONObject("videoToEarnChips"), "for watching the video"));
		server.on("updateJoinPopupRewardChips", request -> {
			JSONObject account = server.account(request);
			if (account.optBoolean("joinPopupRewarded")) {
				return GameServer.reply(false, "The join bonus was already given");
			}
			account.put("joinPopupRewarded", true);
			return credit(account, server.data.getJSONObject("joinPopup"), "for joining");
		});
	}

	/** Credits the wheel's prize to the balance named, once a day for the account. */
	private static JSONObject roundSpin(GameServer server, JSONObject request) throws JSONException {
		JSONObject account = server.account(request);
		String today = LocalDate.now().toString();
		String product = request.getString("product");
		if (!product.equals("chips") && !product.equals("rewards")) {
			throw new JSONException("no product " + product);
		}
		if (today.equals(account.optString("roundSpinDay"))) {
			return GameServer.reply(false, "You already spun the wheel today, come back tomorrow");
		}
		account.put("roundSpinDay", today);
		JSONObject prize = new JSONObject().put(product, request.getLong("val"));
		return credit(account, prize, "on the daily bonus wheel");
	}

	/** Adds the chips and rewards given to the account; answers the new balances and what was won. */
	private static JSONObject credit(JSONObject account, JSONObject gift, String why) throws JSONException {
		long chips = gift.optLong("chips"), rewards = gift.optLong("rewards");
		account.put("chips", account.getLong("chips") + chips);
		account.put("rewards", account.getLong("rewards") + rewards);
		String won = chips > 0 ? chips + " chips" + (rewards > 0 ? " and " + rewards + " owards" : "") : rewards + " owards";
		return new JSONObject().put("msg", "You won " + won + " " + why).put("chips", account.getLong("chips"))
				.put("rewards", account.getLong("rewards"));
	}

	/**
	 * Adds to userConnect's reply (see AccountEndpoints) the home screen's popups: the join popup
	 * and the free gift while the account has not joined (the join popup until its bonus is
	 * taken), and the migration of a device listed in data.json's "migrants", once an account.
	 */
	static void connect(GameServer server, JSONObject account, JSONObject reply) throws JSONException {
		boolean joined = account.optBoolean("joined");
		JSONObject join = server.data.getJSONObject("joinPopup");
		reply.put("joinPopupShow", !joined && !account.optBoolean("joinPopupRewarded"));
		reply.put("joinHeaderText", join.getString("headerText")).put("joinBtnText1", join.getString("btnText1"))
				.put("joinBtnText2", join.getString("btnText2")).put("joinChips", join.getInt("chips"))
				.put("joinRewards", join.getInt("rewards"));
		reply.put("free_gift_on_join_show", !joined);
		JSONObject migrant = server.data.getJSONObject("migrants").optJSONObject(account.optString("device_id"));
		if (migrant != null && !account.optBoolean("migrated")) {
			account.put("migrated", true);
			account.put("chips", account.getLong("chips") + migrant.getLong("chips"));
			account.put("rewards", account.getLong("rewards") + migrant.getLong("rewards"));
			reply.put("user_data", AccountEndpoints.userData(account));
			reply.put("isMigrantFlag", "true").put("migrantChips", String.valueOf(migrant.getLong("chips")))
					.put("migrantRewards", String.valueOf(migrant.getLong("rewards")));
		}
	}
}
