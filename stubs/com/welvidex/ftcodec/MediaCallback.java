/* Stand-in for the consult SDK's MediaCallback (com.welvidex.ftcodec). */
package com.welvidex.ftcodec;

/**
 * Receives each encoded package from an encoder: mediaType is a MediaType value, codecType a
 * CodecType value, and userData the encoder that made the package.
 */
public interface MediaCallback {
    void onMediaData(byte[] data, int size, int mediaType, int codecType, Object userData);
}
