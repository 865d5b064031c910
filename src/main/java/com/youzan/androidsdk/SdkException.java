package com.youzan.androidsdk;

public class SdkException extends Exception {

    /**
     * This field is never set by the shown constructor, so it stays 0.
     */
    private int errorCode = 0;

    /**
     * Constructs an SdkException with the specified detail message.
     *
     * @param message The detail message, saved for later retrieval
     *                by the {@link #getErrorMessage()} method.
     */
    public SdkException(String message) {
        super(message);
    }


    /**
     * This returns the same text as getMessage().
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
