/*
 * Builds Pinboard API URLs that authenticate with an auth_token query parameter and ask for JSON
 * replies.
 */
package com.bravavo.mercury.share.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PinboardUrls {
    public static String apiTokenUrl(String token) {
        return "https://api.pinboard.in/v1/user/api_token/?format=json&auth_token=" + token;
    }

    public static String addPostUrl(String url, String description, String token) throws UnsupportedEncodingException {
        String urlEncoded = URLEncoder.encode(url, "utf-8");
        // TextUtils.isEmpty covers both null and "", and either one falls back to the already
        // encoded URL as the description, so the URL is encoded once and reused.
        if (TextUtils.isEmpty(description)) {
            description = urlEncoded;
        } else {
            description = URLEncoder.encode(description, "utf-8");
        }
        return String.format("https://api.pinboard.in/v1/posts/add?url=%s&description=%s&auth_token=%s&format=json",
                urlEncoded, description, token);
    }
}
