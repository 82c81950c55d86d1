/*
 * Builds a padded TextView in code instead of a layout and shows the string resource from the
 * extra. If the extra is absent, it shows internet_not_available.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the network message whose string id NetworkUtil sends as INTERNET_UNAVAILABLE_MESSAGE.
 */
public class NoInternetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView messageView = new TextView(this);
		messageView.setPadding(32, 32, 32, 32);
		messageView.setText(getIntent().getIntExtra("INTERNET_UNAVAILABLE_MESSAGE",
				R.string.internet_not_available));
		setContentView(messageView);
	}
}
