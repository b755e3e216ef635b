package com.dalvomex;

import android.text.TextUtils;

import com.dalvomex.utils.MLUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a search request over one or more class names. The query comes from either a raw body or
 * a builder, never both.
 */
public class MLESQuery<T extends MLObject> {

	/**
	 * Constructs a query. A default query with no further parameters
	 * will retrieve all MLObjects of the provided class.
	 *
	 * @param theClass Type
	 */
	public MLESQuery(Class<T> theClass) {
		this(MLObject.getClassName(theClass));
	}

	/**
	 * Constructs a query on the given index class name.
	 *
	 * @param theClassName Index name
	 */
	public MLESQuery(String theClassName) {
		// classNames is a HashSet: duplicate names collapse, and the joined order is not insertion
		// order.
		classNames.add(theClassName);

		// -1 means no limit: toREST sends "size" only when limit is above 0.
		this.limit      = -1;
		this.skip       = 0;
		this.queryBody  = null;
		this.baseQueryBuilder   = null;
	}

	/**
	 * Constructs a query. A default query with no further parameters
	 * will retrieve all MLObjects of the provided class.
	 *
	 * @param theClass Type
	 */
	public static <T extends MLObject> MLESQuery<T> getQuery(Class<T> theClass) {
		return new MLESQuery<T>(theClass);
	}

	/**
	 * Constructs a query. A default query with no further parameters
	 * will retrieve all MLObjects of the provided class.
	 *
	 * @param theClass Type
	 */
	public static <T extends MLObject> MLESQuery<T> getQuery(String theClass) {
		return new MLESQuery<T>(theClass);
	}


	/**
	 * Returns the class names of this query joined with ",", or null if there are none.
	 */
	String getClassName() {

		if (classNames.isEmpty()) {
			return null;
		}

		// Example: names {"A","B"} join to "A,B", in set iteration order.
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String className : classNames) {
			if (!first) {
				sb.append(",");
			} else {
				first = false;
			}
			sb.append(className);
		}
		return sb.toString();

	}

	/**
	 * Gets all class names of this query.
	 *
	 * @return The list of class names.
	 */
	public Set<String> getClassNames() {
		return Collections.unmodifiableSet(classNames);
	}

	/**
	 * Gets the limit on the number of results returned. The default limit is -1.
	 *
	 * @return The limit on the number of elasticsearch search hits to return.
	 */
	public int getLimit() {
		return limit;
	}


	/**
	 * Gets the number of elasticsearch search hits to skip before returning results.
	 * Default is 0.
	 *
	 * @return The number of search hits to skip before returning results.
	 */
	public int getSkip() {
		return skip;
	}

	/**
	 * Sort the results in ascending order by the given key, replacing any existing order.
	 *
	 * @param theOrderKey
	 *            The key to order by.
	 *
	 * @return Returns the query so you can chain this call.
	 */
	public MLESQuery<T> orderByAscending(String theOrderKey) {
		orders = theOrderKey;
		return this;
	}

	/**
	 * Add an ascending sort order to the query. This does not replace any existing
	 * order; results will be ordered by the new criterion in the case of a tie in
	 * the existing order criteria.
	 *
	 * @param theOrderKey
	 *            The key to order by.
	 *
	 * @return Returns the query so you can chain this call.
	 */
	public MLESQuery<T> addAscendingOrder(String theOrderKey) {
		if (TextUtils.isEmpty(orders)) {
			orders = theOrderKey;
		} else {
			// Keys are joined with commas, and descending keys carry a "-" prefix. Example:
			// addAscendingOrder("a") then addDescendingOrder("b") gives "a,-b".
			orders = orders + MLUtils.Separator.COMMA.value() + theOrderKey;
		}
		return this;
	}

	/**
	 * Add index class to the query.
	 *
	 * @param className
	 */
	public void addClass(String className) {
		classNames.add(className);
	}

	/**
	 * Sort the results in descending order by the given key, replacing any existing order.
	 *
	 * @param theOrderKey
	 *            The key to order by.
	 *
	 * @return Returns the query so you can chain this call.
	 */
	public MLESQuery<T> orderByDescending(String theOrderKey) {
		this.orders = "-" + theOrderKey;
		return this;
	}

	/**
	 * Add a descending sort order to the query. This does not replace any existing
	 * order; results will be ordered by the new criterion in the case of a tie in
	 * the existing order criteria.
	 *
	 * @param theOrderKey
	 *            The key to order by
	 *
	 * @return Returns the query so you can chain this call.
	 */
	public MLESQuery<T> addDescendingOrder(String theOrderKey) {
		if (TextUtils.isEmpty(orders)) {
			orders = "-" + theOrderKey;
		} else {
			orders = orders + MLUtils.Separator.COMMA.value() + "-" + theOrderKey;
		}
		return this;
	}

	/**
	 * Sets the limit of the number of results to return. The default limit is
	 * -1. A limit below 0 or above 200 throws an IllegalArgumentException.
	 *
	 * @param newLimit
	 *            The new limit of the number of results
	 * @return Returns the query so you can chain this call.
	 */
	public MLESQuery<T> setLimit(int newLimit) {
		// 0 is accepted, but toREST then omits "size", the same as the default.
		if (newLimit < 0 || newLimit > 200) {
			throw new IllegalArgumentException("limit is out of range.");
		}
		this.limit = newLimit;
		return this;
	}

	private int    limit;
	private int    skip;
	private String orders;

	private Set<String>   classNames          = new HashSet<String>();

	public void setQueryBody(JSONObject queryBody) {
		// Setting a body clears the builder, and setQuery clears the body, so the last call wins.
		this.queryBody = queryBody;
		this.baseQueryBuilder = null;
	}

	private JSONObject         queryBody;
	public void setQuery(AbstractESQueryBuilder query) {
		this.baseQueryBuilder = query;
		this.queryBody = null;
	}

	private AbstractESQueryBuilder baseQueryBuilder;

	public static enum Operator {
		OR, AND,
	}

	/**
	 * Sets the number of results to skip before returning any results. This is
	 * useful for pagination. Default is to skip zero results.
	 *
	 * @param newSkip
	 *            The new skip value.
	 * @return Returns the query so you can chain this call.
	 */
	public MLESQuery<T> setSkip(int newSkip) {
		// Not range-checked. toREST sends "from" only for values above 0.
		this.skip = newSkip;
		return this;
	}

	/**
	 * Package API. Receives results from a find request; they are not used.
	 */
	void setResult(JSONObject response) {
	}


	boolean validateQuery() {
		// Valid only when a body or a builder is set. A query with neither fails this check.
		boolean hasQueryBody = (this.queryBody != null);
		boolean hasQueryBuilder = (this.baseQueryBuilder != null);

		// either queryBody or queryBuilder could have data.
		return hasQueryBuilder ? true : hasQueryBody;
	}

	/**
	 * Example: limit 20, skip 40, orders "a,-b" and a builder give
	 * {"size":20,"from":40,"sort":"a,-b","query":<built>}.
	 */
	JSONObject toREST() throws JSONException {
		JSONObject query = new JSONObject();

		if (limit > 0) {
			query.put("size", limit);
		}

		if (skip > 0) {
			query.put("from", skip);
		}

		if (!TextUtils.isEmpty(orders)) {
			query.put("sort", orders);
		}

		if (queryBody != null) {
			query.put("query", queryBody);
		}

		if (this.baseQueryBuilder != null) {
			query.put("query", baseQueryBuilder.build());
		}

		return query;
	}

}
