package com.bravavo.mercury.share.oauth;

import com.d.a.af;
import com.d.a.ak;
import com.bravavo.mercury.share.model.ShareService2;

public final class LogFormatter {

    /**
     * A null response or request prints as "Response{null}" or "Request{null}", so the line always
     * has three parts.
     */
    public static String format(ShareService2 service, ak response, af request) {
        return String.format("%s %s %s", service.name(), response != null ? response
                : "Response{null}", request != null ? request : "Request{null}");
    }


}
