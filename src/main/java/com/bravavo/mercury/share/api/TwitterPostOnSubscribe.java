package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ai;
import com.d.a.ak;
import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mercury.share.oauth.LogFormatter;

import e.e_2;
import e.l;

class TwitterPostOnSubscribe implements e_2<Void> {
    final TwitterApiClient api;
    final String status;

    TwitterPostOnSubscribe(TwitterApiClient api, String status) {
        this.api = api;
        this.status = status;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            af request = new ah().a(TwitterUrls.postUrl(status))
                    .a((ai) null)
                    .b();
            // OAuth-sign the request
            request = (af) api.signer.b(request).f();
            ak response = api.client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.TWITTER, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
