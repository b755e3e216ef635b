/*
 * Builds Buffer URLs: the authorize page, which returns a code to the redirect URI, and the
 * profile and update calls, which carry the token as a query parameter. No argument is
 * URL-encoded.
 */
package com.bravavo.mercury.share.api;

public final class BufferUrls {
    public static String profilesUrl(String token) {
        return String.format("https://api.bufferapp.com/1/profiles.json?access_token=%s", token);
    }

    public static String authorizeUrl(String clientId, String redirectUri) {
        return String.format("https://bufferapp.com/oauth2/authorize?client_id=%s&redirect_uri=%s&response_type=code",
                clientId, redirectUri);
    }

    public static String updateUrl(String token) {
        return String.format("https://api.bufferapp.com/1/updates/create.json?access_token=%s", token);
    }
}
