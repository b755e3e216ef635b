// Stand-in: the SDK's vendored Volley TimeoutError
package com.dalvomex.external.volley;

public class TimeoutError extends VolleyError {
}
