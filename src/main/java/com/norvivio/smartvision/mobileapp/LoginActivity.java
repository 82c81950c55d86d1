/*
 * Signs a user in through three background tasks that run strictly one after another. A tap on the
 * submit image posts the trimmed credentials to the login endpoint. An active account then has its
 * credentials stored and triggers a session request, and that reply triggers the group-data
 * download. The last step writes the group details and the logged-in status into the preferences
 * file that MainActivity reads at start, then opens MainActivity in a fresh task. The tasks pass
 * data to one another through the activity's fields, chiefly groupDataUrl and the one shared
 * editor.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.entity.GroupData;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.GroupDataParser;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private EditText usernameView;
	private EditText passwordView;
	private ImageView loginButtonImageView;
	private SharedPreferences prefs;

	String username;
	String password;
	String message;
	String message_body,error_code;
	
	String user_group;

	String groupDataUrl;
	String groupId;
	String groupid;
	String groupName;
	String groupDesc;
	String signUpDate;
	String userName;
	String passWord;
	String displayName;
	String user_id,display_name;
	String userid;
	String is_active;

	private GroupData groupData;
	private SharedPreferences.Editor editor;
	private static final String TAG = "LoginActivity";
	
	String session;
	
	String oldPassword;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		// MainActivity opens the same preferences file name, so every key written here is what
		// that activity reads as the login state.
		prefs = this.getSharedPreferences(
				"com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS",
				Context.MODE_PRIVATE);
		// One editor is kept for the activity's lifetime. Puts from LoginTask, GetSession and
		// GroupDataLoader all land on it, so a commit by any of them also writes values the others
		// staged earlier.
		editor = prefs.edit();

		// This extra is only a starting value: GroupDataLoader overwrites displayName with the
		// server's value before it is stored.
		displayName = getIntent().getStringExtra("displayName");

		loginButtonImageView = (ImageView) findViewById(R.id.submitButton);
		usernameView = (EditText) findViewById(R.id.usernameField);
		passwordView = (EditText) findViewById(R.id.passwordField);

		loginButtonImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spaces at both ends are trimmed, so the values sent and later stored under
				// USERNAME and PASSWORD are the trimmed ones.
				username = usernameView.getText().toString().trim();
				password = passwordView.getText().toString().trim();

				// The task's onPreExecute shows a non-cancelable wait dialog, which stays over the
				// screen until its onPostExecute dismisses it.
				new LoginTask(username, password)
						.execute(Util.getBaseUrl()
										+ "login_json_mobile.php");
				usernameView.requestFocus();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(TAG, "Returning back");

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Posts the credentials and branches on the is_active string in the first element of the
	 * reply's login array. A value of 1 continues the sign-in, -1 opens AccountDeactivated and -4
	 * shows the server's error code and message. Any other value only closes the wait dialog.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {
		/**
		 * These shadow the activity's username and password fields; the constructor copies are
		 * what get posted and stored.
		 */
		private String  username, password;
		private AlertDialog alertDialog;

		
		public LoginTask(String user ,String pass) {
			
			this.username = user;
			this.password = pass;
		}

		@Override
		protected String doInBackground(String... params) {
			Logger.d(TAG, username);
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.postDataAndGetStringResponse(Util.getLoginParams(username, password));
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty reply skips all parsing but still reaches the dismiss call at the end.
			if (!"".equals(result)) {
				try {
					JSONArray loginJSONArray = (new JSONObject(result))
							.getJSONArray("login");
					JSONObject jo = loginJSONArray.getJSONObject(0);

					is_active = jo.getString("is_active");
					Log.e("is_active",is_active);
					
					if(is_active.equals("1")){
						
						 user_id = jo.getString("user_id");
						 display_name = jo.getString("display_name");
						 
						 user_group = jo.getString("user_group");
						 
						 // The credentials are committed before the session link is built, because
						 // that link reads USERNAME back from prefs rather than from this task's
						 // field.
						 editor.putString("USERNAME", username);
						 editor.putString("PASSWORD", password);
						 
						 Log.d("first time check after entering ",username);
						 editor.commit();
						 
						 // groupDataUrl must be set before GetSession starts, since GetSession's
						 // onPostExecute hands this field to GroupDataLoader.
						 groupDataUrl = Util.getBaseUrl()+"group_json.php?userID="
									+ user_id;
						 
						 Log.e("Grp Url", groupDataUrl);
						 
						 // Fetch a new session first; the group data is loaded afterwards
						 String sessionLink = Util.getBaseUrl()
									+ "update_session_new.php?uname=" +Uri.encode(prefs.getString("USERNAME", "null"))
									+ "&platform=android-mobile";
							Log.d("session link from loginactivity",sessionLink);
							// Only GetSession is started here, which keeps the requests in order;
							// GroupDataLoader runs only once a session has been read.
							new GetSession().execute(sessionLink);
						 
					}else if(is_active.equals("-1")){
						Intent intent = new Intent(getApplicationContext(), AccountDeactivated.class);
				        // The three flags clear the back stack, so Back from the deactivated
				        // screen does not return here.
				        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				        startActivity(intent);
					}
					
					else if(is_active.equals("-4")){
						
						//login failed 
						JSONObject dataJSONObject = jo
								.getJSONObject("message");
						// On -4 the reply carries a message object, and its message_body and
						// error_code fill the two text views of the custom dialog.
						message_body = dataJSONObject.getString("message_body");
						error_code=dataJSONObject.getString("error_code");
						Log.e(TAG ,"The message" + message_body);
						
						final Dialog dialogue = new Dialog(LoginActivity.this);
						dialogue.setTitle("Login Failed:");		
						dialogue.setCanceledOnTouchOutside(false);
						dialogue.setContentView(R.layout.custom_dialogue);
						TextView error_code_text = (TextView) dialogue.findViewById(R.id.error_code_msg);
						error_code_text.setText(error_code);
						TextView error_code_message = (TextView) dialogue.findViewById(R.id.error_msg);
						error_code_message.setText(message_body);
						dialogue.show();
						// In this activity the relogin button only dismisses the dialog, leaving
						// the entered fields for another attempt.
						Button reloginbtn = (Button) dialogue.findViewById(R.id.relogin_now);
						reloginbtn.setFocusable(true);
						reloginbtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogue.dismiss();
							}
						});
						
					}

				} catch (Exception e) {
					// Any failure, such as a missing key or malformed JSON, is logged and
					// swallowed, and control falls through to the dismiss.
					e.printStackTrace();
					Logger.e(TAG, "Exception " + e.getMessage());
				}

			}

			// alertDialog is always set by this point, because onPreExecute runs on the UI thread
			// before doInBackground starts.
			alertDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					LoginActivity.this);
			builder.setMessage("Please wait...");
			builder.setCancelable(false);
			alertDialog = builder.create();
			alertDialog.show();
		}
		
	}

	/**
	 * Downloads the group JSON, copies the parsed GroupData fields into the activity and the
	 * preferences, marks the login as an account login, and moves to MainActivity.
	 */
	private class GroupDataLoader extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, params[0]); 

			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result) {
			GroupDataParser parser = new GroupDataParser(result);
			parser.parse();
			groupData = parser.getGroupData();
			Log.d("GData", groupData.toString());
			Log.e("k ho group link ma",String.valueOf(result));
			groupId = groupData.getGroupId();
			groupName = groupData.getGroupName();
			groupDesc = groupData.getGroupDescription();
			signUpDate = groupData.getSignUpDate();
			// This assigns the activity's username field, not LoginTask's, so USER_INFO below uses
			// the name returned with the group data.
			username = groupData.getUserName();
			oldPassword = groupData.getPassword();
			displayName = groupData.getDisplayName();
			session=groupData.getSession();
			
			Log.e("GroupId", String.valueOf(groupId));

			Log.e("displayName", String.valueOf(displayName));
			Log.e("username", String.valueOf(username));
			Log.e("groupDesc", String.valueOf(groupDesc));
			Log.e("signUpDate", String.valueOf(signUpDate));

			editor.putString("GROUPID", groupId);
			editor.putString("DISPLAYNAME", displayName);
			editor.putString("OLD_PASSWORD", oldPassword);
			editor.putString("SIGNUPDATE", signUpDate);
			editor.putString("GROUPNAME", groupName);
			editor.putString("GROUPDESCRIPTION", groupDesc);
			// LOGIN_STATUS and LOGIN_TYPE together are the pair MainActivity checks before it
			// starts the multi-login check.
			editor.putInt("LOGIN_STATUS", Util.LOGIN_STATUS_LOGGEDIN);
			editor.putInt("LOGIN_TYPE", Util.LOGIN_TYPE_ACCOUNT);
           // Builds one comma-separated string of label:value pairs. With displayName A, username
           // u, signUpDate d and groupDesc g it becomes
           // DISPLAYNAME:A,USERNAME:u,SIGNUPDATE:d,GROUPDESCRIPTION:g.
           editor.putString("USER_INFO", "DISPLAYNAME:"+displayName+","+"USERNAME:"+username+","+"SIGNUPDATE:"+signUpDate+","+"GROUPDESCRIPTION:"+groupDesc);
			// This commit also writes SESSION_KEY, which GetSession only staged on the shared
			// editor.
			editor.commit();
			Log.d("prefs ", prefs.getString("USER_INFO", "NILL"));

			Intent intent = new Intent(LoginActivity.this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

		}

	}
	
	/**
	 * Requests a fresh session for the stored username and reads the session field of the JSON
	 * reply.
	 */
	private class GetSession extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			Log.e("GET SESSION URL", params[0]);
			
			DownloadUtil dutil = new DownloadUtil(params[0]);
			return dutil.downloadStringContent();
		}
		
		@Override
		protected void onPostExecute(String session) {
			String sessionid = "";
			
			try {
				JSONObject jsonobj = new JSONObject(session);
				
				sessionid = jsonobj.getString("session");
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not JSON or lacks a session field ends the chain here. No group
				// data is loaded and MainActivity is not opened, while the credentials committed
				// by LoginTask stay stored.
				return;
			}
			
			editor.putString("SESSION_KEY", sessionid);
			new GroupDataLoader().execute(groupDataUrl);
			
		}
	}

}
