/*
 * Shows a fixed deactivated-account layout with a transparent action bar icon and defines no other
 * handling.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.os.Bundle;

public class AccountDeactivated extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_deactivated);
		getActionBar().setIcon(android.R.color.transparent);		
	}
}
