package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ai;
import com.d.a.ak;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.model.ShareService2;

import e.e_2;
import e.l;

class FacebookPublishSubscriber implements e_2<Void> {

    final FacebookApi owner;

    final String message;

    final String link;

    FacebookPublishSubscriber(FacebookApi owner, String message, String link) {
        this.owner = owner;
        this.message = message;
        this.link = link;
    }

    /**
     * Success completes with no value. Any failed or null response is turned into an exception.
     */
    @Override
    public void a(l<? super Void> subscriber) {
        try {
            af request = new ah()
                    .a(FacebookUrls.feedUrl(owner.accessToken, message, link))
                    .a((ai) null)
                    .b();
            ak response = owner.client.a(request).a();
            if (response == null || !response.d()) {
                // LogFormatter receives the response even when it is null.
                throw new Exception(LogFormatter.format(ShareService2.FACEBOOK, response, request));
            }
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
