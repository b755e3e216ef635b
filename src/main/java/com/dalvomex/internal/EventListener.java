/*
 * Single-method callback that receives an untyped event; implementers cast it as needed.
 */
package com.dalvomex.internal;

public interface EventListener {
	void onEvent(Object event);
}
