/*
 * Reads the host app's own package info and manifest meta-data through its PackageManager.
 * getAppVersion and getApplicationMetaData both query the context's own package name. They turn a
 * NameNotFoundException into an unchecked IllegalStateException, so callers need no checked
 * exception. hasConfigGmsVersion builds on getApplicationMetaData.
 */
package com.dalvomex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the host app's package info and application meta-data.
 */
public final class ManifestInfo {

	/**
	 * Meta-data key looked up by hasConfigGmsVersion.
	 */
	private static final String GMS_VERSION = "com.google.android.gms.version";

	private ManifestInfo() {
	}

	/**
	 * The versionName, or the versionCode as text when the manifest gives no name.
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionCode is an int, so the fallback is its decimal text.
			return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The application's meta-data, or null when it has none.
	 */
	public static Bundle getApplicationMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean hasConfigGmsVersion(Context context) {
		Bundle metaData = getApplicationMetaData(context);
		// Returns false both when the manifest declares no meta-data at all (null Bundle) and when
		// the key is absent.
		return metaData != null && metaData.containsKey(GMS_VERSION);
	}
}
