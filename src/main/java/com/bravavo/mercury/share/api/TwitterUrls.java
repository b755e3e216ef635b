/*
 * URLEncoder applies form encoding, so a space becomes "+": status "hi there" gives
 * status=hi+there.
 */
package com.bravavo.mercury.share.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class TwitterUrls {
    public static String postUrl(String status) throws UnsupportedEncodingException {
        return "https://api.twitter.com/1.1/statuses/update.json?status=" + URLEncoder.encode(status, "utf-8");
    }
}
