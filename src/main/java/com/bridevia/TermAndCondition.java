/*
 * Shows the terms text and keeps the user here until the check box is ticked. The text is the
 * description field of the JSON string in the TERMS extra, and the isMigrant extra decides whether
 * msg is read too. Back presses are swallowed. Tapping StartPlaying with the box checked calls
 * ServiceManager.tcData, then opens HomeActivity with this intent's extras plus isMigrant and msg.
 */
package com.bridevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import services.ServiceManager;

public class TermAndCondition extends Activity implements View.OnClickListener {
	ImageView	StartPlaying;
	TextView	Description;
	CheckBox	checkBox;
	Handler		handler;
	String		terms, isMigrant = "false", msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termandconditionactivity);
		terms = getIntent().getExtras().getString("TERMS");
		isMigrant = getIntent().getExtras().getString("isMigrant");
		// msg is read only when isMigrant equals true, ignoring case; otherwise it stays null and
		// is forwarded as null.
		if (isMigrant.equalsIgnoreCase("true")) {
			msg = getIntent().getExtras().getString("msg");
		}
		System.out.println("msggg::::" + msg);
		System.out.println("ismigrant::::" + isMigrant);
		FindId();
		initHandler();
		try {
			// A parse failure or a missing description is printed and leaves the text view as the
			// layout set it.
			JSONObject jsonObject = new JSONObject(terms);
			String datas = jsonObject.getString("description");
			Description.setText("" + datas);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initHandler() {

		// Every message returns false with no action, so the tcData reply changes nothing on this
		// screen.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				return false;
			}
		});

	}

	/**
	 * Not calling super leaves Back with no effect here.
	 */
	@Override
	public void onBackPressed() {

	}

	private void FindId() {
		StartPlaying = (ImageView) findViewById(R.id.Start_Playing);
		Description = (TextView) findViewById(R.id.text);
		StartPlaying.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.checkBox1);

	}

	public void Google_Analytics(String category, String action, String label) {

		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", TermAndCondition.class.getName());
		easyTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}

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

	@Override
	public void onClick(View v) {
		if (v == StartPlaying) {
			if (checkBox.isChecked()) {
				// The tcData request is sent and its reply is not awaited before moving on.
				ServiceManager.tcData(handler);
				Intent i = new Intent(this, HomeActivity.class);
				i.putExtras(getIntent()); // a migrant's chipsKey and owardsKey, from Login
				// Written after putExtras, so these values replace any copied isMigrant and msg; a
				// copied msg becomes null when isMigrant is not true.
				i.putExtra("isMigrant", isMigrant);
				i.putExtra("msg", msg);
				startActivity(i);
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
				finish();
			}
			else {
				// With the box unchecked, a warning dialog appears whose Ok button only closes it,
				// and the screen stays.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("Warning");
				alertDialog.setMessage("Please select CheckBox");
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				alertDialog.show();

			}

		}
	}
}
