/*
 * Builds the flat key/value map sent as one analytics record. getMetaData gathers app, device,
 * network, user and installation fields under the key constants declared here. getData copies that
 * map and adds the session's uuid and its duration in whole seconds. The six-argument getData
 * overload runs both steps in order, so a missing channel fails before any map is returned.
 */
package com.dalvomex;

import android.content.Context;
import android.text.TextUtils;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.DeviceInfo;
import com.dalvomex.utils.ManifestInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Class represent DTO for analytics data
 */
class AnalyticsDTO {

    /**
     * These strings are the map keys as sent. Note that INSTALLATION_ID is sent under "appUserId".
     */
    static final String UUID = "uuid";
    static final String PUSH = "push";
    static final String DURATION = "duration";
    static final String UPGRADE = "upgrade";
    static final String APP_ID = "appId";
    static final String NATIONAL = "national";
    static final String CHANNEL = "channel";
    static final String OS = "os";
    static final String OS_VERSION = "osVersion";
    static final String DEVICE_ID = "deviceId";
    static final String INSTALLATION_ID = "appUserId";
    static final String LANGUAGE = "language";
    static final String NETWORK = "network";
    static final String CARRIER = "carrier";
    static final String RESOLUTION = "resolution";
    static final String DEVICE_MODEL = "deviceModel";
    static final String SDK_VERSION = "sdkVersion";
    static final String APP_VERSION = "appVersion";
    static final String USER_ID = "userId";
    static final String START_TIME = "startTime";

    Map<String, Object> getData(String uuid,
            Context context,
            long startTime,
            long duration,
            Boolean isUpgrade,
            Boolean isPush,
            String channel) {

        return getData(uuid, duration, getMetaData(context, isUpgrade, isPush, startTime, channel));
    }

    Map<String, Object> getData(String uuid, long duration, Map<String, Object> metaData) {
        // Copying into a new HashMap leaves the caller's metaData unchanged, so one metadata map
        // can back several records.
        Map<String, Object> data = new HashMap<>(metaData);
        data.put(UUID, uuid);
        // The duration goes through getTime, so 2500 ms is stored as 3.
        data.put(DURATION, getTime(duration));
        return data;
    }

    Map<String, Object> getMetaData(Context context, Boolean isUpgrade, Boolean isPush, long startTime, String channel) {
        Map<String, Object> metaData = new HashMap<>();
        metaData.put(APP_ID, DalvoMex.getApplicationId());
        metaData.put(NATIONAL, DeviceInfo.getNational());
        // TextUtils.isEmpty treats null and "" alike, and either one throws before any device
        // field is read.
        if (TextUtils.isEmpty(channel)) {
            throw MLExceptionHandler.channelNotSetUp();
        }

        metaData.put(CHANNEL, channel);
        metaData.put(OS, DeviceInfo.getDeviceType());
        metaData.put(OS_VERSION, DeviceInfo.getOSVersion());
        metaData.put(DEVICE_ID, DeviceInfo.getDeviceId(context));
        metaData.put(LANGUAGE, DeviceInfo.getLanguage());
        metaData.put(NETWORK, DeviceInfo.getNetwork(context));
        metaData.put(CARRIER, DeviceInfo.getCarrier(context));
        metaData.put(RESOLUTION, DeviceInfo.getResolution(context));
        metaData.put(DEVICE_MODEL, DeviceInfo.getDeviceMode());
        metaData.put(SDK_VERSION, DalvoMex.SDK_VERSION);
        metaData.put(APP_VERSION, ManifestInfo.getAppVersion(context));
        String userId = MLUser.getCurrentUserId();
        // When MLUser has no current id, the userId key is left out rather than stored as null.
        if (userId != null){
            metaData.put(USER_ID, userId);
        }

        // getBoolean maps null flags to false, so both keys always hold a primitive boolean.
        metaData.put(UPGRADE, getBoolean(isUpgrade));
        metaData.put(PUSH, getBoolean(isPush));
        // startTime is converted like duration, so it is stored in whole seconds rounded up.
        metaData.put(START_TIME, getTime(startTime));
        metaData.put(INSTALLATION_ID, MLInstallation.getCurrentInstallationId());
        return metaData;
    }

    /**
     * Milliseconds become whole seconds, rounded up (RoundingMode.CEILING), and the scale stays
     * 0. For example, 1500 gives 2, 1000 gives 1, 1 gives 1 and 0 gives 0.
     */
    long getTime(long millis) {
        BigDecimal b1 = new BigDecimal(millis);
        BigDecimal b2 = new BigDecimal(1000.0);
        // CEILING rounds toward positive infinity, so negative input rounds toward zero: -1500
        // gives -1.
        return b1.divide(b2, RoundingMode.CEILING).longValue();
    }

    boolean getBoolean(Boolean value) {
        // The null check short-circuits before unboxing, so null gives false and TRUE gives true.
        return value != null && value;
    }
}
