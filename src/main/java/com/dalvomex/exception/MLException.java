/*
 * Unchecked SDK error with a numeric code. Wrapping another Throwable gives OTHER_CAUSE, with that
 * throwable's text as the message.
 */
package com.dalvomex.exception;

/**
 * SDK error with a numeric code. Unchecked, so factory results can be thrown anywhere.
 */
public class MLException extends RuntimeException {

	private final int code;

	public MLException(int code, String message) {
		super(message);
		this.code = code;
	}

	public MLException(Throwable cause) {
		super(cause);
		this.code = MLExceptionHandler.OTHER_CAUSE;
	}

	public int getCode() {
		return code;
	}
}
