/*
 * OkHttp Authenticator that answers a server auth challenge by resending the request with "Bearer
 * " plus the token as its Authorization header. The header string is built once in the
 * constructor, and proxy challenges get null.
 */
package com.bravavo.mercury.share.oauth;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.Proxy;

public class BearerAuthInterceptor implements Authenticator {

    private String authorizationHeader;

    public BearerAuthInterceptor(String token) {
        this.authorizationHeader = "Bearer " + token;
    }

    @Override
    public Request authenticate(Proxy proxy, Response response) {
        Request request = response.request();
        return request.newBuilder().header("Authorization", authorizationHeader).build();
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) {
        return null;
    }

}
