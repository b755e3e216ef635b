/*
 * An onNext subscriber that ignores every value, for Void observables.
 */
package com.bravavo.mercury.share.service;

import rx.functions.Action1;

final class NoOpVoidCallback implements Action1<Void> {
    @Override
    public void call(Void aVoid) {
    }
}
