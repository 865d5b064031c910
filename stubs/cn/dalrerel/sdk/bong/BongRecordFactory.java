/* Stand-in for the band SDK's BongRecordFactory (cn.dalrerel.sdk.bong). */
package cn.dalrerel.sdk.bong;

/**
 * Builds the band's raw records, the frames that RawDataParser reads back.
 * <pre>
 * sport record (19 bytes): year-2000, month (0-11), day, hour, minute, then two one-minute points
 *   of 7 bytes each, big-endian bit fields: quiet 5, alert 5, move 5, walk 5, run 5, swim 5,
 *   bongflag 4, chargeflag 1, steps 9, amp 12 (56 bits)
 * heart record (6 bytes): year-2000, month (0-11), day, hour, minute, heart rate (0-255)
 * </pre>
 */
public final class BongRecordFactory {

    /** Bit widths of one point's fields, in record order. */
    public static final int[] POINT_BITS = {5, 5, 5, 5, 5, 5, 4, 1, 9, 12};
    static final int TIME_LEN = 5;
    static final int POINT_LEN = 7;
    public static final int SPORT_RECORD_LEN = TIME_LEN + 2 * POINT_LEN;
    public static final int HEART_RECORD_LEN = TIME_LEN + 1;

    private BongRecordFactory() {
    }

    public static byte[] buildSportRecord(int year, int month, int day, int hour, int minute,
                                          int quiet1, int quiet2, int alert1, int alert2, int move1, int move2,
                                          int walk1, int walk2, int run1, int run2, int swim1, int swim2,
                                          int bongflag1, int bongflag2, int chargeflag1, int chargeflag2,
                                          int steps1, int steps2, int amp1, int amp2) {
        byte[] record = new byte[SPORT_RECORD_LEN];
        putTime(record, year, month, day, hour, minute);
        putPoint(record, TIME_LEN, new int[]{quiet1, alert1, move1, walk1, run1, swim1, bongflag1, chargeflag1, steps1, amp1});
        putPoint(record, TIME_LEN + POINT_LEN, new int[]{quiet2, alert2, move2, walk2, run2, swim2, bongflag2, chargeflag2, steps2, amp2});
        return record;
    }

    public static byte[] buildHeartRecord(int year, int month, int day, int hour, int minute, int heart) {
        byte[] record = new byte[HEART_RECORD_LEN];
        putTime(record, year, month, day, hour, minute);
        record[TIME_LEN] = (byte) heart;
        return record;
    }

    private static void putTime(byte[] record, int year, int month, int day, int hour, int minute) {
        record[0] = (byte) (year - 2000);
        record[1] = (byte) month;
        record[2] = (byte) day;
        record[3] = (byte) hour;
        record[4] = (byte) minute;
    }

    private static void putPoint(byte[] record, int offset, int[] values) {
        long bits = 0;
        for (int i = 0; i < POINT_BITS.length; i++) {
            // a value wider than its field is cut to the field
            bits = (bits << POINT_BITS[i]) | (values[i] & ((1 << POINT_BITS[i]) - 1));
        }
        for (int i = POINT_LEN - 1; i >= 0; i--) {
            record[offset + i] = (byte) bits;
            bits >>>= 8;
        }
    }
}
