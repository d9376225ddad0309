/*
 * Part of the game-server stand-in (see GameServer): the slot game. Its reels, pay table, paylines
 * and offers are data.json's "play". A grid is 7 rows of 5 reels, row-major; rows 2 to 4 show, and a
 * payline gives each reel's shown row (0 to 2). A line pays when its leftmost reels match: "d" (the
 * devil) takes chips, "e" (the angel) gives owards, the others give chips; the pay table's value is
 * per chip bet on the line, owards are paid as they stand.
 */
package server;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlayEndpoints {

	private static final Random random = new Random();

	static void register(final GameServer server) {
		server.on("getSlotArray", request -> {
			JSONObject account = server.account(request);
			JSONArray grid = spinGrid(server, new JSONArray(), new JSONArray());
			return new JSONObject().put("flag", true).put("progress", progress(server, account)).put("slotInitial", grid);
		});
		server.on("getSpin", request -> spin(server, request));
		server.on("getPayTable", request -> new JSONObject().put("paytable", play(server).getJSONArray("paytable")));
		server.on("getUserChipReward", request -> {
			JSONObject account = server.account(request);
			return new JSONObject().put("chips", String.valueOf(account.getLong("chips")))
					.put("rewards", String.valueOf(account.getLong("rewards")));
		});
		server.on("showVideoToEarnReward", request -> {
			JSONObject account = server.account(request);
			int reward = play(server).getInt("videoReward");
			account.put("rewards", account.getLong("rewards") + reward);
			return new JSONObject().put("rewards", account.getLong("rewards")).put("chips", account.getLong("chips"))
					.put("msg", "You earned " + reward + " owards for watching the video");
		});
	}

	private static JSONObject play(GameServer server) throws JSONException {
		return server.data.getJSONObject("play");
	}

	/** 10 to 100: how far the account is through the current round of spins. */
	private static int progress(GameServer server, JSONObject account) throws JSONException {
		int every = play(server).getJSONObject("offers").getInt("everySpins");
		long step = account.optLong("spins") % every;
		return (int) ((step == 0 ? every : step) * 100 / every);
	}

	/** A new grid: the locked reels' columns kept from the old one, each other reel at a random stop of its strip. */
	private static JSONArray spinGrid(GameServer server, JSONArray old, JSONArray lock) throws JSONException {
		JSONArray strips = play(server).getJSONArray("strips");
		String[] cells = new String[35];
		for (int reel = 0; reel < 5; reel++) {
			boolean locked = false;
			for (int i = 0; i < lock.length(); i++) {
				locked |= lock.getString(i).equals(String.valueOf(reel));
			}
			String strip = strips.getString(reel);
			int stop = random.nextInt(strip.length());
			for (int row = 0; row < 7; row++) {
				cells[row * 5 + reel] = locked && old.length() == 35 ? old.getString(row * 5 + reel)
						: String.valueOf(strip.charAt((stop + row) % strip.length()));
			}
		}
		return new JSONArray(cells);
	}

	private static JSONObject spin(GameServer server, JSONObject request) throws JSONException {
		JSONObject account = server.account(request);
		JSONObject play = play(server);
		JSONObject offers = play.getJSONObject("offers");
		JSONObject locks = server.data.getJSONObject("connect").getJSONObject("config_data");
		JSONArray lock = request.getJSONArray("lock");
		int bet = Integer.parseInt(request.getString("spin_chips"));
		int lines = Integer.parseInt(request.getString("spin_payline"));
		// The app takes each lock's fee when the reel is locked and the newest fee again with the bet.
		long fees = 0;
		for (int i = 1; i <= lock.length(); i++) {
			fees += locks.getInt("lock" + i);
		}
		long cost = (long) bet * lines + (lock.length() > 0 ? locks.getInt("lock" + lock.length()) : 0);
		long chips = account.getLong("chips");
		JSONObject reply = new JSONObject().put("isAngel", false).put("isDevil", false);
		if (chips - fees < cost) {
			offer(reply, "spinCountOfferPopupShow", "spinCountOfferData", chips < offers.getLong("saleChips"), offers, "spinCount");
			offer(reply, "rewardBalOfferPopupShow", "rewardBalOfferData",
					account.getLong("rewards") < offers.getLong("lowRewards"), offers, "rewardBal");
			reply.put("chipsBalOfferPopupShow", false);
			return reply.put("chips", String.valueOf(chips - fees));
		}
		JSONArray grid = spinGrid(server, request.getJSONArray("slotInitial"), lock);
		JSONArray paylines = play.getJSONArray("paylines");
		JSONArray won = new JSONArray();
		int winChips = 0, loseChips = 0, winRewards = 0;
		for (int no = 1; no <= Math.min(lines, paylines.length()); no++) {
			JSONArray line = paylines.getJSONArray(no - 1);
			String object = grid.getString((line.getInt(0) + 2) * 5);
			int match = 1;
			while (match < 5 && grid.getString((line.getInt(match) + 2) * 5 + match).equals(object)) {
				match++;
			}
			int pay = pays(play.getJSONArray("paytable"), object, match);
			if (pay == 0) {
				continue;
			}
			JSONArray row = new JSONArray();
			for (int reel = 0; reel < match; reel++) {
				row.put(line.getInt(reel));
			}
			won.put(new JSONObject().put("no", no).put("object", object).put("match", match).put("row", row));
			if (object.equals("d")) {
				loseChips += pay * bet;
				reply.put("isDevil", true);
			} else if (object.equals("e")) {
				winRewards += pay;
				reply.put("isAngel", true);
			} else {
				winChips += pay * bet;
			}
		}
		chips = Math.max(0, chips - fees - cost + winChips - loseChips);
		long rewards = account.getLong("rewards") + winRewards;
		account.put("chips", chips).put("rewards", rewards).put("spins", account.optLong("spins") + 1);
		offer(reply, "spinCountOfferPopupShow", "spinCountOfferData", account.getLong("spins") % offers.getInt("everySpins") == 0,
				offers, "spinCount");
		offer(reply, "rewardBalOfferPopupShow", "rewardBalOfferData", rewards < offers.getLong("lowRewards"), offers, "rewardBal");
		offer(reply, "chipsBalOfferPopupShow", "chipsdBalOfferData", chips < offers.getLong("lowChips"), offers, "chipsBal");
		return reply.put("paylineWin", new JSONObject().put("flag", won.length() > 0).put("payline_data", won))
				.put("spinedSlot", grid).put("progress", progress(server, account)).put("win_chips", winChips)
				.put("lose_chips", loseChips).put("win_rewards", winRewards).put("rewards", rewards)
				.put("chips", String.valueOf(chips));
	}

	private static void offer(JSONObject reply, String flag, String key, boolean show, JSONObject offers, String name)
			throws JSONException {
		reply.put(flag, show);
		if (show) {
			reply.put(key, offers.getJSONObject(name));
		}
	}

	/** The pay table's value for this many of the object in a row, 0 when it pays nothing. */
	private static int pays(JSONArray paytable, String object, int match) throws JSONException {
		for (int i = 0; i < paytable.length(); i++) {
			JSONObject entry = paytable.getJSONObject(i);
			if (entry.getString("object").equals(object) && entry.getString("match").equals(String.valueOf(match))) {
				return Integer.parseInt(entry.getString("chips"));
			}
		}
		return 0;
	}
}
