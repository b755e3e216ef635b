/*
 * Handles failure of one account's share request: it logs the error, broadcasts failure for
 * unscheduled records only, and marks that account's link to the record as failed.
 */
package com.bravavo.mercury.share.service;

import com.bravavo.mercury.share.util.ShareAnalytics;
import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.provider.AccountRecordContract;

import rx.functions.Action1;

class SyncErrorCallback implements Action1<Throwable> {
    final AlarmSyncService service;
    final SyncRecord record;
    final Account account;
    final String recordId;

    SyncErrorCallback(AlarmSyncService service, SyncRecord record, Account account, String recordId) {
        this.service = service;
        this.record = record;
        this.account = account;
        this.recordId = recordId;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
        ShareAnalytics.logShareError(throwable);
        // Scheduled records are summed up by the progress notification instead, so no broadcast is
        // sent for them.
        if (!record.scheduled) {
            service.broadcastResult(false, record.createdAt);
        }
        service.updateAccountSentFlag(String.valueOf(account.id), recordId, AccountRecordContract.FLAG_SENT_FAILED);
    }
}
