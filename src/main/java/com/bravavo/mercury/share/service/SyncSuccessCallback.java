/*
 * Handles completion of one account's share request: it counts the success on the shared record,
 * broadcasts success for unscheduled records, and flags that link as sent.
 */
package com.bravavo.mercury.share.service;

import com.bravavo.mercury.share.model.Account;
import com.bravavo.mercury.share.provider.AccountRecordContract;

import rx.functions.Action0;

class SyncSuccessCallback implements Action0 {
    final AlarmSyncService service;
    final SyncRecord record;
    final Account account;
    final String recordId;

    SyncSuccessCallback(AlarmSyncService service, SyncRecord record, Account account, String recordId) {
        this.service = service;
        this.record = record;
        this.account = account;
        this.recordId = recordId;
    }

    @Override
    public void call() {
        // The count is shared by every request of the pass and is the success total that
        // showProgressNotification receives.
        record.syncedCount++;
        if (!record.scheduled) {
            service.broadcastResult(true, record.createdAt);
        }
        // FLAG_SENT removes the link from future queryAccounts results.
        service.updateAccountSentFlag(String.valueOf(account.id), recordId, AccountRecordContract.FLAG_SENT);
    }
}
