// Stand-in: the SDK's vendored Volley request queue; DefaultRequestClient only names it as a field type
package com.dalvomex.external.volley;

/**
 * Empty, unlike Volley's RequestQueue, which queues and dispatches requests.
 */
public class RequestQueue {
}
