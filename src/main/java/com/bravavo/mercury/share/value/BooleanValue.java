/*
 * Immutable holder for a single boolean flag, set once at construction.
 */
package com.bravavo.mercury.share.value;

public class BooleanValue {

    public final boolean enabled;

    public BooleanValue(boolean enabled) {
        this.enabled = enabled;
    }

}
