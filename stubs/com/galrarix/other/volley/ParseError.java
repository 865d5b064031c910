/* Stand-in for Volley's ParseError, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley). */
package com.galrarix.other.volley;

/**
 * The server's reply could not be parsed.
 */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
