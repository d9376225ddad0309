package com.bridevia;

import android.app.Activity;

/** Completes a booking of a hotel stay, air miles or a gift card (issue 6 fills it in). */
public class BookScreen extends Activity {
}
