/*
 * Wraps the push server's reply: code 0 means success, data holds the payload, and parseMessages
 * builds the message list from it.
 */
package com.dalvomex.internal.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** HTTP reply of the push server: {"code": 0 on success, "data": {...}}. */
public class PushResponse {

	private final int code;
	private final JSONObject data;

	private PushResponse(int code, JSONObject data) {
		this.code = code;
		this.data = data;
	}

	public static PushResponse fromJSONObject(JSONObject json) throws JSONException {
		// code is required; data is optional and is null when it is absent or not an object.
		return new PushResponse(json.getInt("code"), json.optJSONObject("data"));
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public JSONObject getData() {
		return data;
	}

	/** The offline messages of a /1/msg/get reply, in the server's order. */
	public List<PushMessage> parseMessages() throws JSONException {
		// Requires data with a "messages" array; with no data this throws NullPointerException,
		// and with no array it throws JSONException.
		JSONArray array = data.getJSONArray("messages");
		List<PushMessage> messages = new ArrayList<PushMessage>();
		for (int i = 0; i < array.length(); i++)
			messages.add(PushMessage.fromJSONObject(array.getJSONObject(i)));
		return messages;
	}
}
