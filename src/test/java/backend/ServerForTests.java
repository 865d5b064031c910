package backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/**
 * For tests: starts the stand-in server with the app pointed at it, and waits for replies, which the
 * request layer delivers on the main looper.
 */
public final class ServerForTests {

    /** The screens opened since start(). */
    private static final List<Activity> opened = new ArrayList<>();

    /** A stand-in server on a free loopback port, as the app's server address. */
    public static StandInServer start() {
        // Forgets the screens of an earlier test, so cancelTimers only reaches this test's
        // screens.
        opened.clear();
        // Records each screen as it is created, so cancelTimers can find its timers later.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                opened.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return StandInServer.startForApp();
    }

    /** A user of the stand-in server with the given token, signed in to the app. */
    public static JSONObject signIn(StandInServer server, String token) throws JSONException {
        // The store returns the record with its id, and the app signs in with that id and the
        // token.
        JSONObject user = server.store.add("user", new JSONObject().put("token", token));
        PreferncesBasicInfo.setLoginUserInfo(user.getLong("id"), token);
        return user;
    }

    /** Such a user, signed in to the device platform too with the given platform token. */
    public static JSONObject signIn(StandInServer server, String token, String platformToken) throws JSONException {
        JSONObject user = signIn(server, token).put("p_token", platformToken);
        // Sets the platform SDK's last token, so the app also sees a platform sign-in.
        RCSPUserInfo.setLastSDKToken(platformToken);
        return user;
    }

    /** Opens the next screen that from started, which must be the given one. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent off the queue, so the next call sees the one after it. If nothing was
        // started, this fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume before the screen is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Cancels the Timers that the screens opened since start() hold: a countdown outlives its screen
     * and would post its ticks to the main looper while a later test sets up.
     */
    public static void cancelTimers() throws IllegalAccessException {
        for (Activity screen : opened) {
            // Walks up to Activity, so timers declared in a base screen class are found too.
            // Activity's own fields are not looked at.
            for (Class<?> type = screen.getClass(); type != Activity.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // Matches the exact declared type only; fields declared as a subclass or as
                    // Object are skipped.
                    if (field.getType() == Timer.class) {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(screen);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }
        }
        // Cleared, so a later call won't go over the same screens again.
        opened.clear();
    }

    /** Runs the main looper until done is true; fails after 10 seconds. */
    public static void await(BooleanSupplier done) {
        // Replies come from a server on another thread, so the wait is measured in real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever the request layer posted before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply within 10 seconds");
            }
            try {
                // A short pause gives the server thread time to reply without a busy spin.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test.
                throw new AssertionError(e);
            }
        }
    }
}
