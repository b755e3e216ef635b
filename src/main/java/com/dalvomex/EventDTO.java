/*
 * Builds the field map for one custom analytics event. It merges device, installation, user and
 * app-version data with the event's id, count, timestamp and attributes.
 */
package com.dalvomex;

import android.content.Context;
import android.text.TextUtils;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.DeviceInfo;
import com.dalvomex.utils.ManifestInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EventDTO extends AnalyticsDTO {
    private static final String COUNT = "count";
    private static final String TIMESTAMPS = "timestamp";
    private static final String ATTRS = "attrs";
    private static final String EVENT_ID = "eventId";
    private static final String INSTALLATION_CREATED_AT = "userCreateTime";

    /**
     * Optional fields are left out rather than set to null: the user id when no user is current,
     * the count when 0 or less, the install time when unknown, and the attributes when null or
     * empty.
     */
    Map<String, Object> getData(final String uuid, final Context context, final String eventId, final long count, final long timestamp, final Map<String, String> attributes) {
        final Map<String, Object> data = new HashMap<String, Object>();
        data.put("uuid", uuid);
        data.put("appId", DalvoMex.getApplicationId());
        data.put("national", DeviceInfo.getNational());
        data.put("eventId", eventId);
        data.put("os", DeviceInfo.getDeviceType());
        String userId = MLUser.getCurrentUserId();
        if (userId != null) {
            data.put("userId", userId);
        }
        if (count > 0)
            data.put(COUNT, count);
        data.put("appUserId", MLInstallation.getCurrentInstallationId());
        Date createAt = MLInstallation.getCurrentInstallationCreatedAt();
        if (createAt != null) {
            data.put(INSTALLATION_CREATED_AT, createAt);
        }
        String channel = MLInstallation.getCurrentAnalyticsChannel();
        if (TextUtils.isEmpty(channel)) {
            // A missing or empty channel throws, so no event map is built without one.
            throw MLExceptionHandler.channelNotSetUp();
        }
        data.put("channel", channel);
        data.put("appVersion", ManifestInfo.getAppVersion(context));
        // The timestamp goes through the base class's getTime before being stored.
        data.put(TIMESTAMPS, getTime(timestamp));
        if (attributes != null && !attributes.isEmpty()) {
            data.put(ATTRS, new JSONObject(attributes));
        }
        return data;
    }
}
