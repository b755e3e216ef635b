/*
 * Chooses how to get a Pinboard token at subscription time: a value already shaped like
 * "username:token" is verified, and anything else is treated as a password and exchanged with
 * Basic Authentication.
 */
package com.bravavo.mercury.share.api;

import rx.Observable;
import rx.Subscriber;

class PinboardTokenSubscriber implements Observable.OnSubscribe<String> {

    final PinboardApi owner;

    final String username;

    /**
     * Holds either a password or a stored token, depending on what the caller passed.
     */
    final String token;

    PinboardTokenSubscriber(PinboardApi owner, String username, String token) {
        this.owner = owner;
        this.username = username;
        this.token = token;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            if (PinboardApi.hasTokenFor(username, token)) {
                owner.verifyToken(token, subscriber);
            } else {
                owner.requestApiToken(username, token, subscriber);
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
