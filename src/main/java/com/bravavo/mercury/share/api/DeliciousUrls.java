/*
 * Builds the Delicious add-bookmark URL; the page URL is UTF-8 URL-encoded, the description is
 * sent empty and replace=yes overwrites an existing bookmark.
 */
package com.bravavo.mercury.share.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class DeliciousUrls {
    public static String addPostUrl(String url) throws UnsupportedEncodingException {
        return String.format("https://api.delicious.com/v1/posts/add?url=%s&description=&replace=yes",
                URLEncoder.encode(url, "utf-8"));
    }
}
