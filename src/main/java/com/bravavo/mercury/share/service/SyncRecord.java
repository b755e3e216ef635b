/*
 * Holds one record's data and timing for a send pass; syncedCount is its only mutable field,
 * raised by each successful request.
 */
package com.bravavo.mercury.share.service;

class SyncRecord {
    final String data;
    final long createdAt;
    final boolean scheduled;
    int syncedCount = 0;

    SyncRecord(String data, long createdAt, boolean scheduled) {
        this.data = data;
        this.createdAt = createdAt;
        this.scheduled = scheduled;
    }
}
