/*
 * Sends share-related analytics events whose names embed a country code. Each log method checks
 * its input, builds a one-entry string map, and passes the same event name and map to both
 * com.a.a.a_2.a and MLAnalytics.logEvent. Input that fails the check sends nothing to either.
 */
package com.bravavo.mercury.share.util;

import com.dalvomex.MLAnalytics;
import com.bravavo.mercury.share.model.ShareService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ShareAnalytics {

    private static final String shareMethodEvent;
    private static final String sharePlatformEvent;
    private static final String normalShareEvent;
    private static final String scheduleShareEvent;
    private static final String shareFailedEvent;

    static {
        // The country is computed once in the static initializer, so a locale change after the
        // class loads keeps the old code in every event name. Example: ja_JP gives
        // "ShareMethod_JP_Android", and de_DE gives "ShareMethod_OTHER_Android".
        String country = detectCountry();
        shareMethodEvent = String.format("ShareMethod_%s_Android", country);
        sharePlatformEvent = String.format("SharePlatform_%s_Android", country);
        normalShareEvent = String.format("NormalShare_%s_Android", country);
        scheduleShareEvent = String.format("ScheduleShare_%s_Android", country);
        shareFailedEvent = String.format("ShareFailed_%s_Android", country);
    }

    private static String detectCountry() {
        String country = "OTHER";
        // Only US, JP and CN are kept as they are; every other country maps to OTHER. Uppercasing
        // with Locale.US avoids locale-specific case rules.
        switch (Locale.getDefault().getCountry().toUpperCase(Locale.US)) {
            case "US":
                country = "US";
                break;

            case "JP":
                country = "JP";
                break;

            case "CN":
                country = "CN";
                break;
        }
        return country;
    }

    public static void logNormalShare(int count) {
        // Zero or negative counts are not logged.
        if (count > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("count", String.valueOf(count));
            com.a.a.a_2.a(normalShareEvent, params);
            MLAnalytics.logEvent(normalShareEvent, params);
        }
    }

    public static void logShareMethod(ShareMethod method) {
        if (method != null) {
            Map<String, String> params = new HashMap<>();
            // Sends the enum's label, so THIRD is reported as "3rd".
            params.put("method", method.label);
            com.a.a.a_2.a(shareMethodEvent, params);
            MLAnalytics.logEvent(shareMethodEvent, params);
        }
    }

    public static void logSharePlatform(ShareService service) {
        if (service != null) {
            Map<String, String> params = new HashMap<>();
            // The platform is the enum constant's name, lower-cased with Locale.US.
            params.put("platform", service.name().toLowerCase(Locale.US));
            com.a.a.a_2.a(sharePlatformEvent, params);
            MLAnalytics.logEvent(sharePlatformEvent, params);
        }
    }

    public static void logShareError(Throwable t) {
        // Errors with a null or whitespace-only message are dropped, because the message is the
        // only parameter sent.
        if (t != null && !ShareUtils.isBlank(t.getMessage())) {
            Map<String, String> params = new HashMap<>();
            params.put("error", t.getMessage());
            com.a.a.a_2.a(shareFailedEvent, params);
            MLAnalytics.logEvent(shareFailedEvent, params);
        }
    }

    public static void logScheduleShare(int count) {
        // Same count rule as logNormalShare, sent under the schedule event name.
        if (count > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("count", String.valueOf(count));
            com.a.a.a_2.a(scheduleShareEvent, params);
            MLAnalytics.logEvent(scheduleShareEvent, params);
        }
    }

}
