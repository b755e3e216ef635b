/*
 * Keeps the push connection alive. restartHeartbeat arms a repeating wakeup alarm, and each alarm
 * broadcast reaches onReceive, which asks the current push job to send a heartbeat. The job is
 * shared through the static pushJob field; while it is unset, alarms do nothing.
 */
package com.dalvomex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** A repeating alarm that makes the running push job send its heartbeat every HEARTBEAT_SECOND seconds. */
public class MLHeartBeatReceiver extends BroadcastReceiver {

	/**
	 * volatile, so the broadcast thread sees a job that another thread set.
	 */
	static volatile MLPushJob pushJob;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read once into a local, so both checks and the call use the same job even if the field
		// changes meanwhile.
		MLPushJob job = pushJob;
		// The job can write only once its socket is connected.
		if (job != null && job.printWriter != null)
			job.sendHeartBeat();
	}

	/** Arms the alarm again from now; it replaces an alarm armed before. */
	public void restartHeartbeat(Context context) {
		long interval = MPNSPushJob.HEARTBEAT_SECOND * 1000L;
		// The same request code and intent give the same PendingIntent each time, which is why
		// setRepeating replaces the earlier alarm.
		PendingIntent heartbeat = PendingIntent.getBroadcast(context, 0, new Intent(context, MLHeartBeatReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, interval, heartbeat);
	}
}
