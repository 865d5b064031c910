package com.dalrerel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.dalrerel.sdk.AppMsgCoder;
import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.CommandApi;
import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.bong.BongRecordFactory;
import cn.dalrerel.sdk.codec.BitCodec;
import cn.dalrerel.sdk.codec.BongFitParser;
import cn.dalrerel.sdk.codec.Utf8Truncator;
import cn.dalrerel.sdk.codec.VersionParser;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.SportType;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.util.HexCodec;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.BongFrameBuilder;
import com.dalrerel.sdk.util.TimeBcdCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowBongAlg.class)
public class BongBandTest {

    private final StringBuilder results = new StringBuilder();

    private ResultCallback note(final String name) {
        return new ResultCallback() {
            @Override
            public void finished() {
                results.append(name).append(' ');
            }

            @Override
            public void onError(Throwable e) {
                results.append(name).append(":error ");
            }
        };
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void bindsAndSyncsTheBandIntoTheTables() {
        Application app = RuntimeEnvironment.getApplication();
        BongSdk.setUser(172, 65f, Gender.MALE);
        BongSdk.initSdk(app);

        FakeBand band = new FakeBand("C8:0F:10:AA:BB:01");
        Calendar base = Calendar.getInstance();
        base.add(Calendar.HOUR_OF_DAY, -2);
        base.set(Calendar.SECOND, 0);
        base.set(Calendar.MILLISECOND, 0);
        long baseSeconds = base.getTimeInMillis() / 1000;
        int y = base.get(Calendar.YEAR), m = base.get(Calendar.MONTH), d = base.get(Calendar.DAY_OF_MONTH);
        int h = base.get(Calendar.HOUR_OF_DAY), min = base.get(Calendar.MINUTE);
        band.sportRecords.add(BongRecordFactory.buildSportRecord(y, m, d, h, min, 0, 0, 3, 4, 9, 10, 20, 21, 0, 0, 0, 0,
                1, 1, 0, 0, 30, 40, 900, 1000));
        band.sportRecords.add(new byte[]{1, 2, 3});
        base.add(Calendar.MINUTE, 2);
        band.sportRecords.add(BongRecordFactory.buildSportRecord(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
                base.get(Calendar.DAY_OF_MONTH), base.get(Calendar.HOUR_OF_DAY), base.get(Calendar.MINUTE),
                0, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 50, 0, 4000, 0));
        band.heartRecords.add(BongRecordFactory.buildHeartRecord(y, m, d, h, min, 72));

        Bong bong = new Bong(app);
        bong.connect(band.address, new BLEInitCallback() {
            @Override
            public boolean onFailure(int mode) {
                results.append("failed ");
                return false;
            }

            @Override
            public void onSuccess() {
                results.append("connected ");
            }
        });
        band.accept();
        idle(1);
        assertTrue(bong.isConnected());
        BongManager manager = bong.fetchBongManager();
        manager.showBindStart(note("bindStart"));
        manager.showBindSuccess(note("bindSuccess"));
        manager.readBattery(new BatteryCallback() {
            @Override
            public void onReadBatter(int battery) {
                results.append("battery=").append(battery).append(' ');
            }

            @Override
            public void finished() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        manager.readVersion(new VersionCallback() {
            @Override
            public void onReadVersion(String version) {
                results.append("version=").append(version).append(' ');
            }

            @Override
            public void finished() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        manager.sync(0, note("synced"));
        idle(5);

        assertEquals("connected bindStart bindSuccess battery=87 version=1.5 synced ", results.toString());
        assertTrue(band.commands.get(0).startsWith("100000"));
        assertTrue(band.commands.contains("2900000017"));
        assertTrue(band.commands.contains("2900000018"));

        List<DBRawData> raw = DaoManager.getRawDataDao().loadAll();
        assertEquals(4, raw.size());
        assertEquals(baseSeconds, (long) raw.get(0).getTimestamp());
        assertEquals(Short.valueOf((short) 40), raw.get(1).getSteps());
        assertEquals(Short.valueOf((short) 25), raw.get(3).getQuiet());
        assertEquals(Integer.valueOf(4000), raw.get(2).getAmp());
        assertEquals(Integer.valueOf(72), raw.get(0).getHeartrate());
        List<DBHeart> hearts = manager.fetchHeart(baseSeconds - 60, baseSeconds + 60);
        assertEquals(1, hearts.size());
        assertEquals(Short.valueOf((short) 72), hearts.get(0).getHeart());

        List<BongBlock> blocks = manager.fetchActivity(baseSeconds - 60, baseSeconds + 600);
        assertEquals(2, blocks.size());
        BongBlock walk = blocks.get(1);
        assertEquals(SportType.Walk, walk.getSportType());
        assertEquals(baseSeconds, walk.getStart_time());
        assertEquals(baseSeconds + 180, walk.getEnd_time());
        assertEquals(120, walk.getSteps());
        assertEquals(84, walk.getDistance());
        assertEquals(SportType.DeepSleep, blocks.get(0).getSportType());
        assertEquals(3, manager.fetchCurve(baseSeconds, baseSeconds + 600).size());

        // today's totals go back to the band, steps first
        int todaySteps = manager.fetchSum(System.currentTimeMillis()).getStep();
        String summary = band.commands.get(band.commands.size() - 1);
        assertEquals(String.format("2900000019%08X", todaySteps), summary.substring(0, 18));
    }

    @Test
    public void framesAreBuiltForTheBand() {
        assertEquals("29000000150203000000100000000500000006",
                HexCodec.toHex(BongFrameBuilder.buildIntFrame(2, 3, 16, 5, 6)));
        assertEquals("29000000130100010001", HexCodec.toHex(BongFrameBuilder.buildBoolFrame(true, false, true, false, true)));
        assertEquals("260000005401", BongFrameBuilder.buildFlag54(true));
        assertEquals("260000005500", BongFrameBuilder.buildFlag55(false));
        byte[] sync = BongFrameBuilder.buildTimeSync();
        assertEquals(12, sync.length);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (sync[3] & 0xFF) << 8 | (sync[4] & 0xFF));

        // 2023-01-05 06:07 in GMT+8, each field as two hex digits
        Calendar gmt8 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        gmt8.clear();
        gmt8.set(2023, Calendar.JANUARY, 5, 6, 7);
        assertEquals("1701050607", TimeBcdCodec.formatTimeBcd(gmt8.getTimeInMillis()));
        assertEquals("2000000013" + "1701050607" + "1701050607",
                HexCodec.toHex(CommandApi.syncSportDataByTimeRead(gmt8.getTimeInMillis(), gmt8.getTimeInMillis())));
    }

    @Test
    public void bitCodecReadsAndWritesHex() {
        assertArrayEquals(new byte[]{(byte) 0xA3, 0x0F}, BitCodec.hexToBytes("a30f"));
        assertEquals("a30f", BitCodec.bytesToBitHex(new byte[]{(byte) 0xA3, 0x0F}));
        assertNull(BitCodec.hexToBytes(""));
        assertNull(BitCodec.bytesToBitHex(new byte[0]));
    }

    @Test
    public void versionIsReadFromItsReplyAndShortRepliesAreRefused() {
        byte[] reply = new byte[14];
        reply[6] = 2;
        reply[7] = 11;
        assertEquals("2.11", VersionParser.parseVersion(reply));
        assertNull(VersionParser.parseVersion(new byte[13]));
        assertEquals("2.11", TimeBcdCodec.parseVersion(HexCodec.toHex(reply)));
        assertEquals("0.0", TimeBcdCodec.parseVersion("2500"));
    }

    @Test
    public void bongFitRecordIsParsedAndAShortOneGivesAnEmptyFit() {
        byte[] record = HexCodec.fromHex("5F5E1000" + "000102" + "03" + "1996" + "14" + "37" + "52" + "1E" + "08" + "79" + "0578" + "55" + "1F");
        BongFit fit = BongFitParser.parseFit(record, false);
        assertEquals(0x5F5E1000 * 1000L, fit.getDataTime());
        assertEquals(2, fit.getStatus());
        assertEquals(0x000102, fit.getUserId());
        assertEquals(3, fit.getAccountId());
        assertEquals(65.5f, fit.getWeight(), 0.001);
        assertEquals(20.5f, fit.getBfp(), 0.001);
        assertEquals(55.2f, fit.getTbw(), 0.001);
        assertEquals(30.7f, fit.getMmp(), 0.001);
        assertEquals(8.9f, fit.getBm(), 0.001);
        assertEquals(1400, fit.getBmr());
        assertEquals(8.5f, fit.getVf(), 0.001);
        assertEquals(31, fit.getBodyAge());
        assertEquals(0, BongFitParser.parseFit(new byte[19], false).getUserId());
        assertEquals(0f, BongFitParser.parseFit(new byte[19], false).getWeight(), 0);
    }

    @Test
    public void utf8IsCutAtWholeCharactersAndStopsAtABadLeadByte() throws Exception {
        byte[] text = "ab步数".getBytes("UTF-8");
        assertEquals("ab步", new String(Utf8Truncator.truncateToUtf8Limit(text, 6), "UTF-8"));
        assertEquals("ab步数", new String(Utf8Truncator.truncateToUtf8Limit(text, 9), "UTF-8"));
        assertEquals(1, Utf8Truncator.truncateToUtf8Limit(new byte[]{'a', (byte) 0xF8, 'b'}, 10).length);
    }

    @Test
    public void notificationsAreSplitIntoFrames() {
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            msg.append((char) ('a' + i % 26));
        }
        byte[][] frames = AppMsgCoder.encodeNotification(AppMsgCoder.NOTIFY_TYPE_SMS, 0x1234, AppMsgCoder.NOTIFY_CFG_ADD, "Mum", msg.toString());
        assertEquals("2A060000123400", HexCodec.toHex(frames[0]));
        assertEquals("+Mum", new String(frames[1]));
        assertEquals(5, frames.length);
        assertEquals(',', frames[2][0]);
        assertEquals(20, frames[3].length);
        assertEquals("-mn", new String(frames[4]));
        byte[][] empty = AppMsgCoder.encodeNotification(AppMsgCoder.NOTIFY_TYPE_APP, 1, AppMsgCoder.NOTIFY_CFG_DEL, null, null);
        assertEquals(3, empty.length);
        assertEquals("-", new String(empty[2]));
    }
}
