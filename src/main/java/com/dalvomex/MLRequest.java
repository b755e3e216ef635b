/*
 * An immutable description of one HTTP call, built through Builder and run by MLClient. The method
 * is an index into METHODS. A body carries its own content type and bytes, and from() encodes a
 * JSON object as UTF-8.
 */
package com.dalvomex;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * One HTTP request: url, method (0 GET, 1 POST, 2 PUT, 3 DELETE), headers and an optional body.
 */
public class MLRequest {

	/**
	 * Indexed by method; an index outside 0 to 3 makes methodName throw
	 * ArrayIndexOutOfBoundsException when the request runs.
	 */
	private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE" };

	final String url;
	final int method;
	final Body body;
	final Map<String, String> headers;

	private MLRequest(Builder builder) {
		url = builder.url;
		method = builder.method;
		body = builder.body;
		// The map is the one given to the builder, used as is, so later changes to it show in this
		// request.
		headers = builder.headers;
	}

	String methodName() {
		return METHODS[method];
	}

	public static class Body {
		final String contentType;
		final byte[] content;

		private Body(String contentType, byte[] content) {
			this.contentType = contentType;
			this.content = content;
		}

		public static Body from(JSONObject json) {
			return new Body("application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	public static class Builder {
		private String url;
		/**
		 * Defaults to 0, so a request built without calling method() is a GET.
		 */
		private int method;
		private Body body;
		/**
		 * Empty by default because MLClient iterates headers; headers() likewise needs a non-null
		 * map.
		 */
		private Map<String, String> headers = Collections.emptyMap();

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder method(int method) {
			this.method = method;
			return this;
		}

		public Builder body(Body body) {
			this.body = body;
			return this;
		}

		public Builder headers(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public MLRequest create() {
			return new MLRequest(this);
		}
	}
}
