/*
 * Publishes one text update to a single Buffer profile when subscribed, posting a form body to the
 * update URL that carries the stored token. It emits no items: success is onCompleted alone, and a
 * non-2xx status or any exception arrives as onError, with a message built by LogFormatter from
 * the response and request.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class BufferPostOnSubscribe implements Observable.OnSubscribe<Void> {
    final BufferApiClient api;
    final String profileId;
    final String text;

    BufferPostOnSubscribe(BufferApiClient api, String profileId, String text) {
        this.api = api;
        this.profileId = profileId;
        this.text = text;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            // The key keeps its literal brackets, the array form of the profile list, here with
            // one entry.
            params.put("profile_ids[]", profileId);
            params.put("text", text);
            // now=true asks Buffer to share at once rather than queue the update.
            params.put("now", "true");
            Request request = new Request.Builder().url(BufferUrls.updateUrl(api.token))
                    .post(RequestBodies.create(params, BodyFormat.URL)).build();
            Response response = api.client.newCall(request).execute();

            // Unlike the token and profile calls, this failure message includes the response, so a
            // rejected post can be diagnosed from the error alone.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.BUFFER, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
