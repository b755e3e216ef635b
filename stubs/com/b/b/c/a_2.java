// Stub: obfuscated name of Gson's TypeToken: a subclass captures its type argument for com.google.gson.Gson
package com.b.b.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

	private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	/** getType */
	public Type b() {
		return type;
	}
}
