/*
 * Makes one blocking HTTP exchange for an MLRequest. It opens the connection and sets timeouts,
 * method, headers and an optional body, then reads the whole reply as UTF-8 text into an
 * MLResponse. Any IOException becomes an unchecked MLException with CONNECTION_FAILED and the
 * IOException as cause. The connection is disconnected in every case. Because it blocks, callers
 * run it on a background thread, as MLInstallationManager does.
 */
package com.dalvomex;

import com.dalvomex.exception.MLException;
import com.dalvomex.exception.MLExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Synchronous HTTP client over HttpURLConnection. A failed connection throws MLException.
 */
public class MLClient {

	/**
	 * In milliseconds, used for both connect and read, so each connect or read wait stops after 15
	 * s.
	 */
	private static final int TIMEOUT = 15000;

	public static MLClient newClient() {
		return new MLClient();
	}

	public MLResponse execute(MLRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(request.methodName());
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				// Headers with a null value are left out instead of being sent.
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (request.body != null) {
				connection.setDoOutput(true);
				// Set after the caller's headers, so the body's content type replaces any
				// Content-Type header in the request.
				connection.setRequestProperty("Content-Type", request.body.contentType);
				OutputStream out = connection.getOutputStream();
				out.write(request.body.content);
				out.close();
			}
			int code = connection.getResponseCode();
			// Status 400 and above is read from the error stream, which can be null when the
			// server sent no body; an empty body is used then.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new MLResponse(code, in == null ? "" : read(in));
		} catch (IOException e) {
			MLException error = new MLException(MLExceptionHandler.CONNECTION_FAILED, e.toString());
			// initCause keeps the original IOException, because the code-and-message constructor
			// cannot carry a cause.
			error.initCause(e);
			throw error;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
