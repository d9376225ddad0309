/*
 * Shows a pay table parsed from the JSON string in the "DATA" extra and lets the user page through
 * it. onCreate binds the views and sets the starting page before SetData fills the symbol texts,
 * so SetData depends on DefineIds having run first. Three panels (first_layout, Angel_layout,
 * Lock_layout) live inside the PayTable frame, and the PayLine frame is a fourth page that
 * replaces that frame. No page index is kept: onClick reads which views are visible to decide
 * where forward and reverse go, and it sends an analytics event on each move.
 */
package com.bridevia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.C;

public class Paytable extends Activity implements View.OnClickListener {

	TextView textE, textD, textA, textK, textQ, textJ, textT;
	/**
	 * One accumulator per symbol. Each starts empty, so a symbol with no JSON entries ends up with
	 * empty text.
	 */
	String EE = "", DD = "", AA = "", KK = "", QQ = "", JJ = "", TT = "";

	FrameLayout PayTable, PayLine, Lock_layout;
	ImageView backTable, backLine, forward, reverse, reverse_first;
	TextView[] l_value = new TextView[4];
	LinearLayout first_layout, Angel_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_table);
		DefineIds();
		// Needs a "DATA" string extra, because getExtras() returns null when the intent carries no
		// extras, and the chained call then throws.
		String Data = getIntent().getExtras().getString("DATA");
		SetData(Data);
	}

	private void DefineIds() {
		PayTable = (FrameLayout) findViewById(R.id.paytable_frame);
		PayLine = (FrameLayout) findViewById(R.id.pay_line_frame);
		first_layout = (LinearLayout) findViewById(R.id.first_layout);
		Angel_layout = (LinearLayout) findViewById(R.id.angel_layout);

		textE = (TextView) findViewById(R.id.text_e);
		textD = (TextView) findViewById(R.id.text_d);
		textA = (TextView) findViewById(R.id.text_a);

		textK = (TextView) findViewById(R.id.text_k);
		textQ = (TextView) findViewById(R.id.text_q);
		textJ = (TextView) findViewById(R.id.text_j);
		textT = (TextView) findViewById(R.id.text_t);

		backTable = (ImageView) findViewById(R.id.back_paytable);
		forward = (ImageView) findViewById(R.id.forward);

		backLine = (ImageView) findViewById(R.id.back_payline);
		reverse = (ImageView) findViewById(R.id.reverse);
		reverse_first = (ImageView) findViewById(R.id.reverse_first);

		Lock_layout = (FrameLayout) findViewById(R.id.lock_layout);
		l_value[0] = (TextView) findViewById(R.id.lock_value1);
		l_value[1] = (TextView) findViewById(R.id.lock_value2);
		l_value[2] = (TextView) findViewById(R.id.lock_value3);
		l_value[3] = (TextView) findViewById(R.id.lock_value4);
		// Each lock value is shown negated as text, so a stored 50 displays as "-50". The first
		// four entries of C.DeductValue are read.
		l_value[0].setText("-" + C.DeductValue[0]);
		l_value[1].setText("-" + C.DeductValue[1]);
		l_value[2].setText("-" + C.DeductValue[2]);
		l_value[3].setText("-" + C.DeductValue[3]);

		backTable.setOnClickListener(this);
		forward.setOnClickListener(this);
		backLine.setOnClickListener(this);
		reverse.setOnClickListener(this);
		reverse_first.setOnClickListener(this);

		// Starting page: the first panel inside the table frame. reverse_first stays hidden
		// because nothing comes before this page. textE is filled later but stays hidden.
		PayTable.setVisibility(View.VISIBLE);
		first_layout.setVisibility(View.VISIBLE);
		Angel_layout.setVisibility(View.GONE);
		Lock_layout.setVisibility(View.GONE);

		PayLine.setVisibility(View.GONE);
		reverse_first.setVisibility(View.GONE);
		textE.setVisibility(View.GONE);
	}

	/**
	 * Expects {"paytable":[{"object":..,"match":..,"chips":..},...]}. Each entry appends one
	 * "matchXchips" line to its symbol's string, and unknown object letters are skipped. For
	 * example, entries (a,3,10) and (a,4,25) build AA = "3X10\n4X25\n".
	 */
	private void SetData(String RE) {
		try {
			JSONObject RESPONCE = new JSONObject(RE);
			JSONArray RESPONCE_ARRAY = RESPONCE.getJSONArray("paytable");
			for (int i = 0; i < RESPONCE_ARRAY.length(); i++) {
				String obj = RESPONCE_ARRAY.getJSONObject(i).getString("object");
				String match = RESPONCE_ARRAY.getJSONObject(i).getString("match");
				String chips = RESPONCE_ARRAY.getJSONObject(i).getString("chips");
				if (obj.equals("a")) {
					AA = AA + match + "X" + chips + "\n";
				} else if (obj.equals("d")) {
					// Entries for "d" use "X=" as the separator, so (d,3,10) becomes "3X=10".
					DD = DD + match + "X=" + chips + "\n";
				} else if (obj.equals("e")) {
					EE = EE + match + "X" + chips + "\n";
				} else if (obj.equals("k")) {
					KK = KK + match + "X" + chips + "\n";
				} else if (obj.equals("q")) {
					QQ = QQ + match + "X" + chips + "\n";
				} else if (obj.equals("j")) {
					JJ = JJ + match + "X" + chips + "\n";
				} else if (obj.equals("t")) {
					TT = TT + match + "X" + chips + "\n";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// trim drops the last newline, so "3X10\n4X25\n" is shown as two lines with no blank line
		// after them.
		textE.setText("" + EE.trim());
		textD.setText("" + DD.trim());
		textA.setText("" + AA.trim());
		textK.setText("" + KK.trim());
		textQ.setText("" + QQ.trim());
		textJ.setText("" + JJ.trim());
		textT.setText("" + TT.trim());
	}

	/**
	 * Tags the hit with this class name as the "&cd" screen field, then sends an event that has no
	 * value.
	 */
	public void Google_Analytics(String catogary, String action, String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(Paytable.this);
		easyTracker.set("&cd", Paytable.class.getName());
		easyTracker.send(MapBuilder.createEvent(catogary, action, label, null).build());
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart and activityStop are paired across onStart and onStop so that the tracker
		// sees the screen session.
		EasyTracker.getInstance(Paytable.this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(Paytable.this).activityStop(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view == backLine || view == backTable) {
			Google_Analytics("Paytable Screen", "onClick", "Back");
			finish();
		} else if (view == forward) {
			// Forward moves from first to Angel to Lock. It reveals reverse_first once the user
			// has left the first panel.
			if (first_layout.getVisibility() == View.VISIBLE) {
				Google_Analytics("Paytable Screen", "onClick", "Forward");
				first_layout.setVisibility(View.GONE);
				Lock_layout.setVisibility(View.GONE);
				Angel_layout.setVisibility(View.VISIBLE);
				reverse_first.setVisibility(View.VISIBLE);
			} else if (Angel_layout.getVisibility() == View.VISIBLE) {
				Google_Analytics("Paytable Screen", "onClick", "Forward");
				first_layout.setVisibility(View.GONE);
				Angel_layout.setVisibility(View.GONE);
				Lock_layout.setVisibility(View.VISIBLE);
				reverse_first.setVisibility(View.VISIBLE);
			} else {
				// Reached while Lock_layout is visible. The whole table frame is hidden but
				// Lock_layout stays visible inside it, so reverse later returns to that same
				// panel.
				Google_Analytics("Paytable Screen", "onClick", "Forward");
				PayTable.setVisibility(View.GONE);
				PayLine.setVisibility(View.VISIBLE);
			}

		} else if (view == reverse) {
			Google_Analytics("Paytable Screen", "onClick", "Reverse");
			// Only restores the frames, so the inner panel that was visible before forward
			// reappears unchanged.
			PayTable.setVisibility(View.VISIBLE);
			PayLine.setVisibility(View.GONE);
		} else if (view == reverse_first) {
			// From Lock, reverse_first steps back to Angel. Otherwise it is pressed on Angel (it
			// is hidden on the first panel), and it returns to the first panel and hides itself
			// again.
			if (Lock_layout.getVisibility() == View.VISIBLE) {
				Google_Analytics("Paytable Screen", "onClick", "Reverse");
				first_layout.setVisibility(View.GONE);
				Lock_layout.setVisibility(View.GONE);
				Angel_layout.setVisibility(View.VISIBLE);
				reverse_first.setVisibility(View.VISIBLE);
			}
			else{
				Google_Analytics("Paytable Screen", "onClick", "Reverse");
				first_layout.setVisibility(View.VISIBLE);
				Angel_layout.setVisibility(View.GONE);
				Lock_layout.setVisibility(View.GONE);
				reverse_first.setVisibility(View.GONE);
			}
		}

	}
}
