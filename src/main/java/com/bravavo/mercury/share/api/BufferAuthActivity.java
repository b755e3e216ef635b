/*
 * Adds accounts through the web flow. The authorisation page redirects with a code, which is
 * traded for an access token. Every profile fetched with that token is then saved as its own
 * account sharing the token. Each step has its own error handler, and done runs only after the
 * profile stream completes.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class BufferAuthActivity extends AuthActivity {

    final BufferApiClient api = new BufferApiClient(client, ApiConstants.BUFFER_CLIENT_ID,
            ApiConstants.BUFFER_CLIENT_SECRET, ApiConstants.BUFFER_REDIRECT_URI);

    @Override
    void startSignIn() {
        loadAuthPage(BufferUrls.authorizeUrl(ApiConstants.BUFFER_CLIENT_ID, ApiConstants.BUFFER_REDIRECT_URI),
                ApiConstants.BUFFER_REDIRECT_URI);
    }

    @Override
    void onCallback(String url) {
        async(api.requestAccessToken(ShareUtils.getQueryParam(url, "code")))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String token) {
                        fetchProfiles(token);
                    }
                }, new BufferAuthErrorAction(this));
    }

    /** One account per profile the token reaches. */
    private void fetchProfiles(final String token) {
        // The token is set on the client first so the profile request is authorised with it.
        api.setToken(token);
        async(api.fetchProfiles()).subscribe(new Action1<Pair<String, String>>() {
            @Override
            public void call(Pair<String, String> profile) {
                Map<String, String> data = new HashMap<>();
                data.put("key:token", token);
                data.put("key:profile_id", profile.first);
                // The pair's second value becomes the account name, and its first value is the id
                // stored beside the token.
                saveAccount(profile.second, ShareService.BUFFER, data);
            }
        }, new BufferAuthErrorHandler(this), new Action0() {
            @Override
            public void call() {
                done();
            }
        });
    }
}
