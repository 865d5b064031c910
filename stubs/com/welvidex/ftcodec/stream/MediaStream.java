/* Stand-in for the consult SDK's MediaStream (com.welvidex.ftcodec.stream). */
package com.welvidex.ftcodec.stream;

/**
 * A network stream that carries the encoded media packages of a call. Received packages go to the
 * Callback with their MediaType.
 */
public interface MediaStream {
    interface Callback {
        void onStreamData(byte[] data, int offset, int size, int mediaType);
    }

    boolean start();

    void stop();

    void release();

    boolean send(byte[] data, int offset, int size, int mediaType);
}
