package com.bravavo.mercury.share.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.d.a.b_2;
import com.d.a.g;
import com.bravavo.mercury.share.oauth.BearerAuthInterceptor;
import com.bravavo.mercury.share.oauth.BodyFormat;
import com.bravavo.mercury.share.oauth.LogFormatter;
import com.bravavo.mercury.share.oauth.RequestBodies;
import com.bravavo.mercury.share.model.ShareService2;

import e.e_2;
import e.l;

class LinkedinCommentSubscriber implements e_2<Void> {

    final LinkedinApi owner;

    final String comment;

    LinkedinCommentSubscriber(LinkedinApi owner, String comment) {
        this.owner = owner;
        this.comment = comment;
    }

    /**
     * Posts a JSON share visible to anyone, authorised with the owner's token.
     */
    @Override
    public void a(l<? super Void> subscriber) {
        try {
            Map<String, Object> body = new HashMap<>();
            body.put("comment", comment);
            // Nested as an object, giving {"visibility":{"code":"anyone"}} in the body.
            body.put("visibility", new JSONObject().put("code", "anyone"));

            af request = new ah().a("x-li-format", "json")
                    .a("https://api.linkedin.com/v1/people/~/shares")
                    .a(RequestBodies.create(body, BodyFormat.JSON))
                    .b();

            // Same order as the user-name call: set, create the call, then set back to null.
            owner.client.a(new BearerAuthInterceptor(owner.token));
            g call = owner.client.a(request);
            owner.client.a((b_2) null);

            ak response = call.a();
            // Only 201 counts as success; any other code, even another 2xx, fails.
            if (response == null || response.c() != 201) {
                throw new Exception(LogFormatter.format(ShareService2.LINKEDIN, response, request));
            }
            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
