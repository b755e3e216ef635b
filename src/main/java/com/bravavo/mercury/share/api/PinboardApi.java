package com.bravavo.mercury.share.api;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.d.a.ac;
import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.d.a.b_2;
import com.d.a.g;
import com.bravavo.mercury.share.oauth.BasicAuthInterceptor;

import e.a_2;
import e.l;

/**
 * Pinboard API v1
 * <p/>
 * Top-level operations:
 * - verify/get API token with Basic Authentication
 * - add post
 */
final class PinboardApi {

    final ac client;

    String token;

    /**
     * Without a token, only the token fetch is usable; addPost needs one.
     */
    PinboardApi(ac client) {
        this.client = client;
    }

    PinboardApi(ac client, String token) {
        this.client = client;
        this.token = token;
    }

    /**
     * Checks a stored "username:token" value. The server's result must be its tail, e.g.
     * "user:XYZ" passes when result is "XYZ".
     */
    void verifyToken(String token, l<? super String> subscriber) throws Exception {
        af request = new ah().a(PinboardUrls.apiTokenUrl(token))
                .a().b();
        ak response = client.a(request).a();
        if (response != null && response.d()) {
            JSONObject json = new JSONObject(response.g().e());
            if (token.endsWith(json.getString("result"))) {
                subscriber.a(token);
                subscriber.a();
                return;
            }
        }
        // Reached for a null or unsuccessful response and for a result that does not match.
        throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
    }

    /**
     * Exchanges username and password over Basic authentication for a token.
     */
    final void requestApiToken(String username, String password, l<? super String> subscriber) throws Exception {
        af request = new ah().a("https://api.pinboard.in/v1/user/api_token/?format=json")
                .a().b();

        // The interceptor is set before the call is created and set back to null right after.
        client.a(new BasicAuthInterceptor(username, password));
        g call = client.a(request);
        client.a((b_2) null);

        ak response = call.a();
        if (response != null && response.d()) {
            JSONObject json = new JSONObject(response.g().e());
            // Emits "username:token", e.g. "user" and "XYZ" give "user:XYZ", which hasTokenFor
            // later recognises.
            subscriber.a(username + ":" + json.getString("result"));
            subscriber.a();
        } else {
            throw new Exception(String.format("Retrieve Access Token Failed: %s", request));
        }
    }

    /**
     * HTTP success alone is not enough: the body's result_code must be "done". A null response
     * returns false; a missing key throws.
     */
    static boolean isSuccessful(ak response) throws IOException, JSONException {
        if (response != null && response.d()) {
            JSONObject json = new JSONObject(response.g().e());
            return "done".equals(json.getString("result_code"));
        }
        return false;
    }

    // a stored token has the form "username:token"
    static boolean hasTokenFor(String username, String password) {
        return username != null && password != null
                && password.startsWith(username + ":");
    }

    public a_2<String> fetchToken(String username, String password) {
        return a_2.a(new PinboardTokenSubscriber(this, username, password));
    }

    public a_2<Void> addPost(String url, String title) {
        return a_2.a(new PinboardPostSubscriber(this, url, title));
    }
}
