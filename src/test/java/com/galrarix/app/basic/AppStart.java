package com.galrarix.app.basic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StandInServer;

import com.galrarix.prefernces.PreferncesBasicInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the app at its launcher, StartActivity, under
 * Robolectric, follows each screen to the one that it opens, and writes a PNG of each screen
 * reached under target/screens/: first as on a first run, then again as a user of the stand-in
 * server who has seen the guide and signed in. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before either run and stopped even if a run throws.
        StandInServer server = StandInServer.startForApp();
        try {
            // The first run numbers its screens 1 to 5. The second starts at 6 so its PNGs don't
            // overwrite these.
            run(1);
            // a returning user: the guide seen, signed in with a token that the server knows
            JSONObject user = server.store.add("user", new JSONObject().put("token", "start-token"));
            // Marks the guide as seen and signs in with the id and token the server just stored,
            // so the second run starts as a returning user.
            PreferncesBasicInfo.saveGuideVersion("3.2.20");
            PreferncesBasicInfo.setLoginUserInfo(user.getLong("id"), "start-token");
            run(6);
        } finally {
            server.stop();
        }
    }

    private void run(int first) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        // setup() takes the activity through create, start and resume, so it can be drawn.
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // At most five screens per run.
        for (int screen = first; screen < first + 5; screen++) {
            // the screen's first replies from the server come in before it is drawn
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(10)) {
                // Real time passes through the sleeps so that replies made off the main thread can
                // be posted. idle() alone returns at once when nothing is queued yet.
                shadowOf(getMainLooper()).idle();
            }
            writePng(activity, screen);
            // Advances the looper clock two seconds so delayed work, such as a timed move to the
            // next screen, runs.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            // a screen that asks the server first opens the next one on its reply
            for (long end = System.currentTimeMillis() + 5000; shadowOf(activity).peekNextStartedActivity() == null
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(getMainLooper()).idle();
            }
            // Takes the intent off the queue, so the same one isn't followed twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops when nothing was started, or at an intent that names no activity class to
            // build.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Built with the intent, so the next screen sees its extras.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void writePng(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // laid out anew: views that fragments and replies added since the last layout are drawn too
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screens.dir system property overrides the output folder.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Named by screen number and activity class, as in 1-StartActivity.png.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
    }
}
