package com.bravavo.mercury.share.util;

import java.util.Map;

/**
 * Binds com.b.b.c.a_2 to Map<String, String>; toJson passes its b() result along.
 */
final class StringMapTypeToken extends com.b.b.c.a_2<Map<String, String>> {
}
