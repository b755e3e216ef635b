/*
 * Keeps one Gson instance for the whole process behind a static getter, and when the process
 * starts it passes the application context to a third-party initialisation call.
 */
package com.bravavo.mercury.share;

import android.app.Application;

import com.dalvomex.DalvoMex;
import com.google.gson.Gson;

/**
 * The app's Application class. getGson() hands out the one JSON mapper that ShareUtils uses.
 */
public class ShareApplication extends Application {

	private static final Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DalvoMex.initialize(this);
	}
}
