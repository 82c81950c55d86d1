/*
 * Shows an about screen whose label gets the installed package's version name appended on a new
 * line. The action bar's home button acts as back.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutActivity extends Activity {
	private TextView wodVersionView;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(android.R.color.transparent);
		getActionBar().setTitle("About");

		// The label's layout text is read first so the version can follow it: a label "X" with
		// versionName "1.2" becomes "X\nversion 1.2". If the package lookup throws, the label
		// keeps its original text.
		wodVersionView = (TextView) findViewById(R.id.wod_name);
		String text = wodVersionView.getText().toString();
		try {
		    PackageInfo pkInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    text = text + "\nversion " + pkInfo.versionName;
		} catch (Exception e) {
		    e.printStackTrace();
		}		
		wodVersionView.setText(text);
	}
	
	/**
	 * Every menu item, home included, is handled as a back press.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		onBackPressed();
		 return true;
	}		
	
}
