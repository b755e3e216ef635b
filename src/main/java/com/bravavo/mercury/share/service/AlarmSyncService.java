/*
 * Runs when a record's alarm fires. It loads the record row, finds the account links still flagged
 * unsent, and posts the record's share data to each of those accounts through ShareApi. Each
 * request reports back through SyncSuccessCallback or SyncErrorCallback. Both share one
 * SyncRecord, set the link's flag_sent and send a local result broadcast for unscheduled records.
 * Scheduled records end with a progress notification instead.
 */
package com.bravavo.mercury.share.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.bravavo.mercury.share.api.ShareApi;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.model.AccountManager;
import com.bravavo.mercury.share.model.ShareData;
import com.bravavo.mercury.share.provider.AccountRecordContract;
import com.bravavo.mercury.share.provider.RecordContract;
import com.bravavo.mercury.share.receiver.OnAlarmReceiver;
import com.bravavo.mercury.share.ui.MainActivity;
import com.bravavo.mshare.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class AlarmSyncService extends IntentService {

    /**
     * One shared onNext subscriber; the share observables are typed Void, so only the error and
     * completion callbacks carry results.
     */
    private static final Action1<Void> noOpCallback = new NoOpVoidCallback();

    public AlarmSyncService() {
        super("AlarmSyncService");
    }

    /**
     * Reads the record row at the given Uri. When the query returns null or no row, the result has
     * null data, createdAt 0 and scheduled false, and onHandleIntent then sends nothing.
     */
    private SyncRecord loadRecord(Uri recordId) {
        ContentResolver resolver = getContentResolver();
        String[] projection = new String[]{
                "record_data",
                "record_created_at",
                "record_trigger_at"
        };
        String data = null;
        boolean scheduled = false;
        long createdAt = 0;

        Cursor cursor = resolver.query(recordId, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataCol = cursor.getColumnIndex("record_data");
                int createdAtCol = cursor.getColumnIndex("record_created_at");
                int triggerAtCol = cursor.getColumnIndex("record_trigger_at");
                data = cursor.getString(dataCol);
                createdAt = cursor.getLong(createdAtCol);
                // A nonzero trigger time marks a record scheduled for a set moment, as opposed to
                // one stored with trigger time 0.
                scheduled = cursor.getLong(triggerAtCol) != 0;
            }
            cursor.close();
        }

        return new SyncRecord(data, createdAt, scheduled);
    }

    /**
     * Posts a minimum-priority notification summarising one send pass; tapping it opens
     * MainActivity. With 3 accounts and 2 successes the text gets 2 and 1 as its format arguments.
     */
    private void showProgressNotification(int accountCount, int successCount) {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_stat_mshare)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notify_post_process, successCount, accountCount - successCount))
                .setContentIntent(pendingIntent)
                .build();

        // The current time truncated to an int, so successive notifications usually get distinct
        // ids rather than replacing each other.
        int id = (int) System.currentTimeMillis();
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    /**
     * Sets flag_sent on the link row matching both ids; the sync callbacks call it with the sent
     * or the failed flag.
     */
    void updateAccountSentFlag(String accountId, String recordId, int flag) {
        ContentResolver resolver = getContentResolver();
        String where = "account_id=? AND record_id=?";
        String[] whereArgs = new String[]{accountId, recordId};

        ContentValues values = new ContentValues();
        values.put("flag_sent", flag);
        resolver.update(AccountRecordContract.CONTENT_URI, values, where, whereArgs);
    }

    /**
     * Sends an in-process broadcast on action:process_update carrying the outcome and the record's
     * creation time.
     */
    void broadcastResult(boolean result, long createdAt) {
        Context context = getApplicationContext();
        Intent intent = new Intent("action:process_update");
        intent.putExtra("extra:result", result);
        intent.putExtra("extra:created_at", createdAt);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Parses the stored JSON once, and returns without sending if fromJson gives null. Accounts
     * without stored data, or for which ShareApi returns no observable, are skipped and keep their
     * unsent flag.
     */
    private void sendToAccounts(Account[] accounts, String recordId, SyncRecord record) {
        Context context = getApplicationContext();
        AccountManager accountStore = AccountManager.getInstance(context);
        ShareData shareData = ShareData.fromJson(record.data);
        if (shareData == null) {
            return;
        }

        for (Account account : accounts) {
            Map<String, String> accountData = accountStore.getAccountData(account);
            if (accountData == null) {
                continue;
            }

            Observable<Void> request = ShareApi.share(context, account, accountData, shareData);
            if (request != null) {
                // Each request gets its own callbacks bound to this service, the shared record and
                // that account, so results are written per link.
                request.subscribe(noOpCallback, new SyncErrorCallback(this, record, account, recordId),
                        new SyncSuccessCallback(this, record, account, recordId));
            }
        }

        if (record.scheduled) {
            showProgressNotification(accounts.length, record.syncedCount);
        }
    }

    /**
     * Collects the accounts whose link to the record still has flag_sent 0. Ids that
     * AccountManager cannot resolve are dropped, and the result is an empty array, not null, when
     * nothing matches.
     */
    private Account[] queryAccounts(String recordId) {
        ContentResolver resolver = getContentResolver();
        String[] projection = new String[]{"account_id"};

        String selection = "record_id=? AND flag_sent=?";
        String[] args = new String[]{recordId, "0"};
        List<Account> accountList = new ArrayList<>();

        Cursor cursor = resolver.query(AccountRecordContract.CONTENT_URI, projection, selection,
                args, null);
        if (cursor != null) {
            AccountManager accountStore = AccountManager.getInstance(getApplicationContext());
            int accountCol = cursor.getColumnIndex("account_id");

            while (cursor.moveToNext()) {
                int accountId = cursor.getInt(accountCol);
                Account account = accountStore.getAccount(String.valueOf((long) accountId));
                if (account != null) {
                    accountList.add(account);
                }
            }
            cursor.close();
        }

        return accountList.toArray(new Account[accountList.size()]);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Scheduled time comes
        // Check record existed
        // Check share targets inserted
        // Get share data
        // Share to each pending account
        Uri recordId = intent.getParcelableExtra("record_id");
        // An intent without a record Uri does no work but still reaches the wake lock release
        // below.
        if (recordId != null) {
            SyncRecord record = loadRecord(recordId);
            String recordIdValue = RecordContract.getIdFromUri(recordId);
            Account[] accounts = queryAccounts(recordIdValue);
            if (accounts != null && !TextUtils.isEmpty(record.data)) {
                sendToAccounts(accounts, recordIdValue, record);
            }
        }
        // Releases the wake lock OnAlarmReceiver took; it sits outside the checks so it runs on
        // every path.
        OnAlarmReceiver.completeWakefulIntent(intent);
    }
}
