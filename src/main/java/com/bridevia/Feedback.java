/*
 * Collects an e-mail address and a feedback message and posts them to the server. onCreate binds
 * the views, fills in and locks the e-mail field from stored user data, attaches watchers that
 * clear validation errors, and builds the reply handler. onClick checks both fields. When they
 * pass, it shows the loader and starts the request; the handler's reply branch then hides the
 * loader, thanks the user and closes the screen. Cancel closes the screen without sending
 * anything.
 */
package com.bridevia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.Loader;
import utils.PreferenceData;

/**
 * Screen for sending feedback. Submit validates both fields, then sends them through
 * ServiceManager.FeedBack. The screen closes when the handler receives a message with what Response.FEEDBACK.
 */
public class Feedback extends Activity implements View.OnClickListener {

	TextView title, email, msg, Submit, Cancel;
	EditText email_edit, msg_edit;
	Handler handler;
	Loader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);

		loader = new Loader(this);

		title = (TextView) findViewById(R.id.feedback_title);
		email = (TextView) findViewById(R.id.email);
		msg = (TextView) findViewById(R.id.msg);

		Submit = (TextView) findViewById(R.id.submit_btn);
		Cancel = (TextView) findViewById(R.id.cancel_btn);

		Cancel.setText("CANCEL");

		email_edit = (EditText) findViewById(R.id.email_edit);
		msg_edit = (EditText) findViewById(R.id.msg_edit);

		Submit.setOnClickListener(this);
		Cancel.setOnClickListener(this);

		// A stored e-mail other than the empty string or the literal text "null" is shown and the
		// field is disabled, so the stored address is the one submitted; otherwise the user types
		// it in.
		if (!PreferenceData.GetUserEmail().equals("")
				&& !PreferenceData.GetUserEmail().equals("null")
				&& !PreferenceData.GetUserEmail().equals(null)
				&& PreferenceData.GetUserEmail() != null) {

			email_edit.setText("" + PreferenceData.GetUserEmail());
			email_edit.setEnabled(false);
		} else {

			email_edit.setEnabled(true);

		}

		// Clears the error that Submit set on this field as soon as the field holds any text, so
		// the user does not have to tap again to see it go.
		email_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {

				if (email_edit.getText().length() > 0) {

					email_edit.setError(null);

				}

			}
		});

		// Same error-clearing watcher for the message field.
		msg_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {

				if (msg_edit.getText().length() > 0) {

					msg_edit.setError(null);

				}

			}
		});

		initHandler();

	}

	/**
	 * Called from onCreate, which runs on the main thread, so the handler delivers the
	 * ServiceManager.FeedBack reply on that thread; onClick passes this handler into the request.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Only what Response.FEEDBACK is handled. Returning false leaves every message unconsumed.
				if (msg.what == Response.FEEDBACK) {

					loader.DismissLoader();

					try {

						// The reply is parsed only as a check; if it is not valid JSON the
						// thank-you toast is skipped and the stack trace printed, but finish below
						// still closes the screen.
						JSONObject job = new JSONObject(msg.obj.toString());

						Toast.makeText(getApplicationContext(),
								"Thanks for your feedback", Toast.LENGTH_SHORT)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}

					finish();

				}

				return false;
			}
		});
	}

	/**
	 * Tags the event with this class name as the screen name (&cd) and sends it with no numeric
	 * value.
	 */
	public void Google_Analytics(String catagory, String action, String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(Feedback.this);
		easyTracker.set("&cd",
				Feedback.class.getName());
		easyTracker.send(MapBuilder.createEvent(catagory, action, label, null)
				.build());

	}
	
	/**
	 * Paired with onStop so the tracker records how long this screen is visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == Submit) {

			boolean IsVerify = true;

			// Both fields are checked on every tap, even when the e-mail fails, so both errors can
			// show at once; IsVerify ends true only when the e-mail is valid and the message is
			// non-empty.
			if (!isValidEmail(email_edit.getText().toString())) {
				email_edit.setError("Enter Your Email");
				IsVerify = false;
			} else {
				IsVerify = true;
			}

			// Only the exact empty string is rejected, so a message made only of spaces is sent.
			if (msg_edit.getText().toString().equals("")) {

				msg_edit.setError("Enter Your Feedback");
				IsVerify = false;
			} else {
				if (IsVerify) {
					IsVerify = true;
				}
			}

			if (IsVerify) {

				// The loader stays up until the Response.FEEDBACK message dismisses it.
				loader.ShowLoader();
				
				Google_Analytics("Feedback Screen", "onClick", "Submit");

				// The message comes before the e-mail in this call.
				ServiceManager.FeedBack(handler,
						msg_edit.getText().toString(), email_edit.getText()
								.toString());

			}

		} else if (v == Cancel) {
			
			Google_Analytics("Feedback Screen", "onClick", "Cancel");
			
			finish();

		}
	}

}
