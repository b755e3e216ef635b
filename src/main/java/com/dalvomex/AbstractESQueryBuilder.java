package com.dalvomex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract elastic search query builder
 */
abstract class AbstractESQueryBuilder {
    /**
     * Subclasses return the query as JSON and may throw JSONException while building it.
     */
    abstract protected JSONObject build() throws JSONException;
}
