/*
 * Saves one link to the user's bookmarks when subscribed. Each subscription builds a form-encoded
 * POST with the link, signs it with the consumer and user token pairs, and runs it synchronously.
 * A 2xx reply completes the stream without emitting an item; anything else, including network
 * errors, goes through onError.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.OAuthConsumer;
import com.bravavo.mercury.share.oauth.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class ReadabilityBookmarkOnSubscribe implements Observable.OnSubscribe<Void> {
    final OkHttpClient client;
    final OAuthConsumer signer;
    final String url;

    ReadabilityBookmarkOnSubscribe(OkHttpClient client, String token, String tokenSecret, String url) {
        this.client = client;
        // The signer is built once per instance from the app's consumer pair and the account's
        // token pair.
        this.signer = new OAuthConsumer(ApiConstants.READABILITY_CONSUMER_KEY,
                ApiConstants.READABILITY_CONSUMER_SECRET, token, tokenSecret);
        this.url = url;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            Request request = new Request.Builder().url("https://www.readability.com/api/rest/v1/bookmarks")
                    .post(RequestBodies.create(params, BodyFormat.URL)).build();
            // OAuth-sign the request
            request = (Request) signer.sign(request).unwrap();
            // execute() blocks, so the call runs on whatever thread subscribes.
            Response response = client.newCall(request).execute();

            // isSuccessful accepts only codes 200 to 299, so a 401, for example, becomes an
            // exception carrying the formatted request and reply.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.READABILITY, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
