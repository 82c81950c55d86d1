// Stand-in for Google Play services' availability check, which no registry here serves. This
// build has no Play services, so it always reports them missing.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}
}
