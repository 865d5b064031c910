package com.galrarix.app.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrarix.app.home.MainActivity;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.service.DongYaDeviceService;
import com.galrarix.service.DongYaStepService;

import backend.ServerForTests;
import backend.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The splash's ways onward, each seen from the Intent that it starts once its second is over.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private ShadowActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash moves on only after one second, so the looper clock is advanced by 1000 ms
        // before reading what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(start);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuideAndStartsTheStepService() {
        ShadowActivity start = start();
        // The device service is started before the guide screen opens.
        Intent devices = start.getNextStartedService();
        assertEquals(DongYaDeviceService.class.getName(), screen(devices));
        assertEquals(GuideActivity.class.getName(), screen(start.getNextStartedActivity()));
        // which starts the step service
        Robolectric.buildService(DongYaDeviceService.class, devices).create().startCommand(0, 1).destroy();
        assertEquals(DongYaStepService.class.getName(), screen(start.getNextStartedService()));
    }

    @Test
    public void guideSeenWithoutTokenOpensLogin() {
        // A guide version saved as already seen makes the splash skip the guide.
        PreferncesBasicInfo.saveGuideVersion("3.2.20");
        assertEquals(LoginActivity.class.getName(), screen(start().getNextStartedActivity()));
    }

    @Test
    public void tokenAndSdkLoginOpenMain() {
        PreferncesBasicInfo.saveGuideVersion("3.2.20");
        // When both the app token and the SDK token are saved, main opens without any server call.
        PreferncesBasicInfo.setLoginUserInfo(7, "token-7");
        PreferncesBasicInfo.setSDKLastToken("sdk-7");
        assertEquals(MainActivity.class.getName(), screen(start().getNextStartedActivity()));
    }

    @Test
    public void tokenWithoutSdkLoginSignsInToTheSdkFirst() throws Exception {
        StandInServer server = ServerForTests.start();
        try {
            // The server knows token-8, so the SDK sign-in the splash makes first succeeds.
            server.store.add("user", new JSONObject().put("token", "token-8"));
            PreferncesBasicInfo.saveGuideVersion("3.2.20");
            PreferncesBasicInfo.setLoginUserInfo(8, "token-8");
            ShadowActivity start = start();
            // peek leaves the intent in the queue for the next line to take.
            ServerForTests.await(() -> start.peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), screen(start.getNextStartedActivity()));
            assertTrue(RCSPUserInfo.isSDKLogin());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedSdkLoginKeepsTheSplash() throws Exception {
        StandInServer server = ServerForTests.start();
        try {
            PreferncesBasicInfo.saveGuideVersion("3.2.20");
            // The server has no user with this token, so the SDK sign-in is refused.
            PreferncesBasicInfo.setLoginUserInfo(9, "unknown-token");
            ShadowActivity start = start();
            ServerForTests.await(() -> !server.calls().isEmpty());
            // Twenty rounds of 10 ms sleep plus idle give a late response time to open a screen
            // before checking that none opened.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(start.getNextStartedActivity());
            assertTrue(!RCSPUserInfo.isSDKLogin());
        } finally {
            server.stop();
        }
    }
}
