/*
 * Static lookups of device facts for analytics records. Locale, OS version and model come from
 * static Android state. Device id, network, carrier and resolution need a Context to reach system
 * services. Every call reads the value again; nothing is cached.
 */
package com.dalvomex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Facts about the device that go into analytics records.
 */
public final class DeviceInfo {

	public static final String NETWORK_OFFLINE = "offline";

	private DeviceInfo() {
	}

	public static String getNational() {
		// The default locale's country, such as "US", or empty when the locale has no country.
		return Locale.getDefault().getCountry();
	}

	public static String getDeviceType() {
		return "android";
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * The active network's type name (e.g. "WIFI", "MOBILE"), or "offline" when none is connected.
	 */
	public static String getNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A network that is present but not connected also reports "offline".
		return info != null && info.isConnected() ? info.getTypeName() : NETWORK_OFFLINE;
	}

	public static String getCarrier(Context context) {
		// Name of the registered network operator; it is empty when there is none, for example
		// with no SIM.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	public static String getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixel size in the current orientation, width first, such as "1080x1920".
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public static String getDeviceMode() {
		return Build.MODEL;
	}
}
