// Stand-in: the SDK's vendored Volley ServerError (an error status from the server)
package com.dalvomex.external.volley;

/**
 * No NetworkResponse constructor, which Volley's ServerError has.
 */
public class ServerError extends VolleyError {
}
