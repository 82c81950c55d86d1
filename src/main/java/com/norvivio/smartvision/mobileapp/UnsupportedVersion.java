/*
 * Shows a fixed layout for platform versions that SplashScreenActivity rejects.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.os.Bundle;

public class UnsupportedVersion extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unsupported_version);
	}

}
