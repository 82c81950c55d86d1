/*
 * Checks on a timer whether the logged-in account is also in use elsewhere. setupMultipleLogin
 * registers a broadcast receiver and builds the alarm and its pending broadcast;
 * startMultiLoginCheck needs those objects, so it must come after setup. On each alarm tick the
 * receiver first ends the session if more than four hours have passed since the stored login time.
 * Otherwise it starts a background request whose JSON reply can stop the alarm and open
 * MultipleLoginActivity. The two flags let callers ask whether setup and start have happened.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.norvivio.smartvision.mobileapp.MainActivity;
import com.norvivio.smartvision.mobileapp.MultipleLoginActivity;

import java.util.Calendar;

import org.json.JSONObject;

public class MultiLoginUtil {

	private static final String TAG = "MultiLoginUtil";
	private int multiLoginCheckInterval;
	private Context context;
	private BroadcastReceiver broadcastDoubleLoginCheck;
	private AlarmManager am;
	private PendingIntent pi;
	private SharedPreferences prefs;
	private boolean timerHasStarted = false;
	private boolean timerHasBeenSet = false;
	/**
	 * 4 × 60 × 60 × 1000 = 14,400,000 ms, which is four hours, measured against USER_LOGIN_MILLIS.
	 */
	final int SESSION_RESET_TIME = 4 * 60 * 60 * 1000;

	public MultiLoginUtil(Context context){
		Logger.d(TAG, "initMultipleLogin");
		this.context = context;
		prefs = context.getSharedPreferences(Util.APP_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// 60,000 ms, so the alarm repeats once a minute.
		multiLoginCheckInterval = 1 * 60000;
	}

	public void setupMultipleLogin(){
		broadcastDoubleLoginCheck = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent2) {
				// With no stored login time the default is now minus 5000 ms, so the difference is
				// about 5 s and the code goes on to the server check.
				long loginTime = prefs.getLong(Util.USER_LOGIN_MILLIS, Calendar
						.getInstance().getTimeInMillis() - 5000);
				long currentTime = Calendar.getInstance().getTimeInMillis();
				Logger.d(TAG, (currentTime - loginTime) + "");
				// For example, a login 5 hours ago gives 18,000,000 > 14,400,000, so checking
				// stops and the app returns to MainActivity.
				if ((currentTime - loginTime) > SESSION_RESET_TIME) {
					// Exceptions are ignored so that the navigation below still happens, for
					// instance when the receiver is already unregistered.
					try {
						am.cancel(pi);
						context.unregisterReceiver(broadcastDoubleLoginCheck);
						timerHasStarted = false;
					} catch (Exception e) {

					}
					Intent intent = new Intent(context, MainActivity.class);
					// NEW_TASK is required when starting an activity from a non-activity context,
					// and CLEAR_TASK drops the existing back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
					return;
				}

				// The username is URI-encoded and the session key is appended exactly as stored.
				String sessionCheckURL = Util.getBaseUrl()
						+ "multi_login_new.php?platform=android-mobile&uname="
						+ Uri.encode(prefs.getString(Util.USERNAME, ""))
						+ "&session="
						+ prefs.getString(Util.SESSION_KEY, "");
				// the session key is kept out of the log
				Logger.d("multilogin session url",
						sessionCheckURL.replaceAll("session=[^&]*", "session="));

				// The receiver instance is handed over so the task can unregister this same
				// object.
				MultipleLoginCheckTask mTask = new MultipleLoginCheckTask(
						context, broadcastDoubleLoginCheck);
				mTask.execute(sessionCheckURL);
			}
		};

		context.registerReceiver(broadcastDoubleLoginCheck, new IntentFilter(
				"com.norvivio.smartvision.mobapp.sessionService"));

		// The broadcast uses the same action as the filter above, so each alarm firing reaches
		// this receiver.
		pi = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.norvivio.smartvision.mobapp.sessionService"), 0);

		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		timerHasBeenSet = true;

	}

	public void startMultiLoginCheck(){
		// The first firing is immediate, then one follows every interval, and the device is woken
		// if it is asleep.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), multiLoginCheckInterval, pi);
		timerHasStarted = true;
	}

	public void stopMultiLoginCheck(){
		// If setup was never called, am is null, and that exception is swallowed too.
		try {
			am.cancel(pi);
			context.unregisterReceiver(broadcastDoubleLoginCheck);
		} catch (Exception e) {

		}
		timerHasBeenSet = false;
		timerHasStarted = false;
	}

	public boolean isTimerSet(){
		return timerHasBeenSet;
	}

	public boolean hasTimerStarted(){
		return timerHasStarted;
	}

	/**
	 * Downloads the check URL off the main thread and handles the reply on it. The class is inner
	 * so it can reach the outer am, pi and timerHasStarted.
	 */
	private class MultipleLoginCheckTask extends AsyncTask<String, Void, String> {
		private Context context;
		private BroadcastReceiver br;

		public MultipleLoginCheckTask(Context context, BroadcastReceiver br) {
			this.context = context;
			this.br = br;
		}

		@Override
		protected String doInBackground(String... params) {
			Logger.d(TAG, params[0].replaceAll("session=[^&]*", "session="));

			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				// A null or malformed reply, or one without a "multilogin" key, ends up in the
				// catch, and the alarm keeps running.
				JSONObject object = new JSONObject(response);
				String multiLoginValue = object.getString("multilogin");
				// The comparison ignores case, so "YES" also counts as a duplicate login.
				if (multiLoginValue.equalsIgnoreCase("yes")) {
					am.cancel(pi);
					context.unregisterReceiver(br);
					timerHasStarted = false;
					Intent intent = new Intent(context, MultipleLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
					Logger.d(TAG, "Entering MultipleLoginActivity");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
