/*
 * Part of the game-server stand-in (see GameServer): the chips and owards stores, crediting what the
 * player bought in the store or from the game's offers, and the ad-free purchase and its restore.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreEndpoints {

	static void register(final GameServer server) {
		server.on("getChipStore", request -> new JSONObject().put("chipstore", server.data.getJSONArray("chipstore")));
		server.on("getRewardStore", request -> new JSONObject().put("rewardstore", server.data.getJSONArray("rewardstore")));
		server.on("buy", request -> buy(server, request));
		server.on("restore_adds", request -> {
			JSONObject account = server.account(request);
			account.put("adFree", true);
			return balances(GameServer.reply(true, "Ads removed"), account);
		});
	}

	/** Credits the pack named by its id (or the purchase's sku) to the account; answers the balances. */
	private static JSONObject buy(GameServer server, JSONObject request) throws JSONException {
		JSONObject account = server.account(request);
		String product = request.optString("product");
		String sku = new JSONObject(request.optString("pure_data", "{}")).optString("productId");
		if (product.equals("remove_adds")) {
			boolean known = sku.equals(server.data.getString("removeAdsSku"));
			account.put("adFree", known || account.optBoolean("adFree"));
			return balances(GameServer.reply(known, known ? "Ads removed" : "Unknown product"), account);
		}
		if (product.equals("offers")) {
			JSONObject offers = server.data.getJSONObject("play").getJSONObject("offers");
			for (String name : new String[] { "spinCount", "rewardBal", "chipsBal", "autoSpin" }) {
				JSONObject offer = offers.getJSONObject(name);
				if (offer.getJSONObject("_id").getString("$id").equals(request.optString("product_id"))
						|| offer.getString("sku").equals(sku)) {
					account.put("chips", account.getLong("chips") + offer.getLong("chips"));
					account.put("rewards", account.getLong("rewards") + offer.getLong("rewards")).put(name + "Bought", true);
					return balances(GameServer.reply(true, offer.getString("headerText") + " bought"), account);
				}
			}
		}
		String field = product.equals("chips") ? "chips" : "rewards";
		JSONArray store = server.data.getJSONArray(product.equals("chips") ? "chipstore" : "rewardstore");
		for (int i = 0; i < store.length(); i++) {
			JSONObject pack = store.getJSONObject(i);
			if (pack.getJSONObject("_id").getString("$id").equals(request.optString("product_id"))
					|| pack.getString("sku").equals(sku)) {
				long amount = Long.parseLong(pack.getString(field));
				account.put(field, account.getLong(field) + amount);
				return balances(GameServer.reply(true, amount + (field.equals("chips") ? " chips" : " Owards") + " added"), account);
			}
		}
		return balances(GameServer.reply(false, "Unknown product"), account);
	}

	private static JSONObject balances(JSONObject reply, JSONObject account) throws JSONException {
		return reply.put("chips", account.getLong("chips")).put("rewards", account.getLong("rewards"));
	}
}
