package com.bravavo.mercury.share.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Binds TypeToken to Map<String, String>; fromJson passes its getType() result along.
 */
final class StringMapTypeTokenAlt extends TypeToken<Map<String, String>> {
}
