/*
 * Relays an alarm broadcast to AlarmSyncService with the record Uri from the "record_id" extra,
 * holding a wake lock until that service calls completeWakefulIntent.
 */
package com.bravavo.mercury.share.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.bravavo.mercury.share.service.AlarmSyncService;

public class OnAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, AlarmSyncService.class);
        // The cast selects the Parcelable overload of putExtra for the generic getter's result.
        service.putExtra("record_id", (Parcelable) intent.getParcelableExtra("record_id"));
        startWakefulService(context, service);
    }
}
