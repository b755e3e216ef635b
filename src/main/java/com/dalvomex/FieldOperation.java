/*
 * Subclasses compute a field's new value from its current one, and MLObject.applyOperations stores
 * the result.
 */
package com.dalvomex;

/**
 * A pending change of one field, applied to the field's current value.
 */
abstract class FieldOperation {
	abstract Object apply(Object oldValue);
}
