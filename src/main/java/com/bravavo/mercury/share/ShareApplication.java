package com.bravavo.mercury.share;

import android.app.Application;

import com.b.b.j;
import com.dalvomex.DalvoMex;

/**
 * The app's Application class. getBus() hands out the one JSON mapper that ShareUtils uses.
 */
public class ShareApplication extends Application {

	private static final j bus = new j();

	public static j getBus() {
		return bus;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DalvoMex.initialize(this);
	}
}
