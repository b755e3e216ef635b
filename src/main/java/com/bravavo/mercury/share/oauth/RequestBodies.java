/*
 * Builds an OkHttp request body from a map in the chosen BodyFormat. URL gives an
 * application/x-www-form-urlencoded body, and JSON gives a body tagged "application/json;
 * charset=UTF8".
 */
package com.bravavo.mercury.share.oauth;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

public final class RequestBodies {

    public static RequestBody create(Map<String, ?> data, BodyFormat format) {
        RequestBody body = null;
        switch (format) {
            case URL:
                body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), BodyFormat.URL.encode(data));
                break;
            case JSON:
                body = RequestBody.create(MediaType.parse("application/json; charset=UTF8"), BodyFormat.JSON.encode(data));
                break;
        }
        return body;
    }


}
