/*
 * Wraps one SharedPreferences file, named bridevia, in static getters and setters, each tied to
 * its own key. init has to run before any of them, since prefs is null until then. Each setter
 * opens its own edit and commits it at once. Unset strings read as empty, numbers as 0, and flags
 * as false, except the how-to-play flag.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's data kept between runs, in the app's SharedPreferences. BrideViaApp hands it the
 * context before any screen starts; the defaults are the ones the screens compare against.
 */
public class PreferenceData {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		// MODE_PRIVATE limits the file to this app.
		prefs = context.getSharedPreferences("bridevia", Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		// An unset key answers the empty string; BookScreen checks for this before prefilling the
		// email.
		return prefs.getString(key, "");
	}

	private static void put(String key, String value) {
		// commit writes synchronously before returning, so a read straight after the setter sees
		// the new value.
		prefs.edit().putString(key, value).commit();
	}

	private static void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static String GetUserConnectId() { return get("user_connect_id"); }
	public static void SetUserConnectId(String id) { put("user_connect_id", id); }
	public static String GetDeviceID() { return get("device_id"); }
	public static void SetDeviceID(String id) { put("device_id", id); }
	public static String GetGCMID() { return get("gcm_id"); }
	public static void SetGCMID(String id) { put("gcm_id", id); }
	public static String GetLoginType() { return get("login_type"); }
	public static void SetLoginType(String type) { put("login_type", type); }
	public static String GetFBId() { return get("fb_id"); }
	public static void SetFBId(String id) { put("fb_id", id); }
	public static String GetUserFirstName() { return get("first_name"); }
	public static void SetUserFirstName(String name) { put("first_name", name); }
	public static String GetUserLastName() { return get("last_name"); }
	public static void SetUserLastName(String name) { put("last_name", name); }
	public static String GetUserEmail() { return get("email"); }
	public static void SetUserEmail(String email) { put("email", email); }
	public static String GetUserGender() { return get("gender"); }
	public static void SetUserGender(String gender) { put("gender", gender); }
	public static String GetUserDOB() { return get("dob"); }
	public static void SetUserDOB(String dob) { put("dob", dob); }
	public static void SetRelatioinship(String value) { put("relationship", value); }
	public static void SetMusic(String value) { put("music", value); }
	public static void SetAlbums(String value) { put("albums", value); }
	public static void SetLike(String value) { put("likes", value); }
	public static void SetFavoriteAthlet(String value) { put("favorite_athletes", value); }
	public static void SetFavTeams(String value) { put("favorite_teams", value); }
	/** The daily notification's text, for NotifyUser. */
	public static String GetMessage() { return get("message"); }
	public static void SetMessage(String message) { put("message", message); }

	/**
	 * Balances are longs under the keys chips and rewards. The setters replace a balance and do
	 * not add to it.
	 */
	public static long GetChips() { return prefs.getLong("chips", 0); }
	public static void SetChips(long chips) { prefs.edit().putLong("chips", chips).commit(); }
	public static long GetReward() { return prefs.getLong("rewards", 0); }
	public static void SetReward(long rewards) { prefs.edit().putLong("rewards", rewards).commit(); }

	/** True while the user must still join (userConnect's showflag). */
	public static boolean GetUserJoin() { return prefs.getBoolean("user_join", false); }
	public static void SetUserJoin(boolean join) { put("user_join", join); }
	/**
	 * HomeActivity sets this flag before opening the daily wheel, so the wheel is not opened again
	 * while the flag stays true.
	 */
	public static boolean isPlayedRoundSpin() { return prefs.getBoolean("played_round_spin", false); }
	public static void setPlayedRoundSpin(boolean played) { put("played_round_spin", played); }
	public static boolean GetMute() { return prefs.getBoolean("mute", false); }
	public static void SetMute(boolean mute) { put("mute", mute); }
	/**
	 * setFull only ever stores true; HomeActivity's onResume turns ads off while it holds.
	 */
	public static boolean isFull() { return prefs.getBoolean("full", false); }
	public static void setFull() { put("full", true); }
	/**
	 * The only flag whose default is true, so how-to-play shows until false is stored.
	 */
	public static boolean ShowHowtoplay() { return prefs.getBoolean("how_to_play", true); }
	public static void setHowtoplay(boolean show) { put("how_to_play", show); }
}
