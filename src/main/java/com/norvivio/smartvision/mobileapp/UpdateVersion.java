package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.norvivio.smartvision.mobileapp.util.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the server for a required update while the splash screen is shown. onPreExecute shows a
 * blocking wait dialog on the main thread, doInBackground downloads the update JSON for the
 * current version name, and onPostExecute parses it. If an update is required, a dialog that can
 * only be left through its button opens the store page and finishes the activity. Otherwise, or on
 * any JSON error, it calls initLogin on the activity, which must therefore be a
 * SplashScreenActivity.
 */
public class UpdateVersion extends AsyncTask<Void, Void, String> {
	private AlertDialog pDialog = null;
	private Activity activity;
	private String version;
	/**
	 * Holds the same string that doInBackground returns; it is only used for logging.
	 */
	private String updateJsonStr;
	private Bundle bundle;

	public UpdateVersion(Activity mainActivity, String version, Bundle savedInstanceState) {
		activity = mainActivity;
		this.version = version;
		bundle = savedInstanceState;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The version name is appended to the query as is, without URL encoding.
		String updateUrl = "http://iptv.provider.example/version_mobile.php?version=" + version;
		Log.e("App Version","" + version);
		Log.e("UpdateUrl", "" + updateUrl);
		DownloadUtil dUtil = new DownloadUtil(updateUrl);
		updateJsonStr = dUtil.downloadStringContent();
		return updateJsonStr;
	}
	
	@Override
	protected void onPreExecute() {
		// Not cancelable, so the user cannot bypass the check while the download runs.
		AlertDialog.Builder progressDialog = new AlertDialog.Builder(activity);
		progressDialog.setMessage("Please wait... \n\nChecking for Update");
		progressDialog.setCancelable(false);
		pDialog = progressDialog.create();
		pDialog.show();
	}
	
	@Override
	protected void onPostExecute(String result) {
		Log.e("JSON String", "" + updateJsonStr);
		try {
			JSONObject json = new JSONObject(result);
		String updateDecide = json.getString("updateRequired");
		Log.e("Return From JSON", "" + updateDecide);
		// Only the exact string "true" requires an update; "false", any other value, a missing key
		// or invalid JSON all continue to login.
		if ("true".equals(updateDecide)) {
			AlertDialog.Builder alerBuilder = new AlertDialog.Builder(activity);
			alerBuilder.setTitle("Update Available");
			alerBuilder.setMessage("An update to Smart Vision is now available in play store.");
			alerBuilder.setCancelable(false);
			alerBuilder.setPositiveButton("UPDATE",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final String appPackageName = activity.getPackageName();
							try {
								// If no app handles the market scheme, ActivityNotFoundException
								// is caught and the web store page is opened instead.
								activity.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="
												+ appPackageName)));
							}
							dialog.dismiss();
							activity.finish();
						}
					});
			alerBuilder.create().show();
			
		} else {
			((SplashScreenActivity) activity).initLogin();
		}
		} catch (JSONException e) {
			((SplashScreenActivity) activity).initLogin();
		}
		// Reached after every branch, including the JSONException path, so the wait dialog always
		// closes.
		pDialog.dismiss();
	}
}
