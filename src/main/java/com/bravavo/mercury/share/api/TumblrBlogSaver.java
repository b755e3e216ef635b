/*
 * Receives the collected list of blogs as name and host pairs, stores one credential set per blog
 * with the same token pair, and then finishes the activity with RESULT_OK.
 */
package com.bravavo.mercury.share.api;

import android.app.Activity;
import android.support.v4.util.Pair;

import java.util.List;

import rx.functions.Action1;

class TumblrBlogSaver implements Action1<List<Pair<String, String>>> {
    final TumblrAuthActivity activity;
    final String token;
    final String tokenSecret;

    TumblrBlogSaver(TumblrAuthActivity activity, String token, String tokenSecret) {
        this.activity = activity;
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public void call(List<Pair<String, String>> blogs) {
        // An empty list saves nothing but still finishes with RESULT_OK.
        int n = blogs.size();
        for (int i = 0; i < n; ++i) {
            Pair<String, String> blog = blogs.get(i);
            activity.saveCredentials(token, tokenSecret, blog.first, blog.second);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
