package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import e.e_2;
import e.l;

class TumblrPostOnSubscribe implements e_2<Void> {
    final TumblrApiClient api;
    final String body;
    final String blogName;

    TumblrPostOnSubscribe(TumblrApiClient api,
                          String body,
                          String blogName) {
        this.api = api;
        this.body = body;
        this.blogName = blogName;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("body", body);
            params.put("type", "text");

            af request = new ah().a(TumblrUrls.postUrl(blogName))
                    .a(RequestBodies.create(params, BodyFormat.URL))
                    .b();
            // OAuth-sign the request
            request = (af) api.signer.b(request).f();
            ak response = api.client.a(request).a();

            if (response == null || response.c() != 201) {
                throw new Exception(LogFormatter.format(ShareService2.TUMBLR, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
