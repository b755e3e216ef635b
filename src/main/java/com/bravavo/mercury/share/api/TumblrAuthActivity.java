/*
 * Runs the three-legged OAuth sign-in for Tumblr and then saves one account per blog. startSignIn
 * fetches an authorization URL and opens it. onCallback takes the redirect, trades its verifier
 * for an access token, and fetchBlogs lists the user's blogs with that token. All three steps
 * share one kind of error handler, which returns to the content view.
 */
package com.bravavo.mercury.share.api;

import android.support.v4.util.Pair;

import com.bravavo.mercury.share.model.ShareService;
import com.bravavo.mercury.share.oauth.OAuthSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class TumblrAuthActivity extends AuthActivity {

    /**
     * fetchAccessToken gets only the verifier, so whatever else the exchange needs has to come
     * from this same session object, which must last from startSignIn to onCallback.
     */
    final OAuthSession session = new OAuthSession("https://www.tumblr.com/oauth/request_token",
            "https://www.tumblr.com/oauth/authorize", "https://www.tumblr.com/oauth/access_token",
            ApiConstants.TUMBLR_CONSUMER_KEY, ApiConstants.TUMBLR_CONSUMER_SECRET);

    @Override
    void startSignIn() {
        async(session.fetchAuthorizationUrl(ApiConstants.TUMBLR_REDIRECT_URI))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        loadAuthPage(url, ApiConstants.TUMBLR_REDIRECT_URI);
                    }
                }, new TumblrAuthErrorHandler(this));
    }

    @Override
    void onCallback(String url) {
        async(session.fetchAccessToken(session.extractVerifier(url)))
                .subscribe(new Action1<Pair<String, String>>() {
                    @Override
                    public void call(Pair<String, String> token) {
                        fetchBlogs(token);
                    }
                }, new TumblrAuthErrorHandler(this));
    }

    private void fetchBlogs(Pair<String, String> token) {
        // Blogs arrive one per onNext and are gathered here. The saver gets the whole list only on
        // completion, so an error midway saves none.
        final List<Pair<String, String>> blogs = new ArrayList<>();
        // Every blog is saved with the same token pair.
        final TumblrBlogSaver saver = new TumblrBlogSaver(this, token.first, token.second);
        async(new TumblrApiClient(client, ApiConstants.TUMBLR_CONSUMER_KEY, ApiConstants.TUMBLR_CONSUMER_SECRET,
                token.first, token.second).fetchBlogs())
                .subscribe(new Action1<Pair<String, String>>() {
                    @Override
                    public void call(Pair<String, String> blog) {
                        blogs.add(blog);
                    }
                }, new TumblrAuthErrorHandler(this), new Action0() {
                    @Override
                    public void call() {
                        saver.call(blogs);
                    }
                });
    }

    /** One account per blog: posts go to the blog's host. */
    void saveCredentials(String token, String tokenSecret, String blogName, String blogHost) {
        Map<String, String> data = new HashMap<>();
        data.put("key:token", token);
        data.put("key:token_secret", tokenSecret);
        data.put("key:blog_host", blogHost);
        saveAccount(blogName, ShareService.TUMBLR, data);
    }
}
