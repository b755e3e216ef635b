package com.bravavo.mercury.share.oauth;

import android.support.v4.util.Pair;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

class XAuthSubscriber implements e.e_2<Pair<String, String>> {

    final XAuthClient client;
    final String username;
    final String password;

    XAuthSubscriber(XAuthClient client, String username, String password) {
        this.client = client;
        this.username = username;
        this.password = password;
    }

    @Override
    public void a(e.l<? super Pair<String, String>> subscriber) {

        try {
            // Sent as a URL-encoded form body. x_auth_mode is always client_auth.
            Map<String, String> data = new HashMap<String, String>();
            data.put("x_auth_username", username);
            data.put("x_auth_password", password);
            data.put("x_auth_mode", "client_auth");

            af request = new ah().a(client.tokenUrl)
                    .a(RequestBodies.create(data, BodyFormat.URL))
                    .b();

            // The request sent is the one read back from consumer.b(request).f(), not the unsigned
            // request built above.
            af signedRequest = (af) client.consumer.b(request).f();
            ak response = client.client.a(signedRequest).a();
            // A null or unsuccessful response becomes an exception, which the catch passes to
            // subscriber.a(e).
            if (response == null || !response.d()) {
                throw new Exception(String.format("Retrieve Access Token Failed: %s", signedRequest));
            } else {
                // The body is parsed as a query string. A missing key puts null into that side of
                // the pair.
                Map<String, String> map = ShareUtils.parseQuery(response.g().e());
                subscriber.a(Pair.create(map.get("oauth_token"), map.get("oauth_token_secret")));
                subscriber.a();
            }
        } catch (Exception e) {
            subscriber.a(e);
        }

    }


}
