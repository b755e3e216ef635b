/*
 * Adds one Instapaper bookmark per subscription. It builds a POST body from url and title in
 * BodyFormat.URL, has the owner's OAuth credentials sign it, sends the signed request, and
 * completes with no items or reports failure through onError.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;
import com.bravavo.mercury.share.model.ShareService;

import rx.Observable;
import rx.Subscriber;

class InstapaperBookmarkSubscriber implements Observable.OnSubscribe<Void> {

    final InstapaperApi owner;

    final String url;

    final String title;

    InstapaperBookmarkSubscriber(InstapaperApi owner, String url, String title) {
        this.owner = owner;
        this.url = url;
        this.title = title;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            // A null title is sent as an empty string, so the title parameter is always present.
            map.put("title", title == null ? "" : title);

            Request request = new Request.Builder().url("https://www.instapaper.com/api/1/bookmarks/add")
                    .post(RequestBodies.create(map, BodyFormat.URL))
                    .build();
            // The request returned by sign().unwrap() is the one executed, and the one passed to
            // LogFormatter on failure, not the unsigned original.
            Request authRequest = (Request) owner.oauthParams.sign(request).unwrap();

            Response response = owner.client.newCall(authRequest).execute();
            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.INSTAPAPER, response, authRequest));
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
