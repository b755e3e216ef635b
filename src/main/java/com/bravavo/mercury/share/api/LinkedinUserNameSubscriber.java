/*
 * Fetches the LinkedIn profile with the owner's bearer token and emits one display name built from
 * the JSON firstName and lastName fields, then completes. Any failure goes to onError.
 */
package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.BearerAuthInterceptor;

import rx.Observable;
import rx.Subscriber;

class LinkedinUserNameSubscriber implements Observable.OnSubscribe<String> {

    final LinkedinApi owner;

    LinkedinUserNameSubscriber(LinkedinApi owner) {
        this.owner = owner;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            Request request = new Request.Builder().url("https://api.linkedin.com/v1/people/~?format=json")
                    .get().build();

            // the token is attached for this call only
            owner.client.setAuthenticator(new BearerAuthInterceptor(owner.token));
            Call call = owner.client.newCall(request);
            // Clearing right after newCall leaves the shared client without this token for
            // requests made later.
            owner.client.setAuthenticator(null);

            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                // For example, firstName "Jane" and lastName "Doe" give "Jane Doe"; a missing
                // field throws and nothing is emitted.
                subscriber.onNext(json.getString("firstName") + " " + json.getString("lastName"));
                subscriber.onCompleted();
            } else {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
