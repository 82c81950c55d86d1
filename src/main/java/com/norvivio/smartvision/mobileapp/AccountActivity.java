/*
 * Reads the stored user info string from private shared preferences and turns it into a list of
 * entries through Util.getUserInfo. It then binds that list to a list view with one info_row row
 * per entry. Any menu item returns to the previous screen.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.norvivio.smartvision.mobileapp.adapter.UserInfoAdapter;
import com.norvivio.smartvision.mobileapp.entity.UserInfo;
import com.norvivio.smartvision.mobileapp.util.Util;

import java.util.ArrayList;

public class AccountActivity extends Activity{

	private ListView infoList;	
	private static final String TAG = "AccountActivity";	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		getActionBar().setTitle("Account");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(android.R.color.transparent);
		
		infoList = (ListView) findViewById(R.id.infoListView);
		// The file name must match the one USER_INFO was written under, or only the default comes
		// back.
		SharedPreferences localSharedPreferences = getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS", MODE_PRIVATE);
		// When no USER_INFO value is saved, the literal "NIL" is handed to the parser. What the
		// screen shows in that case depends on how Util.getUserInfo treats that string.
		String info_text = localSharedPreferences.getString("USER_INFO","NIL");
		Log.d(TAG,info_text);
		ArrayList<UserInfo> userInfoList = Util.getUserInfo(info_text);
		Log.e("AccountActivitythis is sisis",userInfoList.toString());

		UserInfoAdapter adapter = new UserInfoAdapter(this, R.layout.info_row,userInfoList);
		infoList.setAdapter(adapter);	
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		onBackPressed();
		 return true;
	}		
	
	
}
