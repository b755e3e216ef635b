package com.bravavo.mercury.share.oauth;

class AuthUrlSubscriber implements e.e_2<String> {

    final OAuthSession session;
    final String callbackUrl;

    AuthUrlSubscriber(OAuthSession session, String callbackUrl) {
        this.session = session;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void a(e.l<? super String> subscriber) {
        // Emits the URL and then completes. Any exception goes to subscriber.a(e), so on failure
        // neither the URL nor completion is emitted.
        try {
            String authUrl = session.provider.a(session.consumer, callbackUrl);

            subscriber.a(authUrl);
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }


}
