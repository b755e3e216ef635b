/*
 * Base of analytics records: each subclass builds its JSON when sent and shares one
 * milliseconds-to-seconds conversion.
 */
package com.dalvomex;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * An analytics record that is built as JSON when it is sent.
 */
abstract class EventuallyDTO {

	abstract JSONObject toJSON();

	/**
	 * Milliseconds as whole seconds, rounded up (as AnalyticsDTO.getTime).
	 */
	long getTime(long millis) {
		// CEILING rounds any part of a second up: 1500 ms gives 2, 1000 gives 1, 0 gives 0.
		return new BigDecimal(millis).divide(new BigDecimal(1000), RoundingMode.CEILING).longValue();
	}
}
