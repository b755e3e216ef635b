/*
 * Builds the one-time first-launch record from device, network, carrier, locale, screen and
 * app-version data, together with the installation id and SDK version.
 */
package com.dalvomex;

import android.content.Context;
import android.text.TextUtils;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.DeviceInfo;
import com.dalvomex.utils.ManifestInfo;

import java.util.HashMap;
import java.util.Map;

class FirstBootDTO extends AnalyticsDTO {

    /**
     * The caller supplies the record's uuid; the context always comes from the application, not
     * from an activity.
     */
    Map<String, Object> getData(final String uuid) {
        final Map<String, Object> data = new HashMap<String, Object>();
        data.put("uuid", uuid);
        data.put("appId", DalvoMex.getApplicationId());
        data.put("national", DeviceInfo.getNational());
        String channel = MLInstallation.getCurrentAnalyticsChannel();
        if (TextUtils.isEmpty(channel)) {
            // Throws when the channel is null or empty, so no record is built without one.
            throw MLExceptionHandler.channelNotSetUp();
        }
        data.put("channel", channel);
        data.put("os", DeviceInfo.getDeviceType());
        data.put("osVersion", DeviceInfo.getOSVersion());

        data.put("appUserId", MLInstallation.getCurrentInstallationId());
        Context context = DalvoMex.getApplicationContext();
        data.put("deviceId", DeviceInfo.getDeviceId(context));
        data.put("deviceModel", DeviceInfo.getDeviceMode());
        data.put("network", DeviceInfo.getNetwork(context));
        data.put("carrier", DeviceInfo.getCarrier(context));
        data.put("appVersion", ManifestInfo.getAppVersion(context));
        data.put("language", DeviceInfo.getLanguage());
        data.put("resolution", DeviceInfo.getResolution(context));
        data.put("sdkVersion", DalvoMex.SDK_VERSION);
        return data;
    }
}
