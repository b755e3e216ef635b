// Stub: obfuscated name of the support NotificationCompat.Builder, hands on to android.support.v4.app.NotificationCompat.Builder
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bp extends NotificationCompat.Builder {

	public bp(Context context) {
		super(context);
	}

	public bp a(boolean autoCancel) {
		setAutoCancel(autoCancel);
		return this;
	}

	public bp a(int icon) {
		setSmallIcon(icon);
		return this;
	}

	public bp a(CharSequence title) {
		setContentTitle(title);
		return this;
	}

	public bp a(PendingIntent intent) {
		setContentIntent(intent);
		return this;
	}

	public bp b(int priority) {
		setPriority(priority);
		return this;
	}

	public bp b(CharSequence text) {
		setContentText(text);
		return this;
	}

	public Notification b() {
		return build();
	}
}
