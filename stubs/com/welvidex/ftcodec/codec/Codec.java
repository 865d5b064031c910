/* Stand-in for the consult SDK's Codec (com.welvidex.ftcodec.codec). */
package com.welvidex.ftcodec.codec;

/**
 * Base of the native codec wrappers: the native side keeps its state in the field whose name each
 * subclass hands to its static init.
 */
public abstract class Codec {
    protected int mNativeContext = 0;
}
