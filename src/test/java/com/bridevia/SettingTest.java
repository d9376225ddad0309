/*
 * Tests the settings screen under Robolectric, against a GameServer started by Flow.start. setUp
 * creates a guest account, writes its uid and login type into PreferenceData, sets the round spin
 * as played, opens HomeActivity and clicks the settings button, so each test begins on Setting.
 * The tests then drive screens through Flow's click, next and text helpers and check the results
 * in PreferenceData, in the server's data and in the account JSON.
 */
package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.next;
import static com.bridevia.Flow.text;
import static com.bridevia.Flow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import utils.PreferenceData;

/** The settings reached from the home screen: sound, terms, privacy and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	GameServer server;
	/**
	 * The server-side account record; tests read it after app actions to see what reached it, such
	 * as the feedback array.
	 */
	JSONObject account;
	Setting setting;

	@Before
	public void setUp() throws Exception {
		server = Flow.start();
		// A guest as Login leaves the phone.
		account = server.newAccount().put("device_id", "setting-device").put("tc", true);
		PreferenceData.SetUserConnectId(account.getString("uid"));
		PreferenceData.SetLoginType("guest");
		PreferenceData.setPlayedRoundSpin(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.setting);
		setting = next(Setting.class);
	}

	@Test
	public void soundSwitchMutesTheGame() {
		CheckBox sound = (CheckBox) setting.findViewById(R.id.sound_check);
		// Checked means sound on; each click flips the mute preference, so the second click
		// restores it.
		assertTrue(sound.isChecked());
		sound.performClick();
		assertTrue(PreferenceData.GetMute());
		sound.performClick();
		assertFalse(PreferenceData.GetMute());
	}

	@Test
	public void termsAndPrivacyShowTheServersTexts() throws Exception {
		// Terms and privacy both open a Privacy activity; only the title in text1 and the body in
		// text tell them apart.
		click(setting, R.id.term_btn);
		Privacy terms = next(Privacy.class);
		assertEquals("TERMS OF SERVICE", text(terms, R.id.text1));
		assertEquals(server.data.getString("terms"), text(terms, R.id.text));

		click(setting, R.id.privacy_btn);
		Privacy privacy = next(Privacy.class);
		assertEquals("PRIVACY & POLICY", text(privacy, R.id.text1));
		assertEquals(server.data.getString("privacy"), text(privacy, R.id.text));
	}

	@Test
	public void feedbackIsSentWithTheEmailAndNeverEmpty() throws Exception {
		click(setting, R.id.feedback_btn);
		Feedback feedback = next(Feedback.class);
		EditText email = (EditText) feedback.findViewById(R.id.email_edit);
		EditText message = (EditText) feedback.findViewById(R.id.msg_edit);
		email.setText("guest@mail.example");

		// The email is valid but the message is empty, so the message error is the one raised.
		click(feedback, R.id.submit_btn);
		assertEquals("Enter Your Feedback", message.getError().toString());
		email.setText("guest");
		message.setText("More hotels in Lisbon, please");
		click(feedback, R.id.submit_btn);
		assertEquals("Enter Your Email", email.getError().toString());
		// Neither rejected submit closes the screen or adds anything to the account.
		assertFalse(feedback.isFinishing());
		assertFalse(account.has("feedback"));

		email.setText("guest@mail.example");
		click(feedback, R.id.submit_btn);
		// The send finishes later, so the test waits for the screen to close before it reads the
		// toast and the stored entry.
		waitUntil(feedback::isFinishing);
		assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
		// Index 0 is the only entry, since both earlier submits were rejected; it holds the
		// corrected email.
		JSONObject sent = account.getJSONArray("feedback").getJSONObject(0);
		assertEquals("More hotels in Lisbon, please", sent.getString("text"));
		assertEquals("guest@mail.example", sent.getString("email"));
	}
}
