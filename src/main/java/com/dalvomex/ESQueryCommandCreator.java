/*
 * Builds commands for search-service queries. Both methods reject a null query, a missing class
 * name or an empty query. Both send the query's REST JSON to a per-class search path with the
 * default headers.
 */
package com.dalvomex;

import android.text.TextUtils;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.Validator;

import org.json.JSONException;
import org.json.JSONObject;

class ESQueryCommandCreator {

    /**
     * Paired with TaskESCount, which hands the result to the callback.
     */
    public static <T extends MLObject> Command constructCount(MLESQuery<T> query, CountCallback callback) {
        Validator.assertNotNull(query, "Query");
        if (TextUtils.isEmpty(query.getClassName())) {
            throw MLExceptionHandler.missingClassName();
        }
        if (!query.validateQuery()) {
            throw new RuntimeException("Query should not be empty");
        }

        // Example: for class Post, the path ends in /search/Post/_count under the REST base URL.
        String path = String.format("%s/search/%s/_count", DalvoMex.restApiUrl, query.getClassName());

        JSONObject queryParam;
        try {
            queryParam = query.toREST();
            // Removes the paging keys, so the count body carries only the query criteria.
            queryParam.remove("from");
            queryParam.remove("size");
        } catch (JSONException e) {
            throw MLExceptionHandler.encodeJsonError("query", e);
        }
        MLRequest request = new MLRequest.Builder()
                .url(path)
                .method(1)
                .body(MLRequest.Body.from(queryParam))
                .headers(MLHeaders.defaultHeaders())
                .create();
        return Command.createCommand(request, new TaskESCount(callback));
    }

    public static <T extends MLObject> Command constructFulltextSearch(MLESQuery<T> query, FindCallback<T> callback) {
        Validator.assertNotNull(query, "Query");
        if (TextUtils.isEmpty(query.getClassName())) {
            throw MLExceptionHandler.missingClassName();
        }
        if (!query.validateQuery()) {
            throw new RuntimeException("Query should not be empty");
        }

        // Unlike the count, this keeps from and size, so the result page follows the query's
        // paging.
        String path = String.format("%s/search/%s/_search", DalvoMex.restApiUrl, query.getClassName());

        JSONObject queryParam;
        try {
            queryParam = query.toREST();
        } catch (JSONException e) {
            throw MLExceptionHandler.encodeJsonError("query", e);
        }
        MLRequest request = new MLRequest.Builder()
                .url(path)
                .method(1)
                .body(MLRequest.Body.from(queryParam))
                .headers(MLHeaders.defaultHeaders())
                .create();
        return Command.createCommand(request, new TaskESQuery<T>(query, callback));
    }
}
