// Stub: obfuscated name of the support WakefulBroadcastReceiver, hands on to android.support.v4.content.WakefulBroadcastReceiver
package android.support.v4.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class ad extends WakefulBroadcastReceiver {

	public static ComponentName a(Context context, Intent intent) {
		return startWakefulService(context, intent);
	}

	public static boolean a(Intent intent) {
		return completeWakefulIntent(intent);
	}
}
