/*
 * Saves a share request as a record row and, when accounts are given, links each account to it and
 * schedules an alarm for the record Uri through AlarmScheduler. The intent supplies an optional
 * existing id, the accounts, the JSON data, the share method, and the creation and trigger times.
 * A request without accounts is stored only as a draft.
 */
package com.bravavo.mercury.share.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.bravavo.mercury.share.prefs.FeedbackPrefs;
import com.bravavo.mercury.share.util.ShareAnalytics;
import com.bravavo.mercury.share.util.ShareMethod;
import com.bravavo.mercury.share.util.ShareUtils;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AlarmScheduler;
import com.bravavo.mercury.share.provider.AccountRecordContract;
import com.bravavo.mercury.share.provider.RecordContract;

public class ShareService extends IntentService {

    public ShareService() {
        super("ShareService");
    }

    /**
     * Bulk-inserts one account_id/record_id link row per account and returns the provider's
     * inserted-row count; flag_sent is not set here.
     */
    private int insertAccountLinks(Account[] accounts, String recordId) {
        ContentResolver resolver = getContentResolver();
        int length = accounts.length;
        ContentValues[] values = new ContentValues[length];
        for (int i = 0; i < length; i++) {
            ContentValues value = new ContentValues();
            value.put("account_id", accounts[i].id);
            value.put("record_id", recordId);
            values[i] = value;
        }

        return resolver.bulkInsert(AccountRecordContract.CONTENT_URI, values);
    }

    /**
     * Overwrites the four record columns at the record's Uri. It returns null when no row was
     * updated, and onHandleIntent then stops before linking accounts.
     */
    private Uri updateRecord(long id, String data, long createdAt, long triggerAt, boolean isDraft) {
        ContentResolver resolver = getContentResolver();
        Uri uri = RecordContract.buildUri(String.valueOf(id));
        ContentValues values = new ContentValues();
        values.put("record_data", data);
        values.put("record_flag_draft", isDraft);
        values.put("record_created_at", createdAt);
        values.put("record_trigger_at", triggerAt);

        int count = resolver.update(uri, values, null, null);
        return (count > 0) ? uri : null;
    }

    /**
     * Creates a new record row; the returned Uri identifies it for the links and the alarm.
     */
    private Uri insertRecord(String data, long createdAt, long triggerAt, boolean isDraft) {
        ContentResolver resolver = getContentResolver();

        ContentValues values = new ContentValues();
        values.put("record_data", data);
        values.put("record_flag_draft", isDraft);
        values.put("record_created_at", createdAt);
        values.put("record_trigger_at", triggerAt);

        return resolver.insert(RecordContract.CONTENT_URI, values);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Id 0 means no existing record, so a new one is inserted.
        long recordId = intent.getLongExtra("extra:id", 0);
        Parcelable[] parcelables = intent.getParcelableArrayExtra("extra:accounts");
        Account[] accounts = ShareUtils.toAccounts(parcelables);
        String data = intent.getStringExtra("extra:data");
        // valueOf throws if the extra is missing or names no ShareMethod constant.
        ShareMethod method = ShareMethod.valueOf(intent.getStringExtra("extra:method"));
        long createdAt = intent.getLongExtra("extra:created_at", System.currentTimeMillis());
        long triggerAt = intent.getLongExtra("extra:trigger_at", 0);
        // A request with null or empty accounts is saved as a draft and is never linked or
        // scheduled.
        boolean isDraft = accounts == null || accounts.length == 0;

        Uri uri;
        if (recordId == 0) {
            uri = insertRecord(data, createdAt, triggerAt, isDraft);
        } else {
            uri = updateRecord(recordId, data, createdAt, triggerAt, isDraft);
        }

        if (isDraft || uri == null) {
            return;
        }

        String recordUriId = RecordContract.getIdFromUri(uri);
        int count = insertAccountLinks(accounts, recordUriId);
        // With no link rows there is nothing to send, so analytics, the alarm and the feedback
        // counter are skipped.
        if (count == 0) {
            return;
        }

        ShareAnalytics.logShareMethod(method);
        AlarmScheduler scheduler = AlarmScheduler.getInstance(getApplicationContext());
        // A positive trigger time schedules delivery at that moment; 0, the default, or a negative
        // value takes the scheduleSoon path.
        if (triggerAt > 0) {
            scheduler.scheduleAt(triggerAt, uri);
            ShareAnalytics.logScheduleShare(count);
        } else {
            scheduler.scheduleSoon(uri);
            ShareAnalytics.logNormalShare(count);
        }

        FeedbackPrefs.getInstance(getApplicationContext()).incrementCounter();
    }
}
