/*
 * Schedules wake-up broadcasts to OnAlarmReceiver for a record Uri, which arrives both as the
 * Intent data and as the "record_id" extra. One instance per process holds the application context
 * and the system AlarmManager. Scheduling and cancelling both rebuild the PendingIntent through
 * createPendingIntent, so cancelAlarm only matches an alarm when given the same timestamp and Uri
 * that were scheduled.
 */
package com.bravavo.mercury.share.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bravavo.mercury.share.receiver.OnAlarmReceiver;

public class AlarmScheduler {

    private static AlarmScheduler instance;

    private Context context;
    private AlarmManager alarmManager;

    private AlarmScheduler(Context context) {
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    private void setAlarm(long timestamp, Uri record_id) {
        PendingIntent pendingIntent = createPendingIntent(timestamp, record_id);
        // From KitKat on, set() may deliver late to batch alarms, so setExact is used to keep the
        // requested wall-clock time. RTC_WAKEUP wakes the device if it is asleep.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        }
    }

    private PendingIntent createPendingIntent(long timestamp, Uri record_id) {
        Intent intent = new Intent(context, OnAlarmReceiver.class);
        intent.putExtra("record_id", record_id);
        // The record Uri as data gives each record its own PendingIntent, whatever its time.
        intent.setData(record_id);
        // The request code is the timestamp cast to int. FLAG_UPDATE_CURRENT makes a repeat call
        // for the same record and time reuse the pending alarm with fresh extras.
        return PendingIntent.getBroadcast(context, (int) timestamp, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleAt(long timestamp, Uri record_id) {
        // Times that are not in the future are dropped without scheduling anything.
        if (timestamp > System.currentTimeMillis()) {
            setAlarm(timestamp, record_id);
        }
    }

    public void scheduleSoon(Uri record_id) {
        long timeInMillis = System.currentTimeMillis() + 500;
        setAlarm(timeInMillis, record_id);
    }

    public void cancelAlarm(long timestamp, Uri record_id) {
        PendingIntent pendingIntent = createPendingIntent(timestamp, record_id);
        alarmManager.cancel(pendingIntent);
    }


}
