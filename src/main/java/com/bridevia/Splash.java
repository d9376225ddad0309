/*
 * Launch screen that prepares shared state and hands over to Login after 2000 ms. It requests the
 * daily notification and fills the SelectedIn fields of Parameters with a date 15 days ahead and
 * the SelectedOut fields with 16 days ahead. It registers with GCM when no registration id is
 * stored. When the notification reply reaches handler, Alarm parses its time and message and
 * schedules a daily repeating broadcast to NotifyUser.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.NotifyUser;
import utils.Parameters;
import utils.PreferenceData;

public class Splash extends Activity {
	Handler			handler;
	String			data;
	Context			context;
	IntentFilter	mOnRegisteredFilter;
	AlarmManager	am;
	PendingIntent	mAlarmSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		initHandler();
		ServiceManager.getDailyNotification(handler);

		// Calendar.add rolls over month and year, so from day 20 of a 31-day month the in-date is
		// day 4 of the next month; MONTH is zero-based, and the out-date is always one day later.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, 15);
		Parameters.SelectedInDay = calendar.get(Calendar.DAY_OF_MONTH);
		Parameters.SelectedInMonth = calendar.get(Calendar.MONTH);
		Parameters.SelectedInYear = calendar.get(Calendar.YEAR);

		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(new Date());
		calendar1.add(Calendar.DAY_OF_MONTH, 16);
		Parameters.SelectedOutDay = calendar1.get(Calendar.DAY_OF_MONTH);
		Parameters.SelectedOutMonth = calendar1.get(Calendar.MONTH);
		Parameters.SelectedOutYear = calendar1.get(Calendar.YEAR);

		GCMRegistar();

		// Login opens after 2000 ms whether or not the notification reply or GCM registration has
		// finished; finish drops the splash from the back stack.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent i = new Intent(Splash.this, Login.class);
				startActivity(i);
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
				finish();

			}
		}, 2000);
	}

	/**
	 * Stores the id from the registration_id extra in PreferenceData; any exception is only
	 * printed.
	 */
	private class GCMReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				String regId = intent.getStringExtra("registration_id");
				PreferenceData.SetGCMID(regId);
				System.out.println("gcm id::" + regId);
				Log.v("Notify", "onReceive: " + intent.getAction());
			}
			catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	private void GCMRegistar() {
		try {
			mOnRegisteredFilter = new IntentFilter();
			mOnRegisteredFilter.addAction("com.bridevia.ON_REGISTERED");
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			// Registers only when both GCMRegistrar and PreferenceData hold an empty id; if
			// checkDevice or checkManifest throws, the catch skips registration.
			if (GCMRegistrar.getRegistrationId(this).equals("") && PreferenceData.GetGCMID().equals("")) {
				GCMRegistrar.register(Splash.this, "YOUR_GCM_SENDER_ID");
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == Response.GETDAILYNOTIFICATION) {
					System.out.println("got responseeeee");
					// The raw reply is kept in data for Alarm to parse.
					data = msg.obj.toString();
					Alarm();
				}

				return false;
			}
		});
	}

	private void Alarm() {
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		String[] time = null;
		String msg = null;
		try {

			JSONObject responce = new JSONObject(data);
			// sentTime is read as hours and minutes split on a colon: 08:30 gives time[0] as 08
			// and time[1] as 30.
			time = responce.getJSONObject("notification_data").getString("sentTime").split(":");
			msg = responce.getJSONObject("notification_data").getString("msg");
			Parameters.MESSAGE = msg;
			PreferenceData.SetMessage(msg);

			System.out.println("time:hours::" + time[0]);
			System.out.println("time:minites::" + time[1]);
			System.out.println("msg::::" + msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		// No usable time in the response, so no alarm can be scheduled
		if (time == null) {
			return;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Keeps today's date and the current seconds, replacing only hour and minute, so 08:30
		// parses to 8 and 30 for today.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));

		Intent intent = new Intent(Splash.this, NotifyUser.class);
		// FLAG_NO_CREATE yields null when no PendingIntent with request code 0 exists, so the
		// alarm is only set when none is registered yet.
		boolean alarmUp = (PendingIntent.getBroadcast(Splash.this, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);

		if (!alarmUp) {

			Intent in = new Intent(getApplicationContext(), NotifyUser.class);
			// Before the code 0 alarm is set, any alarm registered for NotifyUser under request
			// code 1 is cancelled.
			PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 1, in, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager m = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			m.cancel(pi);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(Splash.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// RTC_WAKEUP wakes the device at the computed time, then the alarm repeats every
			// INTERVAL_DAY.
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}
}
