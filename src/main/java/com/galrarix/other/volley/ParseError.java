package com.galrarix.other.volley;

/**
 * The server's reply could not be parsed.
 */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
