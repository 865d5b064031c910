package com.galrarix.platform.indicator.record.request.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.manger.ApplicationController;
import com.galrarix.platform.conduct.record.config.base.ConductDietRecordBaseConfig;
import com.galrarix.platform.unit.ReadPlatformConfig;
import com.galrarix.utilplatform.IndicatorConfigImpl;
import com.galrarix.platform.conduct.scene.request.impl.RCSceneRequestImpl;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.indicator.record.dto.IndicatorHeartDTO;
import com.galrarix.platform.indicator.record.dto.IndicatorInfoDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodPressureDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodPressureEnteringDTO;
import com.galrarix.platform.indicator.record.request.listener.RCGetIndicatorInfoDataListener;
import com.galrarix.platform.indicator.record.request.listener.RCHealthHeartRateDateListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodPressureListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * RCIndicatorImpl's requests and its reading of each reply, against a loopback server that answers
 * what the test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class RCIndicatorImplTest {

    private HttpServer server;
    private String reply;
    /**
     * The method, URI and body of the last request, kept for the assertions.
     */
    private String asked;
    /**
     * Null until a callback fires. A test making a second request must reset it to null first, or
     * await returns at once.
     */
    private Object[] result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back below for
        // baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            asked = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
            // reply must be set before the request is made, because a null reply throws here in
            // the handler.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // Content-Length is the UTF-8 byte count, not the character count, since replies hold
            // Chinese text.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // RCIndicatorImpl reaches this server through the shared base URL.
        ApplicationController.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RCIndicatorImpl request() {
        return new RCIndicatorImpl(RuntimeEnvironment.getApplication());
    }

    private void await() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper, where
        // the callbacks are delivered.
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result != null);
    }

    @Test
    public void bloodPressurePageIsAskedForAndEachRecordRead() throws Exception {
        // Pulse has no exception_level, which checks that a missing level reads as 0.
        reply = "{\"status\":0,\"result\":{\"start_time\":20240301000000,\"end_time\":20240302000000,"
                + "\"line\":{\"default\":[{\"value\":\"60\"},{\"value\":\"160\"}]},\"values\":[{\"assessment\":\"偏高\","
                + "\"conduct\":{\"date\":20240301083000,\"source_name\":\"手动录入\"},\"data\":{"
                + "\"systolic\":{\"indicator_value\":\"148\",\"exception_level\":2},"
                + "\"diastolic\":{\"indicator_value\":\"92\",\"exception_level\":1},"
                + "\"differential\":{\"indicator_value\":\"56\"},\"pulse\":{\"indicator_value\":\"70\"},"
                + "\"gourp_id\":3,\"group_name\":\"血压\",\"group_exception_level\":2}}]}}";
        // Pointer -1, source 7, start 20240301000000 and user 42.
        request().getBloodPressureData(-1, 7, 20240301000000L, 42L, new RCIndicatorBloodPressureListener() {
            @Override
            public void getDataSuccess(RCIndicatorBloodPressureDTO dto) {
                result = new Object[]{dto};
            }

            @Override
            public void getDataError(int error, String errorMsg) {
                result = new Object[]{error, errorMsg};
            }
        });
        await();
        assertTrue(asked, asked.startsWith("GET /p/health/indicator/bloodpressure/list/?"));
        // ps=50 is sent even though no page size is passed.
        assertTrue(asked, asked.contains("pointer=-1") && asked.contains("source_id=7")
                && asked.contains("user_id=42") && asked.contains("ps=50"));
        RCIndicatorBloodPressureDTO dto = (RCIndicatorBloodPressureDTO) result[0];
        assertEquals("160", dto.getLineDTOList().get(1).getValue());
        RCIndicatorBloodPressureDTO.ValueDTO record = dto.getDtoList().get(0);
        assertEquals("148", record.getSystolicDTO().getIndicator_value());
        assertEquals(2, record.getSystolicDTO().getException_level());
        assertEquals("92", record.getDiastolicDTO().getIndicator_value());
        assertEquals(0, record.getPulseDTO().getException_level());
        // The reply's key is spelled gourp_id and is read under that name.
        assertEquals(3, record.getGourp_id());
        assertEquals(2, record.getGroup_exception_level());
        assertEquals(20240301083000L, record.getConductDTO().getDate());
        assertEquals("手动录入", record.getConductDTO().getSource_name());
    }

    @Test
    public void indicatorHistoryReadsLatestWithMissingValuesAndStopsOnAnEmptyPage() throws Exception {
        reply = "{\"status\":0,\"result\":{\"owner\":{\"type_name\":\"心率\",\"device_bind\":1},"
                + "\"latest\":{\"time\":20240301101500,\"unit\":\"次/分\"},"
                + "\"history\":[{\"time\":20240301101500,\"value\":72.5}]}}";
        RCGetIndicatorInfoDataListener listener = new RCGetIndicatorInfoDataListener() {
            @Override
            public void getDataSuccess(IndicatorInfoDTO dto) {
                result = new Object[]{dto};
            }

            @Override
            public void getDataError(int error, String errorMsg) {
                result = new Object[]{error, errorMsg};
            }
        };
        request().getIndicatorData(RuntimeEnvironment.getApplication(), 4013, 0, listener);
        await();
        assertTrue(asked, asked.startsWith("GET /p/health/indicator/data/4013/?pn=0"));
        assertTrue(asked, !asked.contains("user_id") && !asked.contains("device_id"));
        IndicatorInfoDTO info = (IndicatorInfoDTO) result[0];
        // When history is present, the owner's type_name is not read. The second reply below has
        // an empty history and does read it.
        assertNull(info.getType_name());
        assertEquals(20240301101500L, info.getLastData().getTime());
        // latest has no value or sub_value, and both read as NaN rather than 0.
        assertTrue(Float.isNaN(info.getLastData().getValue()));
        assertTrue(Float.isNaN(info.getLastData().getSub_value()));
        assertEquals(72.5f, info.getHistoryData().get(0).getValue(), 0f);

        reply = "{\"status\":0,\"result\":{\"owner\":{\"type_name\":\"心率\",\"device_bind\":1},\"history\":[]}}";
        result = null;
        // The five-argument call adds user_id, whereas the four-argument call above sent neither
        // user_id nor device_id.
        request().getIndicatorData(RuntimeEnvironment.getApplication(), 4013, 0, 42L, listener);
        await();
        assertTrue(asked, asked.contains("user_id=42"));
        info = (IndicatorInfoDTO) result[0];
        assertEquals("心率", info.getType_name());
        assertEquals(1, info.getDevice_bind());
        assertNull(info.getLastData());
        // An empty history gives null for both the latest reading and the history list, not empty
        // objects.
        assertNull(info.getHistoryData());
    }

    @Test
    public void heartRateSamplesSplitIntoRunsWhereTheyStopForMoreThanHalfAnHour() throws Exception {
        // The gaps are 20, 30 and 31 min, and only the last is over half an hour. So the runs are
        // 10:00 to 10:50 (3 samples) and 11:21 alone; a gap of exactly 30 min does not split.
        reply = "{\"status\":0,\"result\":{\"heart_rate_list\":[{\"data_time\":20240301100000,\"heart_rate\":70},"
                + "{\"data_time\":20240301102000,\"heart_rate\":75},{\"data_time\":20240301105000,\"heart_rate\":80},"
                + "{\"data_time\":20240301112100,\"heart_rate\":90}]}}";
        request().getHealthHeartRateData("20240301", new RCHealthHeartRateDateListener() {
            @Override
            public void getDataSuccess(List<List<IndicatorHeartDTO>> dtos, int day) {
                result = new Object[]{dtos, day};
            }

            @Override
            public void getDataError(int error, String errorMsg) {
                result = new Object[]{error, errorMsg};
            }
        });
        await();
        assertTrue(asked, asked.startsWith("GET /p/health/heart/rate/data/?") && asked.contains("date=20240301"));
        @SuppressWarnings("unchecked")
        List<List<IndicatorHeartDTO>> runs = (List<List<IndicatorHeartDTO>>) result[0];
        // The date asked for comes back as the int day.
        assertEquals(20240301, result[1]);
        assertEquals(2, runs.size());
        assertEquals(3, runs.get(0).size());
        assertEquals(90, runs.get(1).get(0).getyVal());
    }

    @Test
    public void restingHeartRateIsPostedAndARefusalReachesTheListener() throws Exception {
        // A non-zero status is a refusal, and its status and msg reach getDataError as code and
        // message.
        reply = "{\"status\":3,\"msg\":\"未登录\"}";
        request().saveRestingHeartRateData("58", new CPostListener() {
            @Override
            public void getDataSuccess() {
                result = new Object[]{"saved"};
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                result = new Object[]{errorCode, errorMsg};
            }
        });
        await();
        // The rate is posted as a JSON string, not a number.
        assertTrue(asked, asked.startsWith("POST /p/device/indicator/rhr/") && asked.contains("\"rhr\":\"58\""));
        assertEquals(3, result[0]);
        assertEquals("未登录", result[1]);
    }

    @Test
    public void aBloodPressureReadingSavedIsTheRecordThatComesBack() throws Exception {
        StandInServer standIn = ServerForTests.start();
        try {
            RCIndicatorBloodPressureEnteringDTO entered = new RCIndicatorBloodPressureEnteringDTO();
            entered.setHigh_pressure("152");
            entered.setLow_tension("88");
            entered.setPulse("66");
            entered.setDate("20240302074500");
            new RCSceneRequestImpl(RuntimeEnvironment.getApplication()).uploadSceneData(new CPostListener() {
                @Override
                public void getDataSuccess() {
                    result = new Object[]{"saved"};
                }

                @Override
                public void getDataError(int errorCode, String errorMsg) {
                    result = new Object[]{errorCode, errorMsg};
                }
            }, new JSONArray().put(entered.getJSON()));
            await();
            assertEquals("saved", result[0]);
            // Reset so that await waits for the read below, not the save above.
            result = null;
            request().getBloodPressureData(-1, -1, -1L, -1L, new RCIndicatorBloodPressureListener() {
                @Override
                public void getDataSuccess(RCIndicatorBloodPressureDTO dto) {
                    result = new Object[]{dto};
                }

                @Override
                public void getDataError(int error, String errorMsg) {
                    result = new Object[]{error, errorMsg};
                }
            });
            await();
            RCIndicatorBloodPressureDTO.ValueDTO record = ((RCIndicatorBloodPressureDTO) result[0]).getDtoList().get(0);
            assertEquals("152", record.getSystolicDTO().getIndicator_value());
            // The reading of 152/88 comes back at exception level 1, for the systolic value and
            // for the whole group.
            assertEquals(1, record.getSystolicDTO().getException_level());
            assertEquals("88", record.getDiastolicDTO().getIndicator_value());
            assertEquals("66", record.getPulseDTO().getIndicator_value());
            assertEquals(20240302074500L, record.getConductDTO().getDate());
            assertEquals(1, record.getGroup_exception_level());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void platformConfigClassesAreFoundByTheNamesTheAssetGivesElseTheBaseOnes() {
        // "indicator_base" names IndicatorConfigImpl; "diet_record" is not in the asset
        assertTrue(ReadPlatformConfig.getIndicatorConfigClass() instanceof IndicatorConfigImpl);
        assertTrue(ReadPlatformConfig.getDietRecordClass() instanceof ConductDietRecordBaseConfig);
    }
}
