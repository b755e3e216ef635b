// Stub: obfuscated name of the support LocalBroadcastManager, hands on to android.support.v4.content.LocalBroadcastManager (same instance)
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public final class q {

	private final LocalBroadcastManager manager;

	private q(LocalBroadcastManager manager) {
		this.manager = manager;
	}

	public static q a(Context context) {
		return new q(LocalBroadcastManager.getInstance(context));
	}

	public boolean a(Intent intent) {
		return manager.sendBroadcast(intent);
	}
}
