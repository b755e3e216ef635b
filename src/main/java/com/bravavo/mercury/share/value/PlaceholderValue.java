/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.bravavo.mercury.share.value;

public class PlaceholderValue {
}
