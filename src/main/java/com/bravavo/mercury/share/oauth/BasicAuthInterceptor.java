package com.bravavo.mercury.share.oauth;

import com.d.a.af;
import com.d.a.ak;
import com.d.a.t;

import java.net.Proxy;

/**
 * Re-sends the request behind a response with an Authorization header made from the stored
 * username and password.
 */
public class BasicAuthInterceptor implements com.d.a.b_2 {

    private final String password;
    private final String username;

    public BasicAuthInterceptor(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public af a(Proxy proxy, ak response) {
        af request = response.a();
        return request.g().a("Authorization", t.a(username, password)).b();
    }

    @Override
    public af b(Proxy proxy, ak response) {
        // Always returns null; only the first callback adds the header.
        return null;
    }

}
