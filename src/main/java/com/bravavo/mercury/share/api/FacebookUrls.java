/*
 * Builds Facebook Graph and login URLs. authorizeUrl uses the implicit flow, so the access token
 * comes back in the redirect itself; meUrl and feedUrl then send that token as a query parameter.
 */
package com.bravavo.mercury.share.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class FacebookUrls {
    public static String meUrl(String token) {
        return String.format("https://graph.facebook.com/v2.2/me?access_token=%s", token);
    }

    public static String authorizeUrl(String clientId, String redirectUri) {
        return String.format("https://www.facebook.com/dialog/oauth?client_id=%s&redirect_uri=%s&response_type=token&scope=public_profile,publish_actions",
                clientId, redirectUri);
    }

    /**
     * Only message and link are URL-encoded, the token goes in as given; example: message "a b"
     * becomes a+b.
     */
    public static String feedUrl(String token, String message, String link) throws UnsupportedEncodingException {
        return String.format("https://graph.facebook.com/v2.2/me/feed?access_token=%s&message=%s&link=%s", token,
                URLEncoder.encode(message, "utf-8"), URLEncoder.encode(link, "utf-8"));
    }
}
