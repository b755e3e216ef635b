/*
 * An MLException subtype with a fixed code and message, so catch blocks can handle timeouts on
 * their own.
 */
package com.dalvomex.exception;

/** The push connection timed out: no reply within the socket's read timeout. */
public class MLTimeoutException extends MLException {

	public MLTimeoutException() {
		super(124, "The connection timed out.");
	}
}
