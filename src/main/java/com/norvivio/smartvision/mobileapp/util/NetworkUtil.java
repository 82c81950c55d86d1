/*
 * Decides whether the device has a usable network connection and, when it has none, sends the user
 * to NoInternetActivity. isOnline requires both an active network and a mobile or Wi-Fi connection
 * that is connected or connecting. When those hold, it also starts a ServerReachable task without
 * waiting for its result. isInternetAvailable wraps isOnline, and on failure it starts the error
 * screen with a code and a message resource id as extras.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvivio.smartvision.mobileapp.NoInternetActivity;
import com.norvivio.smartvision.mobileapp.R;

public class NetworkUtil {
	private static final String TAG = "NetworkUtil";

	/**
	 * These are string resource ids, and the unknown-state message reuses the not-available text.
	 */
	public static final int NETWORK_NOT_AVAILABLE_MESSAGE = R.string.internet_not_available;
	public static final int SERVER_HOST_NOT_AVAILABLE_MESSAGE = R.string.server_not_available;
	public static final int NETWORK_STATE_UNKNOWN_MESSAGE = R.string.internet_not_available;

	/**
	 * These numeric codes are sent to NoInternetActivity under INTERNET_UNAVAILABLE.
	 */
	public static final int NETWORK_STATE_UNKNOWN = 1000;
	public static final int NETWORK_NOT_AVAILABLE = 1001;
	public static final int SERVER_HOST_NOT_AVAILABLE = 1002;

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		boolean isConnected3GAvailable = false;
		boolean isConnectedWifiAvailable = false;

		// getNetworkInfo returns null for a network type the device lacks, so the result is
		// checked before it is used.
		if (connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE) != null) {
			isConnected3GAvailable = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		}
		if (connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI) != null) {
			isConnectedWifiAvailable = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		}

		boolean networkAvailable = true;

		// Both checks must pass, for example an active network of some other type with neither
		// mobile nor Wi-Fi up still counts as offline.
		if (networkInfo == null || !(isConnected3GAvailable || isConnectedWifiAvailable)) {
			networkAvailable = false;
		}
		else{
			// The task runs asynchronously, so this method returns true before the server check
			// has finished.
			new ServerReachable(context).execute("http://iptv.tvservice.example/");
		}

		return networkAvailable;
	}

	public static boolean isInternetAvailable(Context context) {
		if (isOnline(context))
			return true;
		else {
			int error;
			int errorMessage;
			if(!isOnline(context)){
				error = NetworkUtil.NETWORK_NOT_AVAILABLE;
				errorMessage = NetworkUtil.NETWORK_NOT_AVAILABLE_MESSAGE;
			}
			else{
				error = NetworkUtil.SERVER_HOST_NOT_AVAILABLE;
				errorMessage = NetworkUtil.SERVER_HOST_NOT_AVAILABLE_MESSAGE;
			}
			// The error screen receives the code and the message resource id, and the flags
			// replace the current task with it.
			Intent intent = new Intent(context,
					NoInternetActivity.class);
			intent.putExtra("INTERNET_UNAVAILABLE", error);
			intent.putExtra("INTERNET_UNAVAILABLE_MESSAGE", errorMessage);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
			return false;
		}
	}
}
