/*
 * Encodes a map as a request body string, either as a URL-encoded form or as a JSON object, with
 * entries in the map's key iteration order. RequestBodies picks the format and pairs it with the
 * matching media type.
 */
package com.bravavo.mercury.share.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum BodyFormat {

    URL, JSON;

    /**
     * Only values are URL-encoded, as UTF-8; keys go in as they are. For example, {q: "a b"} gives
     * "q=a+b". The trailing "&" is cut off, and an empty map gives "".
     */
    private String encodeUrlForm(Map<String, ?> data) {
        StringBuilder builder = new StringBuilder();
        String encoding = "utf-8";
        for (String key : data.keySet()) {
            try {
                String encodedValue = URLEncoder.encode(data.get(key).toString(), encoding);
                builder.append(key).append("=").append(encodedValue).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String result = builder.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Values are put as their own objects, not as strings. A JSONException only skips that key.
     */
    private String encodeJson(Map<String, ?> data) {
        JSONObject root = new JSONObject();
        for (String key : data.keySet()) {
            try {
                root.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root.toString();
    }

    String encode(Map<String, ?> data) {
        String result = null;
        switch (this) {
            case URL:
                result = encodeUrlForm(data);
                break;
            case JSON:
                result = encodeJson(data);
                break;
        }
        return result;
    }
    
}
