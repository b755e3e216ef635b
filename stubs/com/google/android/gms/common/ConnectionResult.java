// Stand-in: Play services' ConnectionResult (not served; the device has no Play services)
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
