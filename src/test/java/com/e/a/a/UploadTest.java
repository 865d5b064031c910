package com.e.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.e.a.c.CompletionListener;
import com.e.a.c.ProgressListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ServerForTests;
import backend.StandInServer;

/** The form upload over okhttp against the stand-in upload service. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private StandInServer server;
    private File file;
    private final List<long[]> progress = new ArrayList<long[]>();
    private Boolean success;
    private String result;

    private final CompletionListener completion = new CompletionListener() {
        @Override
        public void onComplete(boolean isSuccess, String text) {
            result = text;
            success = isSuccess;
        }
    };
    private final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength) {
            progress.add(new long[]{bytesWritten, contentLength});
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ServerForTests.start();
        UploadConfig.apiHost = server.url() + "upyun";
        UploadConfig.bucket = "dongya";
        file = File.createTempFile("avatar", ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("a picture of the user");
        }
    }

    @After
    public void tearDown() {
        server.stop();
        file.delete();
    }

    @Test
    public void fileReachesTheBucketWithSignedPolicyAndProgressEndsAtTheTotal() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("save-key", "/avatar/5.txt");
        UploadManager.getInstance().upload(file, params, "form-secret", "operator", completion, progressListener);
        assertEquals("dongya", params.get("bucket"));
        assertTrue((Long) params.get("expiration") > System.currentTimeMillis() / 1000);

        ServerForTests.await(() -> success != null);
        assertTrue(result, success);
        assertEquals("/avatar/5.txt", new JSONObject(result).getString("url"));
        JSONObject stored = server.store.find("zd_upload", "path", "/avatar/5.txt");
        assertEquals("dongya", stored.getString("bucket"));
        assertEquals("a picture of the user", stored.getString("content"));
        assertTrue(stored.getString("authorization").matches("UPYUN operator:[0-9a-f]{32}"));

        assertFalse(progress.isEmpty());
        long[] last = progress.get(progress.size() - 1);
        assertEquals(last[1], last[0]);
        assertTrue(last[1] > file.length());
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i)[0] > progress.get(i - 1)[0]);
        }
    }

    @Test
    public void refusedUploadReportsTheServersAnswer() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("expiration", System.currentTimeMillis() / 1000 - 60);
        UploadManager.getInstance().upload(file, params, "form-secret", "operator", completion, null);
        ServerForTests.await(() -> success != null);
        assertFalse(success);
        assertTrue(result, result.contains("policy expired"));
    }

    @Test
    public void unreachableServiceReportsFailure() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        UploadConfig.apiHost = "http://127.0.0.1:" + port;
        UploadManager.getInstance().upload(file, new HashMap<String, Object>(), "form-secret", "operator", completion, progressListener);
        ServerForTests.await(() -> success != null);
        assertFalse(success);
        assertTrue(progress.isEmpty());
    }
}
