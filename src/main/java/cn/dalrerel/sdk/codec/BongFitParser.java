/*
 * Decodes a fixed 20-byte big-endian record into a BongFit. Multi-byte fields are assembled by
 * shifting and OR-ing masked bytes. Values with one decimal place arrive as a whole-number byte
 * plus a tenths nibble, and the two are summed into a float. The current flag chooses between the
 * live clock and the record's own timestamp.
 */
package cn.dalrerel.sdk.codec;

import cn.dalrerel.sdk.model.BongFit;

public final class BongFitParser {
    public static BongFit parseFit(byte[] bytes, boolean current) {
        // Null input or input shorter than 20 bytes gives an empty BongFit rather than an
        // exception.
        if (bytes == null || bytes.length < 20) {
            return new BongFit();
        }
        BongFit bongFit = new BongFit();
        // Bytes 0 to 3 form the record time in seconds, and status reuses byte 3, the low byte of
        // that same word.
        int t = (0xFF & bytes[0]) << 24 | (0xFF & bytes[1]) << 16 |
                (0xFF & bytes[2]) << 8 | (0xFF & bytes[3]);
        int status = 0xFF & bytes[3];
        int userId = (0xFF & bytes[4]) << 16 | (0xFF & bytes[5]) << 8 |
                (0xFF & bytes[6]);
        int accountId = 0xFF & bytes[7];
        int weight = (0xFF & bytes[8]) << 8 | (0xFF & bytes[9]);
        int bfp = 0xFF & bytes[10];
        int tbw = 0xFF & bytes[11];
        // Byte 12 packs two tenths digits, the high nibble for bfp and the low nibble for tbw; for
        // example, bfp byte 22 with nibble 5 gives 22.5.
        int bfpd = (0xF0 & bytes[12]) >> 4;
        int tbwd = 0x0F & bytes[12];
        int mmp = 0xFF & bytes[13];
        int bm = 0xFF & bytes[14];
        int mmpd = (0xF0 & bytes[15]) >> 4;
        int bmd = 0x0F & bytes[15];
        int bmr = (0xFF & bytes[16]) << 8 | (0xFF & bytes[17]);
        int vf = (0xFF & bytes[18]);
        int bodyAge = (0xFF & bytes[19]);
        // Live records use the current time and the parsed status; stored records convert seconds
        // to milliseconds and always get status 2.
        bongFit.setDataTime(current ? System.currentTimeMillis() : t * 1000L);
        bongFit.setStatus(current ? status : 2);
        bongFit.setUserId(userId);
        bongFit.setAccountId(accountId);
        // Weight is sent in hundredths, so 0x1A0B = 6667 becomes 66.67.
        bongFit.setWeight(weight * 1.0F / 100);
        bongFit.setBfp(bfp + bfpd * 0.1F);
        bongFit.setTbw(tbw + tbwd * 0.1F);
        bongFit.setMmp(mmp + mmpd * 0.1F);
        bongFit.setBm(bm + bmd * 0.1F);
        bongFit.setBmr(bmr);
        bongFit.setVf(vf * 0.1F);
        bongFit.setBodyAge(bodyAge);
        return bongFit;
    }
}
