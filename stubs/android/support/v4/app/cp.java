// Stub: obfuscated name of the support NotificationManagerCompat, hands on to android.support.v4.app.NotificationManagerCompat
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public final class cp {

	private final NotificationManagerCompat manager;

	private cp(NotificationManagerCompat manager) {
		this.manager = manager;
	}

	public static cp a(Context context) {
		return new cp(NotificationManagerCompat.from(context));
	}

	public void a(int id, Notification notification) {
		manager.notify(id, notification);
	}
}
