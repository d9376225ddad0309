package utils;

import android.util.Log;

/** The app's debug log. */
public class Logger {

	public static void Print(String message) {
		Log.d("BrideVia", String.valueOf(message));
	}
}
