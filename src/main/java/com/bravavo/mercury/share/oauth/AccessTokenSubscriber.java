package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import rx.Observable;
import rx.Subscriber;

class AccessTokenSubscriber implements Observable.OnSubscribe<Pair<String, String>> {

    final OAuthSession session;
    /**
     * Despite its name, this field holds the verifier passed to OAuthSession.fetchAccessToken.
     */
    final String callbackUrl;

    AccessTokenSubscriber(OAuthSession session, String callbackUrl) {
        this.session = session;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            session.provider.retrieveAccessToken(session.consumer, callbackUrl);

            // The pair is read back from the session's consumer after the provider call. An
            // exception skips both emits.
            Pair<String, String> token = Pair.create(session.consumer.getToken(), session.consumer.getTokenSecret());
            subscriber.onNext(token);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }


}
