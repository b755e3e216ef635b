/*
 * Restores pending work after the broadcast handled by OnBootReceiver. It re-registers alarms for
 * records whose trigger time is still ahead, then marks remaining unsent account links as failed.
 * Both steps run in that order on the worker thread, and the receiver's wake lock is released
 * afterwards.
 */
package com.bravavo.mercury.share.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bravavo.mercury.share.model.AlarmScheduler;
import com.bravavo.mercury.share.provider.AccountRecordContract;
import com.bravavo.mercury.share.provider.RecordContactContract;
import com.bravavo.mercury.share.provider.RecordContract;
import com.bravavo.mercury.share.receiver.OnBootReceiver;

public class BootScheduleService extends IntentService {

    public BootScheduleService() {
        super("BootScheduleService");
    }

    /**
     * Selects records with record_trigger_at strictly later than now and passes each record's Uri
     * and time to AlarmScheduler. Records whose time has already passed are not rescheduled here.
     */
    private void scheduleAlarms() {
        ContentResolver resolver = getContentResolver();
        String[] projection = new String[]{"_id", "record_trigger_at"};
        String selection = "record_trigger_at>?";
        String[] selectionArgs = new String[]{String.valueOf(System.currentTimeMillis())};
        Cursor cursor = resolver.query(RecordContract.CONTENT_URI, projection, selection,
                selectionArgs, null);

        if (cursor != null) {
            Context context = getApplicationContext();
            AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
            int recordIdCol = cursor.getColumnIndex("_id");
            int triggerTimeCol = cursor.getColumnIndex("record_trigger_at");

            while (cursor.moveToNext()) {
                long recordId = cursor.getLong(recordIdCol);
                long triggerAt = cursor.getLong(triggerTimeCol);
                Uri uri = RecordContract.buildUri(String.valueOf(recordId));
                scheduler.scheduleAt(triggerAt, uri);
            }
            cursor.close();
        }
    }

    private void markUnsentRecords() {
        ContentResolver resolver = getContentResolver();
        // A null projection returns all columns; only _id is read, and each value is used as the
        // record_id of link rows.
        Cursor cursor = resolver.query(RecordContactContract.DEFAULT_URI, null, null, null, null);
        if (cursor != null) {
            int idCol = cursor.getColumnIndex("_id");
            // Only links still at flag 0 change; rows already marked sent or failed keep their
            // value.
            String where = "record_id=? AND flag_sent=0";

            while (cursor.moveToNext()) {
                long recordId = cursor.getLong(idCol);
                ContentValues values = new ContentValues();
                // The failed flag means queryAccounts no longer picks these links up.
                values.put("flag_sent", AccountRecordContract.FLAG_SENT_FAILED);
                resolver.update(AccountRecordContract.CONTENT_URI, values, where,
                        new String[]{String.valueOf(recordId)});
            }
            cursor.close();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        scheduleAlarms();
        markUnsentRecords();
        // Called last so the device stays awake through both steps above.
        OnBootReceiver.completeWakefulIntent(intent);
    }
}
