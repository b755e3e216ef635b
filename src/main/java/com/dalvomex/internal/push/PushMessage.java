/*
 * Immutable push message parsed from its JSON form. The message stays as raw text for the receiver
 * to parse.
 */
package com.dalvomex.internal.push;

import org.json.JSONException;
import org.json.JSONObject;

/** One message from the push server: {"messageId": n, "public": bool, "message": JSON text}. */
public class PushMessage {

	private final long messageId;
	private final boolean isPublic;
	private final String message;

	private PushMessage(long messageId, boolean isPublic, String message) {
		this.messageId = messageId;
		this.isPublic = isPublic;
		this.message = message;
	}

	public static PushMessage fromJSONObject(JSONObject json) throws JSONException {
		// messageId and message are required and throw JSONException when missing; a missing
		// "public" flag reads as false.
		return new PushMessage(json.getLong("messageId"), json.optBoolean("public"), json.getString("message"));
	}

	public long getMessageId() {
		return messageId;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "PushMessage{messageId=" + messageId + ", public=" + isPublic + ", message=" + message + "}";
	}
}
