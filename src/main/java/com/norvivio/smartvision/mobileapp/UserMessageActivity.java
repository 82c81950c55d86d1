/*
 * Shows a message passed in through the MESSAGE_DATA extra and offers three click handlers. Return
 * goes back to the splash screen, watch-free first calls Util.clearUserInfo and then does the
 * same, and renew opens a fixed web address in an outside browser. Each return restarts
 * SplashScreenActivity as the root of a new task, so the whole start-up flow runs again.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.util.Util;

public class UserMessageActivity extends Activity {
	
	private static final String TAG = "UserMessageActivity";

	private TextView textView;
	
	/**
	 * Key for sending message data => MESSAGE_DATA
	 */
	public static final String MESSAGE_DATA = "MESSAGE_DATA";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message);
		
		textView = (TextView)findViewById(R.id.textView);
		
		Intent intent = getIntent();
		// With no extra, msg is null and the text view shows no text.
		String msg = intent.getStringExtra(UserMessageActivity.MESSAGE_DATA);
		
		textView.setText(msg);
	}
	
	public void returnBack(View view) {
		loadInitView();
	}
	
	public void watchFree(View view) {
		Util.clearUserInfo(this);
		loadInitView();
	}
	
	/**
	 * Leaves this activity running; only the two other handlers finish it.
	 */
	public void renewPackage(View view) {
		String url = "http://portal.example/login.jsp";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	/**
	 * The clear-task flags plus finish leave SplashScreenActivity as the only screen, so back
	 * cannot return here.
	 */
	private void loadInitView() {
		Intent intent = new Intent(this, SplashScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
}
