package com.bravavo.mercury.share.oauth;

import rx.Observable;
import rx.Subscriber;

class AuthUrlSubscriber implements Observable.OnSubscribe<String> {

    final OAuthSession session;
    final String callbackUrl;

    AuthUrlSubscriber(OAuthSession session, String callbackUrl) {
        this.session = session;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        // Emits the URL and then completes. Any exception goes to subscriber.onError(e), so on failure
        // neither the URL nor completion is emitted.
        try {
            String authUrl = session.provider.retrieveRequestToken(session.consumer, callbackUrl);

            subscriber.onNext(authUrl);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }


}
