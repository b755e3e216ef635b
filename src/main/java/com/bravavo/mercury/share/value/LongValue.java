/*
 * Immutable holder for one long value named millis, fixed at construction.
 */
package com.bravavo.mercury.share.value;

public class LongValue {

    public final long millis;

    public LongValue(long millis) {
        this.millis = millis;
    }

}
