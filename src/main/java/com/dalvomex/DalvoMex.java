/*
 * Static state shared by the whole SDK. The options, executor and analytics service exist from
 * class loading, while the context, application id and channel are set only once initialize runs.
 * The getters return whatever is set, so they return null before initialize.
 */
package com.dalvomex;

import android.content.Context;
import android.os.Bundle;

import com.dalvomex.utils.DeviceInfo;
import com.dalvomex.utils.ManifestInfo;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the SDK. The host app calls initialize(context) once, from Application.onCreate;
 * the application id and analytics channel come from the manifest's application meta-data.
 */
public final class DalvoMex {

	public static final String SDK_VERSION = "1.0.0";

	public static final String META_APPLICATION_ID = "com.dalvomex.APPLICATION_ID";
	public static final String META_CHANNEL = "com.dalvomex.CHANNEL";

	/**
	 * Base URL of the REST API (search: restApiUrl + "/search/<Class>/_search").
	 */
	public static String restApiUrl = "https://api.dalvomex.com/2.0";

	/**
	 * URL the analytics records are posted to.
	 */
	public static String analyticsApiUrl = "https://api.dalvomex.com/2.0/analytics";

	/**
	 * Public and mutable, so the host app can change these fields at any time.
	 */
	public static final Options sOptions = new Options();

	/**
	 * Runs the background REST calls (search, installation saves).
	 */
	public static final ExecutorService cloudDataService = Executors.newCachedThreadPool();

	/**
	 * Built during class loading, before initialize. Its strategy reads applicationContext only
	 * when asked, so it should be asked only after initialize has set the context.
	 */
	static final AnalyticsService analyticsService = createAnalyticsService();

	/**
	 * Insertion-ordered and free of duplicates; getSenderIds hands out this set itself, so callers
	 * add to it directly.
	 */
	private static final Set<String> senderIds = new LinkedHashSet<String>();

	private static Context applicationContext;
	private static String applicationId;
	private static String channel;

	public static final class Options {
		public boolean marketingEnable;
		/**
		 * A pause longer than this (ms) ends the analytics session.
		 */
		public long sessionContinueTime = 30000L;
	}

	private DalvoMex() {
	}

	public static void initialize(Context context) {
		applicationContext = context.getApplicationContext();
		Bundle metaData = ManifestInfo.getApplicationMetaData(applicationContext);
		// Without meta-data, the id and channel keep their earlier values, which are null on the
		// first call.
		if (metaData != null) {
			applicationId = metaString(metaData, META_APPLICATION_ID);
			channel = metaString(metaData, META_CHANNEL);
		}
	}

	private static String metaString(Bundle metaData, String key) {
		Object value = metaData.get(key);
		// Numeric meta-data values arrive as numbers, and toString gives them back as text, e.g.
		// 12345 becomes "12345".
		return value == null ? null : value.toString();
	}

	/**
	 * Records are sent each time the session asks, while the device has a network; otherwise they
	 * stay queued for the next run.
	 */
	private static AnalyticsService createAnalyticsService() {
		AnalyticsService service = new AnalyticsService();
		service.setStrategy(new AnalyticsCollectionStrategy() {
			@Override
			public boolean collect() {
				return !DeviceInfo.NETWORK_OFFLINE.equals(DeviceInfo.getNetwork(applicationContext));
			}
		});
		service.registerDefaultEvent();
		return service;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static String getApplicationId() {
		return applicationId;
	}

	static String getChannel() {
		return channel;
	}

	public static String getPreferencesName() {
		// Called before initialize, this embeds the text "null".
		return "com.dalvomex." + applicationId;
	}

	/**
	 * Extra GCM sender ids, added to those in the manifest.
	 */
	public static Set<String> getSenderIds() {
		return senderIds;
	}
}
