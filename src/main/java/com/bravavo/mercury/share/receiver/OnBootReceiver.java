/*
 * Starts BootScheduleService under a wake lock on each broadcast received; the service releases it
 * with completeWakefulIntent when its work is done.
 */
package com.bravavo.mercury.share.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.bravavo.mercury.share.service.BootScheduleService;

public class OnBootReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, BootScheduleService.class);
        startWakefulService(context, service);
    }
}
