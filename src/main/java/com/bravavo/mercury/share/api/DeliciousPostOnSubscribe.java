/*
 * Performs one blocking GET to the add-post URL built from the shared link and signals only
 * completion or an error. It emits no items, so subscribers act on onCompleted.
 */
package com.bravavo.mercury.share.api;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.BasicAuthInterceptor;
import com.bravavo.mercury.share.oauth.LogFormatter;

import rx.Observable;
import rx.Subscriber;

class DeliciousPostOnSubscribe implements Observable.OnSubscribe<Void> {
    final OkHttpClient client;
    final String username;
    final String password;
    final String url;

    DeliciousPostOnSubscribe(OkHttpClient client, String username, String password, String url) {
        this.client = client;
        this.username = username;
        this.password = password;
        this.url = url;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Request request = new Request.Builder().url(DeliciousUrls.addPostUrl(url)).get().build();
            // Answers the server's Basic challenge with the account's credentials
            client.setAuthenticator(new BasicAuthInterceptor(username, password));
            Response response = client.newCall(request).execute();

            // A null response or a non-2xx status becomes an exception whose message LogFormatter
            // builds from the service, response and request, so it reaches onError like network
            // failures do.
            if (response == null || !response.isSuccessful()) {
                throw new Exception(LogFormatter.format(ShareService.DELICIOUS, response, request));
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
