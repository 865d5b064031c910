package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * For tests: starts the stand-in server with the app pointed at it, and waits for replies, which the
 * request layer delivers on the main looper.
 */
public final class ServerForTests {

    /** A stand-in server on a free loopback port, as the app's server address. */
    public static StandInServer start() {
        return StandInServer.startForApp();
    }

    /** Runs the main looper until done is true; fails after 10 seconds. */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply within 10 seconds");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
