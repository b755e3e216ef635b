/*
 * Builds the Weibo OAuth 2 and status endpoint addresses with every value in the query string.
 * Only the redirect URI is encoded; the other values are inserted as given.
 */
package com.bravavo.mercury.share.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WeiboUrls {
    public static String accessTokenUrl(String clientId, String clientSecret, String redirectUri, String code)
            throws UnsupportedEncodingException {
        return String.format("https://api.weibo.com/oauth2/access_token?client_id=%s&client_secret=%s&grant_type=authorization_code&redirect_uri=%s&code=%s",
                clientId, clientSecret, URLEncoder.encode(redirectUri, "utf-8"), code);
    }

    public static String postUrl(String token) {
        // The token travels as the access_token query parameter, not as a header.
        return String.format("https://api.weibo.com/2/statuses/update.json?access_token=%s", token);
    }

    public static String userInfoUrl(String token, String uid) {
        return String.format("https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s", token, uid);
    }
}
