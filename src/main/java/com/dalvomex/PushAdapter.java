/*
 * Lets a Service hand its push lifecycle to an adapter. The subclass receives the Context once and
 * handles creation and each start command.
 */
package com.dalvomex;

import android.content.Context;
import android.content.Intent;

/** The push work a Service delegates its onCreate/onStartCommand to. */
public abstract class PushAdapter {

	protected final Context context;

	public PushAdapter(Context context) {
		this.context = context;
	}

	public abstract void onCreate();

	public abstract int onStartCommand(Intent intent, int flags, int startId);
}
