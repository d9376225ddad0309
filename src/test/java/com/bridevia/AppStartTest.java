/*
 * Runs the app's start-up screens under Robolectric against the GameServer that Flow.start hands
 * each test. It checks the daily alarm and the notification it posts, a guest's path through the
 * terms to home, a stored returning user connected with no tap, a refused connect, and a POST that
 * is not resent once its reply times out. Each test builds its first activity itself and then
 * follows the app with Flow's helpers. Those helpers idle the main looper and wait for the next
 * started intent, so replies arriving on other threads are in before the assertions run.
 */
package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.next;
import static com.bridevia.Flow.text;
import static com.bridevia.Flow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;
import services.JSONPost;
import utils.Parameters;
import utils.PreferenceData;

/** The app starts from Splash through Login to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * One GameServer serves the whole run, because Flow.start creates it only on its first call; a
	 * test that edits server.data must put it back for the tests after it.
	 */
	GameServer server;

	@Before
	public void setUp() throws Exception {
		// Flow.start sets the package signature on every call, since Robolectric gives each test a
		// fresh application, but starts the server only once.
		server = Flow.start();
	}

	@Test
	public void launchSchedulesTheDailyAlarmAndOpensLogin() throws Exception {
		// setup() takes Splash through create, start and resume, which is where the alarm and the
		// check-in date are set.
		Robolectric.buildActivity(Splash.class).setup();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// waitUntil idles the main looper in 20 ms steps for up to 15 s of real time; peek leaves
		// the alarm queued, so the next line reads the same one.
		waitUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Hour and minute are joined without padding: this matches "10:30", but a 9:05 alarm would
		// read "9:5".
		assertEquals("10:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		// The alarm must repeat, with a period of exactly one day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// Adding to DAY_OF_MONTH rolls into the next month, for example 20 January gives 4
		// February, so both the day and the month are compared.
		Calendar checkIn = Calendar.getInstance();
		checkIn.add(Calendar.DAY_OF_MONTH, 15);
		assertEquals(checkIn.get(Calendar.DAY_OF_MONTH), Parameters.SelectedInDay);
		assertEquals(checkIn.get(Calendar.MONTH), Parameters.SelectedInMonth);

		// Moves the fake clock on two seconds so that Splash's later start of Login can happen
		// before next() looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		next(Login.class);

		// The alarm, when it fires, posts the day's message, also in a new process where Splash has not run.
		Parameters.MESSAGE = null;
		// Sends the alarm's PendingIntent directly instead of advancing the clock to 10:30.
		alarm.operation.send();
		// The broadcast is delivered on the main looper, so it has to idle before a notification
		// can exist.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first posted notification; if none was posted, get(0) throws and the test
		// fails.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The expected text is read from the server's data, so this assertion follows whatever
		// message the server is configured with.
		assertEquals(server.data.getJSONObject("dailyNotification").getString("msg"),
				shadowOf(notification).getContentText().toString());
	}

	@Test
	public void guestAcceptsTheTermsAndReachesHomeWithTheServersBalances() throws Exception {
		// The shadow TelephonyManager must report this id before Login reads it, and the server
		// then keys the new guest account by it.
		Flow.device("guest-device");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.play_as_guest);

		// next() fails unless the next started intent is for TermAndCondition.
		TermAndCondition terms = next(TermAndCondition.class);
		assertEquals(server.data.getString("terms"), text(terms, R.id.text));
		click(terms, R.id.Start_Playing);
		// With the box still unticked, the tap must leave the terms screen open.
		assertTrue("refused without the box ticked", !terms.isFinishing());
		((CheckBox) terms.findViewById(R.id.checkBox1)).setChecked(true);
		click(terms, R.id.Start_Playing);

		HomeActivity home = next(HomeActivity.class);
		// 5000 chips and 100 rewards are the balances of a newly made account.
		assertEquals("5000", text(home, R.id.chipsText));
		assertEquals("100", text(home, R.id.rewardsText));
		assertEquals("guest", PreferenceData.GetLoginType());
		// The lambda reads the account on every pass, so the tc flag is awaited until the app's
		// request reaches the server rather than checked only once.
		JSONObject account = server.find("device_id", "guest-device");
		waitUntil(() -> account.optBoolean("tc"));
	}

	@Test
	public void returningUserIsConnectedWithoutATap() throws Exception {
		// tc true lets the connect go straight to HomeActivity, and 777 chips set this account
		// apart from the default 5000.
		JSONObject account = server.newAccount().put("device_id", "returning-device").put("tc", true).put("chips", 777);
		// What an earlier session on this phone left stored.
		PreferenceData.SetDeviceID("returning-device");
		PreferenceData.SetUserConnectId(account.getString("uid"));

		// No tap follows: Login has to connect the stored ids by itself.
		Robolectric.buildActivity(Login.class).setup();

		HomeActivity home = next(HomeActivity.class);
		assertEquals("777", text(home, R.id.chipsText));
	}

	@Test
	public void aRefusedConnectKeepsTheUserOnLoginWithAMessage() throws Exception {
		Flow.device("refused-device");
		// The server fails the connect, answering flag false.
		Object connect = server.data.remove("connect");
		// The finally block restores the entry even when an assertion fails, because the server is
		// shared; if the key was absent, putting null removes it again.
		try {
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			click(login, R.id.play_as_guest);
			// An alert dialog is the refusal message the user sees.
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// A null here means no screen was started after the refused connect.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertFalse(login.isFinishing());
		} finally {
			server.data.put("connect", connect);
		}
	}

	@Test
	public void aPostWhoseReplyTimesOutIsNotSentAgain() throws Exception {
		// Port 0 takes any free port. This socket accepts connections but never writes a reply.
		try (ServerSocket slow = new ServerSocket(0)) {
			slow.setSoTimeout(15000);
			// A single POST to the silent port, started on its own thread.
			new JSONPost("http://localhost:" + slow.getLocalPort() + "/buy", new JSONObject(),
					new Handler(Looper.getMainLooper()), 1).start();
			// The server takes the POST but has not answered when the app stops waiting.
			try (Socket first = slow.accept()) {
				first.setSoTimeout(15000);
				try {
					// Drains the request until the app closes the connection; a 15 s read timeout
					// ends the loop as well, because SocketTimeoutException is an IOException and
					// is caught below.
					while (first.getInputStream().read() != -1) {
					}
				} catch (IOException closedByTheApp) {
				}
			}
			// Any second connection within 2 s would be a resend; accept timing out is the passing
			// case.
			slow.setSoTimeout(2000);
			try (Socket again = slow.accept()) {
				fail("the POST was sent again");
			} catch (SocketTimeoutException expected) {
			}
		}
	}
}
