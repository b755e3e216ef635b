package com.bravavo.mercury.share.oauth;

import com.d.a.ab;
import com.d.a.af;
import com.d.a.ai;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts an af request to b.a.c.b_2. Header writes replace the field, so f() and getRequest()
 * return the latest request, not the one passed in.
 */
class HttpRequestAdapter implements b.a.c.b_2 {

    private af request;
    public HttpRequestAdapter(af request) {
        this.request = request;
    }

    @Override
    public String a() {
        return request.d();
    }

    @Override
    public String a(String s) {
        return request.a(s);
    }

    @Override
    public void a(String s, String s2) {
        // The field is replaced by the request rebuilt through g()...b(). Callers must read the
        // result back through f() or getRequest().
        request = request.g().b(s, s2).b();
    }

    @Override
    public String b() {
        return request.c();
    }

    @Override
    public InputStream c() throws IOException {
        ai body = request.f();
        // A request without a body gives null here and in d().
        if (body == null) {
            return null;
        } else {
            // The body is written into a fresh buffer and then read back from it.
            c.f buffer = new c.f();
            body.a(buffer);
            return buffer.h();
        }
    }

    @Override
    public String d() {
        ai body = request.f();
        if (body == null) {
            return null;
        } else {
            ab contentType = body.a();
            if (contentType == null) {
                return null;
            } else {
                return contentType.toString();
            }
        }
    }

    @Override
    public Object f() {
        return getRequest();
    }

    public af getRequest() {
        return request;
    }

}
