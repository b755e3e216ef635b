/*
 * Share routes, each with the label that logShareMethod sends as its parameter.
 */
package com.bravavo.mercury.share.util;

public enum ShareMethod {

    DIRECT("direct"),
    MERCURY("mercury"),
    THIRD("3rd");

    String label;

    ShareMethod(String label) {
        this.label = label;
    }

}
