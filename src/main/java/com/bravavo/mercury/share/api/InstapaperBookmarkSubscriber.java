package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;
import com.bravavo.mercury.share.model.ShareService2;

import e.e_2;
import e.l;

class InstapaperBookmarkSubscriber implements e_2<Void> {

    final InstapaperApi owner;

    final String url;

    final String title;

    InstapaperBookmarkSubscriber(InstapaperApi owner, String url, String title) {
        this.owner = owner;
        this.url = url;
        this.title = title;
    }

    /**
     * Builds a form-encoded bookmark request, signs it and sends the signed copy.
     */
    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            // A null title is sent as an empty string so the form always has the key.
            map.put("title", title == null ? "" : title);

            af request = new ah().a("https://www.instapaper.com/api/1/bookmarks/add")
                    .a(RequestBodies.create(map, BodyFormat.URL))
                    .b();
            // The signed request is the one sent and logged; the unsigned one is discarded.
            af authRequest = (af) owner.oauthParams.b(request).f();

            ak response = owner.client.a(authRequest).a();
            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.INSTAPAPER, response, authRequest));
            }
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
