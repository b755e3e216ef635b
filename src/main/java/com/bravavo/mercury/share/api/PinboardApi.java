/*
 * Gets a Pinboard API token in one of two ways: by checking a stored "username:token" string
 * against the server, or by asking the server with Basic Authentication. It also adds posts with a
 * token. PinboardTokenSubscriber picks the way through hasTokenFor and lets the chosen method emit
 * to its subscriber, while PinboardPostSubscriber reads the token field and calls isSuccessful.
 */
package com.bravavo.mercury.share.api;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravavo.mercury.share.oauth.BasicAuthInterceptor;

import rx.Observable;
import rx.Subscriber;

/**
 * Pinboard API v1
 * <p/>
 * Top-level operations:
 * - verify/get API token with Basic Authentication
 * - add post
 */
final class PinboardApi {

    final OkHttpClient client;

    /**
     * Set only by the two-argument constructor; no shown code assigns it later.
     */
    String token;

    PinboardApi(OkHttpClient client) {
        this.client = client;
    }

    PinboardApi(OkHttpClient client, String token) {
        this.client = client;
        this.token = token;
    }

    /**
     * Asks the server for the current token and passes only when the stored string ends with the
     * server's result.
     */
    void verifyToken(String token, Subscriber<? super String> subscriber) throws Exception {
        Request request = new Request.Builder().url(PinboardUrls.apiTokenUrl(token))
                .get().build();
        Response response = client.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            JSONObject json = new JSONObject(response.body().string());
            // For example, stored "alice:ABC123" passes with result "ABC123"; a mismatch or a
            // failed response falls through to the exception.
            if (token.endsWith(json.getString("result"))) {
                subscriber.onNext(token);
                subscriber.onCompleted();
                return;
            }
        }
        throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
    }

    /**
     * Emits the token prefixed by the user name, the same form hasTokenFor recognises later; for
     * example "alice" and result "ABC123" give "alice:ABC123".
     */
    final void requestApiToken(String username, String password, Subscriber<? super String> subscriber) throws Exception {
        Request request = new Request.Builder().url("https://api.pinboard.in/v1/user/api_token/?format=json")
                .get().build();

        client.setAuthenticator(new BasicAuthInterceptor(username, password));
        Call call = client.newCall(request);
        client.setAuthenticator(null);

        Response response = call.execute();
        if (response != null && response.isSuccessful()) {
            JSONObject json = new JSONObject(response.body().string());
            subscriber.onNext(username + ":" + json.getString("result"));
            subscriber.onCompleted();
        } else {
            throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
        }
    }

    /**
     * Needs both a 2xx status and a JSON result_code of "done"; the body is consumed here.
     */
    static boolean isSuccessful(Response response) throws IOException, JSONException {
        if (response != null && response.isSuccessful()) {
            JSONObject json = new JSONObject(response.body().string());
            return "done".equals(json.getString("result_code"));
        }
        return false;
    }

    // a stored token has the form "username:token"
    static boolean hasTokenFor(String username, String password) {
        // For user "alice", "alice:ABC123" gives true and the token is verified, while "secret"
        // gives false and a new token is requested; a null argument gives false.
        return username != null && password != null
                && password.startsWith(username + ":");
    }

    public Observable<String> fetchToken(String username, String password) {
        return Observable.create(new PinboardTokenSubscriber(this, username, password));
    }

    public Observable<Void> addPost(String url, String title) {
        return Observable.create(new PinboardPostSubscriber(this, url, title));
    }
}
