package com.dalvomex;

/**
 * Utility class providing simple fluent methods for constructing query builders.
 */
public class ESQueryBuilders {

    /**
     * Convenience method to create a
     * {@link ESQueryStringQueryBuilder}.
     *
     * @return Instance for chaining
     */
    public static ESQueryStringQueryBuilder queryString(String queryString) {
        // Each call returns a new builder that holds the query string as given.
        return new ESQueryStringQueryBuilder(queryString);
    }


}
