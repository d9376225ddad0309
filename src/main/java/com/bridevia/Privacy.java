/*
 * Shows a text page whose body is the "description" field of the JSON in the "data" extra. The
 * title comes from an optional "title" extra in upper case, and it reads "PRIVACY" when that extra
 * is absent. FindId must run before parsing because it binds Description. A parse failure leaves
 * the body as laid out. Either back control finishes the activity.
 */
package com.bridevia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class Privacy extends Activity implements View.OnClickListener {

	TextView title, Back_tv, Description;
	ImageView back_iv;
	String terms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		terms = getIntent().getExtras().getString("data");
		FindId();
		try {
			JSONObject RESPO = new JSONObject(terms);
			String datas = RESPO.getString("description");
			Description.setText(""+datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void FindId() {
		title = (TextView) findViewById(R.id.text1);
		back_iv = (ImageView) findViewById(R.id.home_icon);
		Back_tv = (TextView) findViewById(R.id.home_text);
		Description = (TextView) findViewById(R.id.text);
		back_iv.setOnClickListener(this);
		Back_tv.setOnClickListener(this);
		title.setText(getIntent().getExtras().getString("title", "Privacy").toUpperCase());
	}

	@Override
	public void onClick(View view) {
		if (view == back_iv || view == Back_tv) {
			finish();
		}

	}
}
