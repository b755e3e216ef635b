/*
 * Wraps an analytics JSON object in a Command: a request to DalvoMex.analyticsApiUrl with method
 * code 1, the JSON as body and default headers. null is passed as the second createCommand
 * argument.
 */
package com.dalvomex;

import org.json.JSONObject;

/**
 * Representation of request for analytics data
 */
class AnalyticsCommandCreator {

    public static Command constructAnalytics(JSONObject analyticJSONObject) {
        String url = DalvoMex.analyticsApiUrl;
        return Command.createCommand(
                new MLRequest.Builder()
                    .url(url)
                    .method(1)
                    .body(MLRequest.Body.from(analyticJSONObject))
                    .headers(MLHeaders.defaultHeaders())
                    .create(),
                null);
    }
}
