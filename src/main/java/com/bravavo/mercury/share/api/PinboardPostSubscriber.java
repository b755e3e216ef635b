package com.bravavo.mercury.share.api;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ai;
import com.d.a.ak;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.model.ShareService2;

import e.e_2;
import e.l;

class PinboardPostSubscriber implements e_2<Void> {

    final PinboardApi owner;

    final String url;

    final String title;

    PinboardPostSubscriber(PinboardApi owner, String url, String title) {
        this.owner = owner;
        this.url = url;
        this.title = title;
    }

    /**
     * Pinboard answers with a result code, so success is judged from the body, not only the HTTP
     * status.
     */
    @Override
    public void a(l<? super Void> subscriber) {
        try {
            // The request URL carries the url, title and stored token.
            af request = new ah().a(PinboardUrls.addPostUrl(url, title, owner.token))
                    .a((ai) null)
                    .b();
            ak response = owner.client.a(request).a();
            // A null response also fails this check.
            if (!PinboardApi.isSuccessful(response)) {
                throw new Exception(LogFormatter.format(ShareService2.PINBOARD, response, request));
            }
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
