// Stand-in: Play services' availability check (not served); answers that this device has no Play services
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/** Always 1, "service missing". */
	public static int isGooglePlayServicesAvailable(Context context) {
		return 1;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		// Always false, even for 1, which Play services counts as a user-recoverable error.
		return false;
	}
}
