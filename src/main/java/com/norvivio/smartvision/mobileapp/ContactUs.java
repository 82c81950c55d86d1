/*
 * Shows the support contact layout with a back arrow and a transparent icon in the action bar. Any
 * selected menu item, including that arrow, acts as the back button.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Shows how to contact customer support.
 */
public class ContactUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(android.R.color.transparent);
		getActionBar().setTitle("Contact Us");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
