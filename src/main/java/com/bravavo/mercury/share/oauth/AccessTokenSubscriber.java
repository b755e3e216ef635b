/*
 * Runs the last OAuth 1.0a step when its Observable is subscribed. The provider trades the
 * verifier for an access token, which is stored in the session's consumer, and the pair emitted is
 * (token, token secret). The network call runs on the subscribing thread, and any exception goes
 * to onError.
 */
package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import rx.Observable;
import rx.Subscriber;

class AccessTokenSubscriber implements Observable.OnSubscribe<Pair<String, String>> {

    final OAuthSession session;
    final String verifier;

    AccessTokenSubscriber(OAuthSession session, String verifier) {
        this.session = session;
        this.verifier = verifier;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            session.provider.retrieveAccessToken(session.consumer, verifier);

            Pair<String, String> token = Pair.create(session.consumer.getToken(), session.consumer.getTokenSecret());
            subscriber.onNext(token);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }


}
