/*
 * Lists the Buffer profiles linked to the stored token when subscribed, emitting one pair per
 * profile of its ID and a display label, then completing. The GET runs on the subscribing thread,
 * and the whole body is parsed as one JSON array.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class BufferProfilesOnSubscribe implements Observable.OnSubscribe<Pair<String, String>> {
    final BufferApiClient api;

    BufferProfilesOnSubscribe(BufferApiClient api) {
        this.api = api;
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        try {
            Request request = new Request.Builder().url(BufferUrls.profilesUrl(api.token))
                    .get().build();
            Response response = api.client.newCall(request).execute();

            if (response == null || !response.isSuccessful()) {
                throw new Exception(String.format("Retrieve Profiles Failed: %s", request));
            }

            // The body must be a top-level JSON array; any other shape makes the JSONArray
            // constructor throw, which ends in onError.
            JSONArray profiles = new JSONArray(response.body().string());
            int n = profiles.length();
            if (n > 0) {
                for (int i = 0; i < n; ++i) {
                    JSONObject profile = profiles.getJSONObject(i);
                    // Example: a profile with service_username demo and service twitter gives
                    // first = its id and second = "demo (twitter)"; that id is what createUpdate
                    // later takes as profileId.
                    subscriber.onNext(Pair.create(
                            profile.getString("id"),
                            profile.getString("service_username")
                                    + " (" + profile.getString("service") + ")"));
                }
            } else {
                // An empty array counts as an error, so subscribers never see a completion with
                // zero profiles; no item has been emitted when this throws.
                throw new Exception("No Profile Binding");
            }

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
