package com.bravavo.mercury.share.oauth;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import oauth.signpost.http.HttpRequest;

import okio.Buffer;

/**
 * Adapts an OkHttp request to signpost's HttpRequest. Header writes replace the field, so unwrap() and getRequest()
 * return the latest request, not the one passed in.
 */
class HttpRequestAdapter implements HttpRequest {

    private Request request;
    public HttpRequestAdapter(Request request) {
        this.request = request;
    }

    @Override
    public String getMethod() {
        return request.method();
    }

    @Override
    public String getHeader(String name) {
        return request.header(name);
    }

    @Override
    public void setHeader(String name, String value) {
        // The field is replaced by the request rebuilt through newBuilder()...build(). Callers must read the
        // result back through unwrap() or getRequest().
        request = request.newBuilder().addHeader(name, value).build();
    }

    @Override
    public String getRequestUrl() {
        return request.urlString();
    }

    @Override
    public void setRequestUrl(String url) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getAllHeaders() {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream getMessagePayload() throws IOException {
        RequestBody body = request.body();
        // A request without a body gives null here and in getContentType().
        if (body == null) {
            return null;
        } else {
            // The body is written into a fresh buffer and then read back from it.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.inputStream();
        }
    }

    @Override
    public String getContentType() {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        } else {
            MediaType contentType = body.contentType();
            if (contentType == null) {
                return null;
            } else {
                return contentType.toString();
            }
        }
    }

    @Override
    public Object unwrap() {
        return getRequest();
    }

    public Request getRequest() {
        return request;
    }

}
