package com.bravavo.mercury.share.oauth;

import com.d.a.ab;
import com.d.a.ai;

import java.util.Map;

public final class RequestBodies {

    /**
     * The content type matches the format: form-urlencoded for URL, JSON for JSON.
     */
    public static ai create(Map<String, ?> data, BodyFormat format) {
        ai body = null;
        switch (format) {
            case URL:
                body = ai.a(ab.a("application/x-www-form-urlencoded"), BodyFormat.URL.encode(data));
                break;
            case JSON:
                body = ai.a(ab.a("application/json; charset=UTF8"), BodyFormat.JSON.encode(data));
                break;
        }
        return body;
    }


}
