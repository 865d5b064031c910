/*
 * Static guard helpers. checkNotNull returns its argument or throws IllegalArgumentException
 * naming it, and checkArgument throws AssertionError with the message when the condition is false.
 */
package com.net.request;

/**
 * 基本条件判断工具类
 */
class Preconditions {

    public static <T> T checkNotNull(T reference, String message){
        if (reference == null){
            throw new IllegalArgumentException(message + " should not be null!");
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message){
        if (!expression){
            throw new AssertionError(message);
        }
    }
}
