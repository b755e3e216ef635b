/*
 * Argument checks that throw IllegalArgumentException with the given name in the message.
 */
package com.dalvomex.utils;

/**
 * Argument checks; a failed check throws IllegalArgumentException.
 */
public final class Validator {

	private Validator() {
	}

	public static void assertNotNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException(name + " cannot be null.");
		}
	}

	public static void assertIsPositiveNumberOrZero(long value, String name) {
		// Zero passes; only values below zero throw.
		if (value < 0) {
			throw new IllegalArgumentException(name + " cannot be negative.");
		}
	}
}
