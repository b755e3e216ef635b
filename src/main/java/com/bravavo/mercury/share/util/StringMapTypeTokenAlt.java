package com.bravavo.mercury.share.util;

import java.util.Map;

/**
 * Binds com.b.b.c.a_2 to Map<String, String>; fromJson passes its b() result along.
 */
final class StringMapTypeTokenAlt extends com.b.b.c.a_2<Map<String, String>> {
}
