package com.bravavo.mercury.share.oauth;

import com.d.a.af;
import com.d.a.ak;

import java.net.Proxy;

public class BearerAuthInterceptor implements com.d.a.b_2 {

    private String authorizationHeader;

    /**
     * The header value is fixed here: "Bearer " plus the token, so token abc gives "Bearer abc".
     */
    public BearerAuthInterceptor(String token) {
        this.authorizationHeader = "Bearer " + token;
    }

    @Override
    public af a(Proxy proxy, ak response) {
        af request = response.a();
        return request.g().a("Authorization", authorizationHeader).b();
    }

    @Override
    public af b(Proxy proxy, ak response) {
        // Always returns null; only the first callback adds the header.
        return null;
    }

}
