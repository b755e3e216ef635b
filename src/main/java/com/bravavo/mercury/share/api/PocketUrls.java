/*
 * Builds the authorization page address; only the redirect URI is percent-encoded, while the
 * request token goes in as given.
 */
package com.bravavo.mercury.share.api;

import android.net.Uri;

public final class PocketUrls {
    public static String authorizeUrl(String requestToken, String redirectUri) {
        return String.format("https://getpocket.com/auth/authorize?request_token=%s&redirect_uri=%s",
                requestToken, Uri.encode(redirectUri));
    }
}
