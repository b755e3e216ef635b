package com.bravavo.mercury.share.api;

import com.d.a.ac;
import com.d.a.af;
import com.d.a.ah;
import com.d.a.ak;
import com.bravavo.mercury.share.model.ShareService2;
import com.bravavo.mercury.share.oauth.BasicAuthInterceptor;
import com.bravavo.mercury.share.oauth.LogFormatter;

import e.e_2;
import e.l;

class DeliciousPostOnSubscribe implements e_2<Void> {
    final ac client;
    final String username;
    final String password;
    final String url;

    DeliciousPostOnSubscribe(ac client, String username, String password, String url) {
        this.client = client;
        this.username = username;
        this.password = password;
        this.url = url;
    }

    @Override
    public void a(l<? super Void> subscriber) {
        try {
            af request = new ah().a(DeliciousUrls.addPostUrl(url)).a().b();
            // Answers the server's Basic challenge with the account's credentials
            client.a(new BasicAuthInterceptor(username, password));
            ak response = client.a(request).a();

            if (response == null || !response.d()) {
                throw new Exception(LogFormatter.format(ShareService2.DELICIOUS, response, request));
            }

            subscriber.a();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
