package com.dalvomex;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A query that uses a query parser in order to parse its content.
 */
public class ESQueryStringQueryBuilder extends AbstractESQueryBuilder {

    private final String queryString;
    private String defaultField;
    private List<String> fields;

    public ESQueryStringQueryBuilder(String queryString) {
        this.queryString = queryString;
    }

    /**
     * Produces {"query_string":{"query":…, "default_field":…, "fields":[…]}}. Optional keys are
     * left out when unset or empty.
     */
    @Override
    protected JSONObject build() throws JSONException {
        JSONObject queryStringQuery = new JSONObject();
        // With org.json, putting a null value drops the key, so a null query string leaves out
        // "query".
        queryStringQuery.put("query", queryString);

        if (defaultField != null) {
            queryStringQuery.put("default_field", defaultField);
        }

        if (fields != null && fields.size() > 0) {
            JSONArray fieldsJSONArray = new JSONArray();
            for (String fieldName : fields) {
                fieldsJSONArray.put(fieldName);
            }
            queryStringQuery.put("fields", fieldsJSONArray);
        }

        JSONObject obj = new JSONObject();
        obj.put("query_string", queryStringQuery);
        return obj;
    }

    /**
     * The default field for query terms if no prefix field is specified.
     */
    public ESQueryStringQueryBuilder defaultField(String defaultField) {
        // The last call wins. Passing null removes default_field from the output.
        this.defaultField = defaultField;
        return this;
    }

    /**
     * Adds a field to run the query string against.
     */
    public ESQueryStringQueryBuilder field(String field) {
        // The list is created on first use. Order is kept and duplicates are not removed.
        if (fields == null) {
            fields = new ArrayList<String>();
        }
        fields.add(field);
        return this;
    }

}
