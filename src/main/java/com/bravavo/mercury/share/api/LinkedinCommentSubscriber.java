/*
 * Posts one LinkedIn share per subscription: a JSON body with the comment and a visibility object,
 * sent with the x-li-format header and the owner's bearer token. It completes with no items or
 * fails through onError.
 */
package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.BearerAuthInterceptor;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;
import com.bravavo.mercury.share.model.ShareService;

import rx.Observable;
import rx.Subscriber;

class LinkedinCommentSubscriber implements Observable.OnSubscribe<Void> {

    final LinkedinApi owner;

    final String comment;

    LinkedinCommentSubscriber(LinkedinApi owner, String comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Map<String, Object> body = new HashMap<>();
            body.put("comment", comment);
            // A nested JSONObject, so visibility is sent as an object holding code "anyone" rather
            // than as a plain string.
            body.put("visibility", new JSONObject().put("code", "anyone"));

            Request request = new Request.Builder().header("x-li-format", "json")
                    .url("https://api.linkedin.com/v1/people/~/shares")
                    .post(RequestBodies.create(body, BodyFormat.JSON))
                    .build();

            // The authenticator is installed only around newCall and removed right after, so the
            // shared client does not keep the token for later requests.
            owner.client.setAuthenticator(new BearerAuthInterceptor(owner.token));
            Call call = owner.client.newCall(request);
            owner.client.setAuthenticator(null);

            Response response = call.execute();
            // Only status 201 counts as success; any other code, including 200, becomes a failure.
            if (response == null || response.code() != 201) {
                throw new Exception(LogFormatter.format(ShareService.LINKEDIN, response, request));
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
