/*
 * Drives app start-up from network check to the main screen. onCreate opens the shared
 * preferences, and if the internet is available it either routes old platform versions to
 * UnsupportedVersion or starts UpdateVersion, which calls initLogin back on this activity.
 * initLogin sends users with no stored credentials to LoginActivity; otherwise LoginTask posts the
 * credentials and branches on the returned is_active value. For an active account, GetSession
 * fetches a session id, stores it as SESSION_KEY and opens MainActivity after a delay. prefs and
 * editor are set in onCreate and must exist before initLogin or GetSession run. Without internet
 * nothing further is started and the splash layout stays on screen.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.NetworkUtil;
import com.norvivio.smartvision.mobileapp.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Main activity of the application. Load the Splash Screen layout and initiates the login procedure.
 *
 */
public class SplashScreenActivity extends Activity {
	private static final String TAG = "SplashScreenActivity";
	private String username;
	private String password;
	String sessionId;
	String validity;
	String sessionKey;
	String value;
	/**
	 * Opened in onCreate; initLogin and LoginTask read credentials from it, and GetSession writes
	 * the session key through editor.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	String is_active;
	String message_body;
	String error_code;
	String user_group;
	String user_id;
	
	String version = "";
	String display_name,groupName,groupDesc,groupId;
	/**
	 * Only nSdkVers decides the version gate; nSdkVersion is parsed from the string form and only
	 * logged.
	 */
	private int nSdkVersion, nSdkVers;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		
		prefs = getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS",
				Context.MODE_PRIVATE);

		editor = prefs.edit();
		
		boolean internetAvailable = NetworkUtil.isInternetAvailable(this);

		if (internetAvailable) {
			try {
			    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			    version = pInfo.versionName;
			    // If getPackageInfo throws, these lines are skipped and nSdkVers keeps its default
			    // 0, so the check below routes to UnsupportedVersion.
			    nSdkVersion = Integer.parseInt(Build.VERSION.SDK);
			    nSdkVers = Build.VERSION.SDK_INT;
			    Log.e("check the minimum supported version", ""+nSdkVersion);
			    Log.e("check the minimum supported version", ""+nSdkVers);
			} catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			}
			// Example: API level 13 or lower opens UnsupportedVersion; API 14 goes on to the
			// update check. The flags clear the task, so back does not return to the splash.
			if (nSdkVers <= 13 ){
				Intent i = new Intent(this, UnsupportedVersion.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
			else{
			// UpdateVersion casts its activity to SplashScreenActivity and calls initLogin unless
			// an update is required.
			UpdateVersion upVer = new UpdateVersion(this, version, savedInstanceState);
			upVer.execute();
			}
		}
	}
	
	public void initLogin()
	{
		// The literal "null" is the default for a missing entry. Login opens only when both are
		// missing; if only one is stored, LoginTask still runs with "null" for the other.
		username = prefs.getString("USERNAME", "null");
		password = prefs.getString("PASSWORD", "null");
		
		if (username.equals("null") && password.equals("null")) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		else {
			LoginTask loginTask = new LoginTask(username, password);
			String loginLink = Util.getBaseUrl() + "login_json_mobile.php";
			
			loginTask.execute(loginLink);
		}
	}
	
	/**
	 * Starts MainActivity 3000 ms after the call, on the main thread, and finishes the splash so
	 * it leaves the back stack.
	 */
	private void loadMainActivity() {
		Runnable runnable = new Runnable() {
			public void run() {
				Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		};
		Handler myHandler = new Handler();
		myHandler.postDelayed(runnable, 3000);
	}
	
	/**
	 * Each screen opened here becomes the root of a fresh task because of the clear-task flags.
	 */
	private void openScreen(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	
	/**
	 * Holds its own copy of the credentials taken at creation; doInBackground posts them off the
	 * main thread and onPostExecute handles the reply on the main thread.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {

		private String username;
		private String password;

		public LoginTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected String doInBackground(String... params) {
			
			Logger.d(TAG, username);

			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.postDataAndGetStringResponse(Util.getLoginParams(username, password));
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"".equals(result)) {
				try {
					// Expects an object with a "login" array and reads only its first element; a
					// missing key or empty array throws and is handled by the catch below.
					JSONArray loginJSONArray = new JSONObject(result).getJSONArray("login");
					JSONObject jsonUser = loginJSONArray.getJSONObject(0);
					is_active = jsonUser.getString("is_active");
					Log.e("is_active", is_active);
					// Outcomes: "1" fetches a session, "-1" opens AccountDeactivated, "-4" shows
					// the server's error dialog, and any other value opens the login screen.
					if(is_active.equals("1")) {
						Log.e("Entered is active 1", is_active);
						// The stored username is URL-encoded so characters such as spaces or
						// ampersands do not break the query string.
						String sessionLink = Util.getBaseUrl() + "update_session_new.php?uname="+ Uri.encode(prefs.getString("USERNAME", "null")) + "&platform=android-mobile";
							
						Log.d("link", sessionLink);
						new GetSession().execute(sessionLink);
					}
					else if (is_active.equals("-1")) {
						Log.e("Entered is active -1", is_active);
						Intent intent = new Intent(getApplicationContext(),AccountDeactivated.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
					else if (is_active.equals("-4")) {
						Log.e("Entered is active -4", is_active);
						JSONObject msg = jsonUser.getJSONObject("message");
						
						message_body = msg.getString("message_body");
						error_code = msg.getString("error_code");
						Log.e(TAG, "The message"+ message_body);
						
						  
						// The dialog cannot be closed by touching outside it; its relogin button
						// opens LoginActivity as the root of a new task.
						final Dialog dialogue = new Dialog(SplashScreenActivity.this);
						dialogue.setTitle("Login Failed:");
						dialogue.setCanceledOnTouchOutside(false);
			            dialogue.setContentView(R.layout.custom_dialogue);
			            
			            TextView error_code_text = (TextView) dialogue.findViewById(R.id.error_code_msg);
			            error_code_text.setText(error_code);
			            
			            TextView error_code_message = (TextView) dialogue.findViewById(R.id.error_msg);
			            error_code_message.setText(message_body);
			            
			            Button reloginbtn = (Button) dialogue.findViewById(R.id.relogin_now);
			            reloginbtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							}
			
						});
			            
			            dialogue.show();
						
					}
					else {
						openScreen(LoginActivity.class);
					}
					
			} 
				catch (Exception e) {
					Logger.e(TAG, "Exception "+ e.getMessage());
					openScreen(ServerNotReachableMessage.class);
				}
		} 
			else {
				openScreen(ServerNotReachableMessage.class);
			}
	}

		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
			}
	}
	
	/**
	 * Downloads the session response and expects a JSON object with a "session" string.
	 */
	private class GetSession extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.e("GET SESSION URL", "" + params[0]);
			DownloadUtil dutil = new DownloadUtil(params[0]);
			return dutil.downloadStringContent();
			
		}

		@Override
		protected void onPostExecute(String result) {
			// A parse failure shows the unreachable screen and returns, so no key is stored and
			// MainActivity is not opened.
			try {
				JSONObject json = new JSONObject(result);
				sessionId = json.getString("session");
				
			} catch (JSONException e) {
				e.printStackTrace();
				openScreen(ServerNotReachableMessage.class);
				return;
			}
				Log.e("session id before passing from login activity in splash activity", ""
						+ sessionId);
				// commit writes synchronously, so SESSION_KEY is saved before the delayed start of
				// MainActivity.
				editor.putString("SESSION_KEY", sessionId);
				editor.commit();
				
			loadMainActivity();
		}

	}
}
