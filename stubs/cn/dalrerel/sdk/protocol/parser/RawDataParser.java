/* Stand-in for the band SDK's RawDataParser (cn.dalrerel.sdk.protocol.parser). */
package cn.dalrerel.sdk.protocol.parser;

import android.util.Log;

import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.bong.BongRecordFactory;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the band's raw records (see BongRecordFactory for the layout). Records of the wrong length
 * are skipped.
 */
public final class RawDataParser {
    private static final String TAG = "RawDataParser";

    private RawDataParser() {
    }

    /**
     * Each sport record gives two one-minute samples; a heart record's rate goes to the sample of
     * its minute and into the heart table.
     */
    public static List<DBRawData> parseRawData(List<byte[]> rawPieces, List<byte[]> heartPieces) {
        Map<Long, Integer> hearts = new HashMap<>();
        List<DBHeart> heartRows = new ArrayList<>();
        for (byte[] piece : heartPieces) {
            if (piece == null || piece.length != BongRecordFactory.HEART_RECORD_LEN) {
                Log.w(TAG, "skip heart record of length " + (piece == null ? -1 : piece.length));
                continue;
            }
            int heart = piece[5] & 0xFF;
            long time = parseTime(piece);
            hearts.put(time, heart);
            if (heart > 0) {
                heartRows.add(new DBHeart(null, time, (short) heart, false));
            }
        }
        DaoManager.getHeartDao().insertOrReplaceInTx(heartRows);

        List<DBRawData> result = new ArrayList<>(rawPieces.size() * 2);
        for (byte[] piece : rawPieces) {
            if (piece == null || piece.length != BongRecordFactory.SPORT_RECORD_LEN) {
                Log.w(TAG, "skip sport record of length " + (piece == null ? -1 : piece.length));
                continue;
            }
            long time = parseTime(piece);
            for (int point = 0; point < 2; point++) {
                int[] v = parsePoint(piece, 5 + point * 7);
                long timestamp = time + point * 60;
                Integer heart = hearts.get(timestamp);
                result.add(new DBRawData(null, timestamp, (short) v[0], (short) v[1], (short) v[2], (short) v[3],
                        (short) v[4], (short) v[5], (short) v[6], (short) v[7], (short) v[8], v[9],
                        heart == null ? 0 : heart));
            }
        }
        return result;
    }

    /**
     * Extras are heart rates measured on the band by hand, in the heart record's layout.
     */
    public static void parseExtras(List<byte[]> extras) {
        List<DBHeart> rows = new ArrayList<>();
        for (byte[] piece : extras) {
            if (piece != null && piece.length == BongRecordFactory.HEART_RECORD_LEN) {
                rows.add(new DBHeart(null, parseTime(piece), (short) (piece[5] & 0xFF), true));
            }
        }
        DaoManager.getHeartDao().insertOrReplaceInTx(rows);
    }

    /** The record's minute, in seconds. */
    static long parseTime(byte[] piece) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000 + (piece[0] & 0xFF), piece[1], piece[2], piece[3], piece[4], 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static int[] parsePoint(byte[] piece, int offset) {
        long bits = 0;
        for (int i = 0; i < 7; i++) {
            bits = (bits << 8) | (piece[offset + i] & 0xFF);
        }
        int[] widths = BongRecordFactory.POINT_BITS;
        int[] values = new int[widths.length];
        for (int i = widths.length - 1; i >= 0; i--) {
            values[i] = (int) (bits & ((1 << widths[i]) - 1));
            bits >>>= widths[i];
        }
        return values;
    }
}
