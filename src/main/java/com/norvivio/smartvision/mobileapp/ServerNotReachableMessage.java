package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * This activity is used to display server unavailability message to user
 *
 */
public class ServerNotReachableMessage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_not_reachable_message);
	}
}
