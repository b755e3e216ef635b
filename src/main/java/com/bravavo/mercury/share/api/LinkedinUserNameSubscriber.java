package com.bravavo.mercury.share.api;

import org.json.JSONObject;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.d.a.b_2;
import com.d.a.g;
import com.bravavo.mercury.share.oauth.BearerAuthInterceptor;

import e.e_2;
import e.l;

class LinkedinUserNameSubscriber implements e_2<String> {

    final LinkedinApi owner;

    LinkedinUserNameSubscriber(LinkedinApi owner) {
        this.owner = owner;
    }

    @Override
    public void a(l<? super String> subscriber) {
        try {
            af request = new ah().a("https://api.linkedin.com/v1/people/~?format=json")
                    .a().b();

            // the token is attached for this call only
            owner.client.a(new BearerAuthInterceptor(owner.token));
            g call2 = owner.client.a(request);
            // Set back to null right after the call is created, before it executes.
            owner.client.a((b_2) null);

            ak response = call2.a();
            if (response != null && response.d()) {
                JSONObject json = new JSONObject(response.g().e());
                // Joined with one space, e.g. "Jo" and "Doe" give "Jo Doe".
                subscriber.a(json.getString("firstName") + " " + json.getString("lastName"));
                subscriber.a();
            } else {
                throw new Exception(String.format("Retrieve User Info Failed: %s", request));
            }
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
