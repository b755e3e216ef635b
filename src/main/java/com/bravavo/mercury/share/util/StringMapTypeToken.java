package com.bravavo.mercury.share.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Binds TypeToken to Map<String, String>; toJson passes its getType() result along.
 */
final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
