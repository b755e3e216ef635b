/*
 * Builds a one-line log string of the service name, the response and the request, printing
 * "Response{null}" or "Request{null}" for one that is missing.
 */
package com.bravavo.mercury.share.oauth;

import com.bravavo.mercury.share.model.ShareService;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public final class LogFormatter {

    public static String format(ShareService service, Response response, Request request) {
        return String.format("%s %s %s", service.name(), response != null ? response
                : "Response{null}", request != null ? request : "Request{null}");
    }


}
