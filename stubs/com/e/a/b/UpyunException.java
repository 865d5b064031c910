/* Stand-in for the upyun storage SDK's UpyunException, which the app names by its shortened package (com.e.a.b). */
package com.e.a.b;

/**
 * An upload that the storage service refused: its HTTP status and the text it answered.
 */
public class UpyunException extends Exception {
    private final int code;

    public UpyunException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
