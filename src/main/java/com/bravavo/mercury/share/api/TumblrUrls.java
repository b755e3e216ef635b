/*
 * Builds the Tumblr post endpoint for a blog name, inserted without encoding.
 */
package com.bravavo.mercury.share.api;

public final class TumblrUrls {
    public static String postUrl(String blogName) {
        return String.format("https://api.tumblr.com/v2/blog/%s/post", blogName);
    }
}
