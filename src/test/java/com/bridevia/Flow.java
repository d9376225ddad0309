package com.bridevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;
import utils.PreferenceData;

/** Drives the app as its user does, against the game-server stand-in on this machine. */
public final class Flow {

	private static GameServer server;

	/**
	 * Readies the phone and returns the stand-in server, started once; the app (and its Facebook
	 * profile request) is pointed at it before ServiceManager loads.
	 */
	public static synchronized GameServer start() throws Exception {
		if (server == null) {
			server = GameServer.start(0);
			System.setProperty("bridevia.server", server.url());
			System.setProperty("bridevia.graph", server.url());
		}
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		return server;
	}

	/** Gives this phone an id, as a real one has. */
	public static void device(String id) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/** A returning guest who spun today's wheel, stored on this phone: Login connects it and takes it home. */
	public static HomeActivity home(JSONObject account) throws Exception {
		account.put("tc", true).put("roundSpinDay", LocalDate.now().toString());
		PreferenceData.SetDeviceID(account.getString("device_id"));
		PreferenceData.SetUserConnectId(account.getString("uid"));
		Robolectric.buildActivity(Login.class).setup();
		return next(HomeActivity.class);
	}

	/** Runs the main looper until the condition holds: replies arrive from other threads. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen the app starts and gives its intent. */
	public static Intent started() {
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the next screen the app starts, checks it is of this type, and shows it. */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
		Intent started = started();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup();
	}

	public static <T extends Activity> T next(Class<T> type) {
		return nextController(type).get();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
