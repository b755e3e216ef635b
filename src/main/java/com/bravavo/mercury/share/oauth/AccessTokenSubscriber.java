package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

class AccessTokenSubscriber implements e.e_2<Pair<String, String>> {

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
    public void a(e.l<? super Pair<String, String>> subscriber) {
        try {
            session.provider.b(session.consumer, callbackUrl);

            // The pair is read back from the session's consumer after the provider call. An
            // exception skips both emits.
            Pair<String, String> token = Pair.create(session.consumer.a(), session.consumer.b());
            subscriber.a(token);
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }


}
