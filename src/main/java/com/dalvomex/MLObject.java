/*
 * A generic server object. objectId and createdAt live in their own fields, and every other key
 * lives in a data map. mergeFromServer splits server JSON this way, and toJSON joins it back with
 * dates in a fixed UTC format. fromJSON chooses a registered subclass by class name and then
 * merges. Subclasses register by calling getClassName(Class), and applyOperations applies pending
 * FieldOperations to the current values. The data map is a plain HashMap with no synchronization.
 */
package com.dalvomex;

import com.dalvomex.exception.MLExceptionHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data object of one class: objectId, createdAt and its fields.
 */
public class MLObject {

	private static final String OBJECT_ID = "objectId";
	private static final String CREATED_AT = "createdAt";

	/**
	 * Subclasses named through getClassName(Class), so that results of that class are built as it.
	 */
	private static final Map<String, Class<? extends MLObject>> subclasses = new ConcurrentHashMap<String, Class<? extends MLObject>>();

	/**
	 * Set directly by subclass constructors and by fromJSON; toJSON never writes it.
	 */
	String className;
	private String objectId;
	private Date createdAt;
	private final Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * The class name of a subclass is its simple name.
	 */
	public static String getClassName(Class<? extends MLObject> type) {
		String name = type.getSimpleName();
		// Asking for the name also registers the class. A later class with the same simple name
		// replaces the earlier one.
		subclasses.put(name, type);
		return name;
	}

	static <T extends MLObject> T fromJSON(JSONObject json, String className, boolean isComplete) throws JSONException {
		Class<? extends MLObject> type = subclasses.get(className);
		MLObject object;
		try {
			// Names that are not registered fall back to a plain MLObject. A registered subclass
			// needs a usable no-argument constructor, or creation fails with
			// IllegalStateException.
			object = type == null ? new MLObject() : type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Unable to create " + className, e);
		}
		// Set after construction, so it overrides any name the subclass constructor set, such as
		// "_User" from MLUser.
		object.className = className;
		object.mergeFromServer(json, isComplete);
		@SuppressWarnings("unchecked")
		T result = (T) object;
		return result;
	}

	/**
	 * Takes the server's fields; a complete reply replaces all fields, a partial one updates them.
	 */
	void mergeFromServer(JSONObject json, boolean isComplete) throws JSONException {
		if (isComplete) {
			// Only a complete reply clears data. objectId and createdAt are replaced only when the
			// reply contains them.
			data.clear();
		}
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			if (OBJECT_ID.equals(key)) {
				objectId = json.getString(key);
			} else if (CREATED_AT.equals(key)) {
				// A bad date fails the merge with a JSONException, and keys handled before it stay
				// applied, so the merge is not all-or-nothing.
				createdAt = parseDate(json.getString(key));
			} else {
				// Values are stored as org.json returns them, so nested values stay JSONObject or
				// JSONArray and JSON null stays JSONObject.NULL.
				data.put(key, json.get(key));
			}
		}
	}

	void applyOperations(Map<String, FieldOperation> operations) {
		for (Map.Entry<String, FieldOperation> operation : operations.entrySet()) {
			// A key missing from data passes null as the old value, and the result is stored even
			// if it is null.
			data.put(operation.getKey(), operation.getValue().apply(data.get(operation.getKey())));
		}
	}

	JSONObject toJSON() {
		try {
			// Copies data into a new JSONObject. objectId and createdAt are then written over any
			// data keys of the same name.
			JSONObject json = new JSONObject(data);
			// putOpt skips a null id, so an object without an id is sent without objectId.
			json.putOpt(OBJECT_ID, objectId);
			if (createdAt != null) {
				json.put(CREATED_AT, dateFormat().format(createdAt));
			}
			return json;
		} catch (JSONException e) {
			// Reported as an MLException naming the class, so callers need not handle a checked
			// JSONException.
			throw MLExceptionHandler.encodeJsonError(className, e);
		}
	}

	private static Date parseDate(String text) throws JSONException {
		try {
			return dateFormat().parse(text);
		} catch (ParseException e) {
			// Turned into a JSONException, so mergeFromServer reports it like any other malformed
			// reply.
			throw new JSONException("Bad date: " + text);
		}
	}

	private static SimpleDateFormat dateFormat() {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. The format is
		// UTC with milliseconds and a literal Z.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getClassName() {
		return className;
	}

	public String getObjectId() {
		return objectId;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public Object get(String key) {
		return data.get(key);
	}

	public void put(String key, Object value) {
		data.put(key, value);
	}
}
