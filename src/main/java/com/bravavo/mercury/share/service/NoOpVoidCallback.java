package com.bravavo.mercury.share.service;

/**
 * Stateless and shared by every request in AlarmSyncService. It does nothing with the value.
 */
final class NoOpVoidCallback implements e.c.b_2<Void> {
    @Override
    public void a(Void aVoid) {
    }
}
