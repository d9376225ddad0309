package utils;

import android.app.Activity;
import android.app.Dialog;

import com.bridevia.R;

/** The loading dialog shown while a request is on its way (R.layout.loader). */
public class Loader {

	private final Dialog dialog;

	public Loader(Activity activity) {
		dialog = new Dialog(activity, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.loader);
		dialog.setCancelable(false);
	}

	public void ShowLoader() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void DismissLoader() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
