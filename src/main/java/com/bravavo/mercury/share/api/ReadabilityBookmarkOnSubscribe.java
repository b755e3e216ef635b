package com.bravavo.mercury.share.api;

import com.d.a.ac;
import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.OAuthConsumer;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import e.e_2;
import e.l;

class ReadabilityBookmarkOnSubscribe implements e_2<Void> {
    final ac client;
    final OAuthConsumer signer;
    final String url;

    ReadabilityBookmarkOnSubscribe(ac client, String token, String tokenSecret, String url) {
        this.client = client;
        this.signer = new OAuthConsumer(ApiConstants.READABILITY_CONSUMER_KEY,
                ApiConstants.READABILITY_CONSUMER_SECRET, token, tokenSecret);
        this.url = url;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            af request = new ah().a("https://www.readability.com/api/rest/v1/bookmarks")
                    .a(RequestBodies.create(params, BodyFormat.URL)).b();
            // OAuth-sign the request
            request = (af) signer.b(request).f();
            ak response = client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.READABILITY, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
