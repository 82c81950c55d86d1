package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norvivio.smartvision.mobileapp.ServerNotReachableMessage;

/**
 * Tries the server with the given url and, when it does not answer, opens
 * ServerNotReachableMessage.
 */
public class ServerReachable extends AsyncTask<String, Void, Boolean> {

	private Context context;

	public ServerReachable(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// downloadStringContent returns "" when the server does not answer
		return !"".equals(new DownloadUtil(params[0]).downloadStringContent());
	}

	@Override
	protected void onPostExecute(Boolean reachable) {
		if (!reachable) {
			Intent intent = new Intent(context, ServerNotReachableMessage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}
}
