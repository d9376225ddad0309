/*
 * Part of the game-server stand-in (see GameServer): joining with Facebook or an e-mail and password,
 * e-mail login and password reset, the chips won by sharing, the terms and privacy texts, feedback,
 * and the Facebook Graph profile ("me") that Login asks for with the session's access token.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SocialEndpoints {

	static void register(final GameServer server) {
		server.on("me", request -> profile(server, request.optString("access_token")));
		server.on("userSignUpFb", request -> signUpFb(server, request));
		server.on("userSignUp", request -> signUp(server, request));
		server.on("userEmailLogin", request -> {
			JSONObject account = server.find("email", request.optString("email"));
			if (account == null || !account.has("password")
					|| !account.getString("password").equals(request.optString("password"))) {
				return GameServer.reply(false, "Wrong e-mail or password");
			}
			return GameServer.reply(true, "Welcome back").put("user_data", AccountEndpoints.userData(account));
		});
		server.on("forgotPassword", request -> {
			JSONObject account = server.find("email", request.optString("email"));
			if (account == null || !account.has("password")) {
				return GameServer.reply(false, "No account is registered with " + request.optString("email"));
			}
			account.put("passwordReset", true);
			return GameServer.reply(true, "A link to reset your password was sent to " + account.getString("email"));
		});
		server.on("shareAndWinChips", request -> {
			JSONObject account = server.account(request);
			JSONObject share = server.data.getJSONObject("share");
			account.put("chips", account.getLong("chips") + share.getLong("chips"));
			account.put("rewards", account.getLong("rewards") + share.getLong("rewards"));
			account.put("shares", account.optInt("shares") + 1);
			return new JSONObject().put("chips", account.getLong("chips")).put("rewards", account.getLong("rewards"))
					.put("msg", "You won " + share.getLong("chips") + " chips for sharing");
		});
		server.on("getTermsOfService", request -> new JSONObject().put("description", server.data.getString("terms")));
		server.on("getPrivacyData", request -> new JSONObject().put("description", server.data.getString("privacy")));
		server.on("feedback", request -> {
			JSONObject account = server.account(request);
			if (request.optString("text").trim().isEmpty()) {
				return GameServer.reply(false, "Empty feedback");
			}
			if (!account.has("feedback")) {
				account.put("feedback", new JSONArray());
			}
			account.getJSONArray("feedback").put(new JSONObject().put("text", request.getString("text"))
					.put("email", request.optString("email")));
			return GameServer.reply(true, "Thanks for your feedback");
		});
	}

	/** The Graph profile of the Facebook user whose session has this token, as the stand-in SDK gives it. */
	private static JSONObject profile(GameServer server, String token) throws JSONException {
		JSONObject user = server.data.getJSONObject("facebookUsers").optJSONObject(token);
		if (user == null) {
			return new JSONObject().put("error", new JSONObject().put("message", "Invalid OAuth access token"));
		}
		return new JSONObject(user.toString());
	}

	/** Joins the account with the Facebook profile the app holds; a profile joins one account only. */
	private static JSONObject signUpFb(GameServer server, JSONObject request) throws JSONException {
		JSONObject account = server.account(request);
		String fbId = request.optString("fb_profile_id");
		if (fbId.isEmpty()) {
			return GameServer.reply(false, "Log in with Facebook to join");
		}
		JSONObject other = server.find("fb_profile_id", fbId);
		if (other != null && other != account && other.optBoolean("joined")) {
			return GameServer.reply(false, "This Facebook account has already joined");
		}
		for (String key : new String[] { "fb_profile_id", "first_name", "last_name", "email", "gender", "birth_date" }) {
			if (!request.optString(key).isEmpty()) {
				account.put(key, request.getString(key));
			}
		}
		account.put("joined", true);
		return GameServer.reply(true, "Welcome to BrideVia rewards").put("user_data", AccountEndpoints.userData(account));
	}

	/** Joins the account with an e-mail and password; an e-mail is registered once. */
	private static JSONObject signUp(GameServer server, JSONObject request) throws JSONException {
		JSONObject account = server.account(request);
		String email = request.optString("email");
		if (email.isEmpty() || request.optString("password").isEmpty()) {
			return GameServer.reply(false, "E-mail and password are needed");
		}
		if (server.find("email", email) != null) {
			return GameServer.reply(false, "This e-mail is already registered");
		}
		account.put("email", email).put("password", request.getString("password")).put("joined", true);
		return GameServer.reply(true, "Welcome to BrideVia rewards").put("user_data", AccountEndpoints.userData(account));
	}
}
