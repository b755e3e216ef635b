// Stub: the JSON mapper ShareApplication.getBus() returns (a type the code never names), hands on to com.google.gson.Gson
package com.b.b;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class j {

	private final Gson gson = new Gson();

	public <T> T a(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public String a(Object value, Type type) {
		return gson.toJson(value, type);
	}
}
