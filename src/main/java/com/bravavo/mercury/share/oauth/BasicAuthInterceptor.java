/*
 * OkHttp Authenticator that answers a server auth challenge by resending the challenged request
 * with an HTTP Basic Authorization header built from the username and password. Returning null
 * from authenticateProxy leaves proxy challenges unanswered.
 */
package com.bravavo.mercury.share.oauth;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.Proxy;

public class BasicAuthInterceptor implements Authenticator {

    private final String password;
    private final String username;

    public BasicAuthInterceptor(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Request authenticate(Proxy proxy, Response response) {
        Request request = response.request();
        return request.newBuilder().header("Authorization", Credentials.basic(username, password)).build();
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) {
        return null;
    }

}
