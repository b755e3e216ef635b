package com.bravavo.mercury.share.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.a.ad;

import com.bravavo.mercury.share.service.BootScheduleService;

public class OnBootReceiver extends ad {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Boot carries no record. BootScheduleService rebuilds future alarms from the records
        // table.
        Intent service = new Intent(context, BootScheduleService.class);
        a(context, service);
    }
}
