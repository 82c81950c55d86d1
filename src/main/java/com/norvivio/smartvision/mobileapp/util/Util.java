/*
 * Holds the shared constants and helpers for stored user data: the preferences file name, key
 * names, login type and status codes, the base address and small helpers. User data is written in
 * two steps: buildUserData fills an editor from a map, and saveUserData commits it. clearUserInfo
 * wipes the whole preferences file. getUserInfo turns a comma-separated "KEY:value" string into
 * UserInfo entries, keeping only six display keys.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.norvivio.smartvision.mobileapp.entity.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Util {


	/**
	 * This file is opened by MultiLoginUtil and clearUserInfo to read and write everything listed
	 * below.
	 */
	public static final String APP_SHARED_PREFERENCES = "com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS";
	
	public static final String PLATFORM = "ANDROID";

	/**
	 * Each key's value equals its name, so the same strings serve as preference keys and as map
	 * keys in buildUserData and getUserInfo.
	 */
	public static final String USERNAME = "USERNAME";
	public static final String USERID = "USERID";
	public static final String PASSWORD = "PASSWORD";
	public static final String OLD_PASSWORD = "OLD_PASSWORD";
	public static final String LOGIN_STATUS = "LOGIN_STATUS";
	public static final String VALIDITY = "VALIDITY";
	public static final String LOGIN_TYPE = "LOGIN_TYPE";
	public static final String USER_ACCOUNT_STATUS = "USER_ACCOUNT_STATUS";
	public static final String DISPLAYNAME = "DISPLAYNAME";
	public static final String SIGNUPDATE = "SIGNUPDATE";
	public static final String USEREMAIL = "USEREMAIL";
	public static final String GROUPNAME = "GROUPNAME";
	public static final String GROUPID = "GROUPID";
	public static final String GROUPDESCRIPTION = "GROUPDESCRIPTION";
	public static final String SUBSCRIBER_ID = "SUBSCRIBER_ID";
	public static final String FB_PROFILE_ID = "FB_PROFILE_ID";
	public static final String DEVICE_KEY = "DEVICE_KEY";
	public static final String LOGINSTATUS = "LOGINSTATUS";
	public static final String SESSION_KEY = "SESSION_KEY";
	public static final String USER_INFO = "USER_INFO";
	/**
	 * This holds wall-clock milliseconds, which MultiLoginUtil compares with the current time to
	 * expire the session.
	 */
	public static final String USER_LOGIN_MILLIS = "USER_LOGIN_MILLIS";
	public static final String MULTI_LOGIN_CHECK_INTERVAL = "MULTI_LOGIN_CHECK_INTERVAL";

	public static final int LOGIN_TYPE_NONE = 0;
	public static final int LOGIN_TYPE_SOCIAL = 1;
	public static final int LOGIN_TYPE_ACCOUNT = 2;

	public static final int LOGIN_STATUS_LOGGEDOUT = 0;
	public static final int LOGIN_STATUS_LOGGEDIN = 1;

	public static final boolean switchOffAds = false;

	/**
	 * Any result other than SUCCESS, such as missing or outdated Play services, gives false.
	 */
	public static boolean isGooglePlayServiceAvailable(Context c){
		return GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS;
	}

	public static String getBaseUrl() {
		return "http://iptv.tvservice.example/";
	}

	/** The login form, posted in the request body so that the password stays out of the URL. */
	public static List<NameValuePair> getLoginParams(String username, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uname", username));
		params.add(new BasicNameValuePair("pswd", password));
		return params;
	}

	/**
	 * Returns wall-clock epoch milliseconds, the same clock MultiLoginUtil uses against
	 * USER_LOGIN_MILLIS.
	 */
	public static long getCurrentTime(){
		return Calendar.getInstance().getTimeInMillis();
	}

	public static String getDeviceModel(){
		return Build.MODEL;
	}

	/**
	 * For example, "DISPLAYNAME:x,AGE:30" yields one UserInfo(DISPLAYNAME, "x"), and AGE is
	 * skipped. A value is cut at its first colon, and a null info throws.
	 */
	public static ArrayList<UserInfo> getUserInfo(String info) {
		ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();

		// The map works as a whitelist: only these six keys produce entries, each mapped to its
		// identical constant.
		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("DISPLAYNAME", DISPLAYNAME);
		keyMap.put("USERNAME", USERNAME);
		keyMap.put("SIGNUPDATE", SIGNUPDATE);
		keyMap.put("USEREMAIL", USEREMAIL);
		keyMap.put("GROUPNAME", GROUPNAME);
		keyMap.put("GROUPDESCRIPTION", GROUPDESCRIPTION);

		String[] pieces = info.split(",");
		for (String s : pieces) {
			String[] smallPie = s.split(":");
			// smallPie[1] is read only for a recognized key, so a recognized key with no colon
			// after it throws ArrayIndexOutOfBoundsException.
			if (keyMap.containsKey(smallPie[0]))
				userInfoList.add(new UserInfo(keyMap.get(smallPie[0]),
						smallPie[1]));
		}

		return userInfoList;
	}

	/**
	 * Copies eleven fields from the map. A missing map key yields null, and putString with null
	 * acts as a remove of that preference. Nothing is written until the returned editor is
	 * committed.
	 */
	public static SharedPreferences.Editor buildUserData(
			HashMap<String, String> userInfo, SharedPreferences.Editor editor) {

		editor.putString(USERNAME, userInfo.get(USERNAME));
		editor.putString(USERID, userInfo.get(USERID));
		editor.putString(PASSWORD, userInfo.get(PASSWORD));
		editor.putString(OLD_PASSWORD, userInfo.get(OLD_PASSWORD));
		editor.putString(VALIDITY, userInfo.get(VALIDITY));
		editor.putString(DISPLAYNAME, userInfo.get(DISPLAYNAME));
		editor.putString(SIGNUPDATE, userInfo.get(SIGNUPDATE));
		editor.putString(GROUPDESCRIPTION, userInfo.get(GROUPDESCRIPTION));
		editor.putString(GROUPID, userInfo.get(GROUPID));
		editor.putString(GROUPNAME, userInfo.get(GROUPNAME));
		editor.putString(USEREMAIL, userInfo.get(USEREMAIL));

		return editor;
	}

	public static void saveUserData(SharedPreferences.Editor editor) {
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	/**
	 * Clears every key in the app's preferences file, including the session key and login time,
	 * not only the user fields.
	 */
	public static void clearUserInfo(Context context){
		SharedPreferences.Editor editor = context
				.getSharedPreferences(APP_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		
		editor.clear();
		editor.commit();
	}
}
