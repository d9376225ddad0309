/*
 * Robolectric tests that drive the real screens against a local GameServer started before each
 * test. Each test then checks both the phone's PreferenceData and the account records the server
 * keeps. connected seeds an account and the preferences as Login would leave them, and join walks
 * from home to the join screen, so most tests start from those two helpers. Server replies arrive
 * asynchronously, so the tests wait on a toast, a started screen or stored data instead of reading
 * at once. Parameters.jsonObj is static and is cleared after each test so that no profile carries
 * over.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sromku.simple.fb.SimpleFacebook;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import utils.Parameters;
import utils.PreferenceData;

/** Facebook login, joining, e-mail sign-up and login, share and win, push. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Its accounts are live JSONObjects, so after the app's request a test reads the same object
	 * to see what the server stored.
	 */
	GameServer server;
	/**
	 * join keeps the home screen here so that a test can pause and resume it later.
	 */
	ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		server = Flow.start();
	}

	@After
	public void tearDown() {
		// Login keeps the Graph profile for later connects of the same process.
		Parameters.jsonObj = null;
	}

	/** A guest (or Facebook user) as Login leaves the phone after connecting: its account on the server. */
	private JSONObject connected(String device, String fbId) throws Exception {
		// tc true lets a later Login go straight to home instead of TermAndCondition.
		JSONObject account = server.newAccount().put("device_id", device).put("tc", true);
		PreferenceData.SetDeviceID(device);
		PreferenceData.SetUserConnectId(account.getString("uid"));
		PreferenceData.SetLoginType(fbId == null ? "guest" : "fb");
		if (fbId != null) {
			account.put("fb_profile_id", fbId);
			PreferenceData.SetFBId(fbId);
		}
		PreferenceData.SetChips(account.getLong("chips"));
		// With the join flag set, the Rewards button on home opens JoinScreen.
		PreferenceData.SetUserJoin(true);
		// Marking the wheel as played keeps Daily_bonus from opening over the home screen when it
		// is built.
		PreferenceData.setPlayedRoundSpin(true);
		return account;
	}

	/** A user who has not joined taps Rewards on the home screen, then Join. */
	private JoinScreen join() {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		click(home.get(), R.id.reward_btn);
		JoinScreen join = next(JoinScreen.class);
		click(join, R.id.btn_fb);
		return join;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void signUp(EmailLoginScreen screen, String email, String password, String confirm) {
		type(screen, R.id.email_edit_signup, email);
		type(screen, R.id.password_edit_signup, password);
		type(screen, R.id.confirm_edit_signup, confirm);
		click(screen, R.id.sign_up_btn_signup);
	}

	private static void logIn(EmailLoginScreen screen, String email, String password) {
		type(screen, R.id.username_edit_login, email);
		type(screen, R.id.password_edit_login, password);
		click(screen, R.id.login_btn);
	}

	/** Waits for the server's answer to show as a toast. */
	private static void toast(String text) {
		// The toast only appears once the reply has reached the screen.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void facebookLoginConnectsTheGraphProfile() throws Exception {
		Flow.device("fb-device");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.btn_fb);

		// A new Facebook user is connected, then asked to accept the terms.
		next(TermAndCondition.class);
		// The account is looked up by the profile id, and each Graph field checked below has to
		// match what the server stored.
		JSONObject account = server.find("fb_profile_id", SimpleFacebook.PROFILE.getId());
		assertEquals(account.getString("uid"), PreferenceData.GetUserConnectId());
		assertEquals(SimpleFacebook.PROFILE.getEmail(), account.getString("email"));
		assertEquals(SimpleFacebook.PROFILE.getFirstName(), account.getString("first_name"));
		assertEquals("fb", account.getString("user_type"));
		assertEquals("fb", PreferenceData.GetLoginType());
	}

	@Test
	public void aFailedFacebookProfileRequestLetsTheUserTryAgain() throws Exception {
		Flow.device("graph-down-device");
		// The profile request is answered with a picture instead of the Graph's JSON.
		System.setProperty("bridevia.graph", server.url().replace("/service/", "/img/"));
		try {
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			click(login, R.id.btn_fb);
			// Taken right after the click, this is the loading dialog, which must be closed once
			// the error alert shows.
			Dialog loader = ShadowDialog.getLatestDialog();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertFalse(loader.isShowing());
			// A failed profile request must not create an account for this device.
			assertNull(server.find("device_id", "graph-down-device"));
		} finally {
			// Restored in finally, so later tests get the server's own Graph URL back even if an
			// assertion fails.
			System.setProperty("bridevia.graph", server.url());
		}
	}

	@Test
	public void facebookUserJoinsAndSeesTheFeaturedHotels() throws Exception {
		JSONObject account = connected("join-fb-device", "fb-join-1");
		join();

		Intent hotels = Flow.started();
		assertEquals(Three_in_one.class.getName(), hotels.getComponent().getClassName());
		// The screen that opens receives the featured-hotels reply under DATA.
		assertTrue(new JSONObject(hotels.getStringExtra("DATA")).has("features_hotel_data"));
		assertTrue(account.getBoolean("joined"));
		// Joining clears the flag, so Rewards now leads to the hotels instead of JoinScreen.
		assertFalse(PreferenceData.GetUserJoin());
	}

	@Test
	public void guestJoinsWithAnEmailAndPassword() throws Exception {
		JSONObject account = connected("join-mail-device", null);
		JoinScreen join = join();
		EmailLoginScreen screen = next(EmailLoginScreen.class);
		click(screen, R.id.text4);

		// The refusals come in order: empty email, an address with no domain ending, empty
		// password, then a mismatch. None of them reaches the server, since the account still has
		// no email.
		signUp(screen, "", "pw", "pw");
		assertEquals("Input Email", ShadowToast.getTextOfLatestToast());
		signUp(screen, "guest@mail", "pw", "pw");
		assertEquals("Input valid Email", ShadowToast.getTextOfLatestToast());
		signUp(screen, "guest@mail.example", "", "");
		assertEquals("Input Password", ShadowToast.getTextOfLatestToast());
		signUp(screen, "guest@mail.example", "pw1", "pw2");
		assertEquals("Password not Match", ShadowToast.getTextOfLatestToast());
		assertFalse(account.has("email"));

		// A sub-domain, digits, a hyphen, capitals and a plus sign are all valid.
		signUp(screen, "Guest+1@mail-2.Sub.example", "secret", "secret");
		assertEquals(Three_in_one.class.getName(), Flow.started().getComponent().getClassName());
		assertTrue(join.isFinishing());
		// The password reaches the server as typed.
		assertEquals("secret", account.getString("password"));
		assertTrue(account.getBoolean("joined"));
		assertFalse(PreferenceData.GetUserJoin());
	}

	@Test
	public void anEmailSignsUpOnce() throws Exception {
		// A joined account already owns this address, so the second device's sign-up must be
		// refused.
		server.newAccount().put("email", "taken@mail.example").put("password", "first").put("joined", true);
		JSONObject account = connected("second-mail-device", null);
		join();
		EmailLoginScreen screen = next(EmailLoginScreen.class);
		click(screen, R.id.text4);

		signUp(screen, "taken@mail.example", "second", "second");
		toast("This e-mail is already registered");
		// optBoolean is used because a refused account may never get the joined key.
		assertFalse(account.optBoolean("joined"));
		assertTrue(PreferenceData.GetUserJoin());
		// No screen may be started by a refused sign-up.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emailLoginTakesOverTheAccountOnANewPhone() throws Exception {
		// The 1234 chips make this account recognisable once it shows on home.
		JSONObject mine = server.newAccount().put("email", "me@mail.example").put("password", "right")
				.put("joined", true).put("chips", 1234);
		JSONObject phone = connected("new-phone", null);
		join();
		EmailLoginScreen screen = next(EmailLoginScreen.class);

		logIn(screen, "me@mail.example", "wrong");
		toast("Wrong e-mail or password");
		// A wrong password leaves the phone on its own account and starts nothing.
		assertEquals(phone.getString("uid"), PreferenceData.GetUserConnectId());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		logIn(screen, "me@mail.example", "right");
		assertEquals(Three_in_one.class.getName(), Flow.started().getComponent().getClassName());
		// The right password switches the stored uid to the existing account.
		assertEquals(mine.getString("uid"), PreferenceData.GetUserConnectId());
		// Back on home, the account's balance shows.
		home.pause().resume();
		// The pause and resume run onResume's ShowBalance on the home screen that join kept.
		assertEquals("1234", text(home.get(), R.id.chipsText));
	}

	@Test
	public void anEmailLoginIsKeptWhenTheAppStartsAgainButARefusedOneIsNot() throws Exception {
		server.newAccount().put("email", "kept@mail.example").put("password", "right").put("joined", true)
				.put("tc", true).put("chips", 4321);
		JSONObject phone = connected("kept-phone", null);
		join();
		EmailLoginScreen screen = next(EmailLoginScreen.class);
		logIn(screen, "kept@mail.example", "wrong");
		toast("Wrong e-mail or password");
		// Started again after the refused attempt, Login still finds the phone's own account, so
		// home shows its chips.
		Robolectric.buildActivity(Login.class).setup();
		assertEquals(phone.getString("chips"), text(next(HomeActivity.class), R.id.chipsText));

		// Drops the home screen started above, so the next check only sees what the login opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		logIn(screen, "kept@mail.example", "right");
		Flow.started();
		Robolectric.buildActivity(Login.class).setup();
		// After a successful login, a new start lands on the taken-over account and its 4321
		// chips.
		assertEquals("4321", text(next(HomeActivity.class), R.id.chipsText));
	}

	@Test
	public void forgottenPasswordIsSentOnlyForARegisteredEmail() throws Exception {
		JSONObject mine = server.newAccount().put("email", "lost@mail.example").put("password", "p").put("joined", true);
		connected("forgot-device", null);
		join();
		EmailLoginScreen screen = next(EmailLoginScreen.class);
		click(screen, R.id.login_login);

		// With no email typed, the check fails before any request.
		click(screen, R.id.reset_btn);
		assertEquals("Input Email", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.email_edit_forgot, "nobody@mail.example");
		click(screen, R.id.reset_btn);
		toast("No account is registered with nobody@mail.example");
		type(screen, R.id.email_edit_forgot, "lost@mail.example");
		click(screen, R.id.reset_btn);
		toast("A link to reset your password was sent to lost@mail.example");
		// Only the registered account is marked as reset.
		assertTrue(mine.getBoolean("passwordReset"));
	}

	@Test
	public void sharingOnFacebookWinsChips() throws Exception {
		JSONObject account = connected("share-device", null);
		long chips = account.getLong("chips"), rewards = account.getLong("rewards");
		// The prize amounts are read from the server's share data rather than written into the
		// test.
		JSONObject prize = server.data.getJSONObject("share");
		// Opened from the hotel screens' share button, with no extras.
		Fb_share share = Robolectric.buildActivity(Fb_share.class, new Intent()).setup().get();
		click(share, R.id.fb_share);

		// Fb_share finishes once the prize is stored.
		waitUntil(share::isFinishing);
		assertEquals(chips + prize.getLong("chips"), PreferenceData.GetChips());
		assertEquals(rewards + prize.getLong("rewards"), PreferenceData.GetReward());
		// The server adds the same chips to the account, so both sides agree.
		assertEquals(chips + prize.getLong("chips"), account.getLong("chips"));
		assertEquals("You won " + prize.getLong("chips") + " chips for sharing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushRegistersTheDeviceAndShowsMessagesThatOpenHome() throws Exception {
		Flow.device("push-device");
		Robolectric.buildActivity(Splash.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		// Starting Splash queues the registration service; its intent carries the id under
		// registration_id.
		Intent registration = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		String id = registration.getStringExtra("registration_id");
		// The id is stored asynchronously by the service.
		waitUntil(() -> id.equals(PreferenceData.GetGCMID()));

		// The id reaches the server as the device token.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.play_as_guest);
		next(TermAndCondition.class);
		// Playing as a guest sends the stored GCM id to the server as deviceToken.
		assertEquals(id, server.find("device_id", "push-device").getString("deviceToken"));

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "BrideVia")
				.putExtra("message", "Double owards tonight!");
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 2);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The push's message extra becomes the notification's text.
		assertEquals("Double owards tonight!", shadowOf(notification).getContentText().toString());
		notification.contentIntent.send();
		// Idling the main looper lets the sent content intent launch its screen, which must be
		// HomeActivity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeActivity.class.getName(), Flow.started().getComponent().getClassName());
	}
}
