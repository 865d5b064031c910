/*
 * VolleyError subtype with only the default constructor and no state.
 */
package com.galrarix.other.volley;

public class TimeoutError extends VolleyError {
}
