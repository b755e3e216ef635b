/*
 * Builds the token-exchange URL from the code, client credentials and state, URL-encoding only the
 * fixed redirect URI as UTF-8. URLEncoder.encode declares UnsupportedEncodingException, which is
 * passed to callers.
 */
package com.bravavo.mercury.share.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class LinkedinUrls {
    public static String accessTokenUrl(String code, String clientId, String clientSecret, String state)
            throws UnsupportedEncodingException {
        return String.format("https://www.linkedin.com/uas/oauth2/accessToken?grant_type=authorization_code&code=%s&redirect_uri=%s&client_id=%s&client_secret=%s&state=%s",
                code, URLEncoder.encode(ApiConstants.LINKEDIN_REDIRECT_URI, "utf-8"), clientId, clientSecret, state);
    }
}
