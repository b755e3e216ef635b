/*
 * Wraps an already-built analytics JSON body in a command for the analytics endpoint, with default
 * headers and no result handler.
 */
package com.dalvomex;

import org.json.JSONObject;

class GameAnalyticsCommandCreator {
    public static Command constructAnalytics(JSONObject params) {
        String analyticsApi = DalvoMex.analyticsApiUrl;
        MLRequest request = new MLRequest.Builder()
                .url(analyticsApi)
                .method(1)
                .body(MLRequest.Body.from(params))
                .headers(MLHeaders.defaultHeaders())
                .create();
        return Command.createCommand(request, null);
    }
}
