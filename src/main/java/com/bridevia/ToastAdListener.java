package com.bridevia;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/** An AdListener that tells the user with a Toast what became of the ad. */
public class ToastAdListener extends AdListener {

	private final Context context;

	public ToastAdListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdLoaded() {
		Toast.makeText(context, "Ad loaded", Toast.LENGTH_SHORT).show();
	}
}
