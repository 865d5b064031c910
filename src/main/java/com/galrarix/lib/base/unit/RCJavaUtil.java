package com.galrarix.lib.base.unit;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

/**
 * Text helpers of the RC library.
 */
public class RCJavaUtil {

    /**
     * The text with its digits (and decimal points) in numberSize dp and the other characters
     * in charSize dp.
     */
    public static SpannableString setNumberCharTextSize(String text, int charSize, int numberSize) {
        return setNumberCharTextSize(text, charSize, false, numberSize, false);
    }

    /**
     * As above, each kind of character also bold when its flag is set.
     */
    public static SpannableString setNumberCharTextSize(String text, int charSize, boolean charBold,
            int numberSize, boolean numberBold) {
        // Walks runs of one kind: "12.5kg" gives "12.5" at numberSize and "kg" at charSize. An
        // empty text gives no spans.
        SpannableString span = new SpannableString(text);
        int start = 0;
        while (start < text.length()) {
            boolean number = isNumberChar(text.charAt(start));
            int end = start + 1;
            while (end < text.length() && isNumberChar(text.charAt(end)) == number) {
                end++;
            }
            span.setSpan(new AbsoluteSizeSpan(number ? numberSize : charSize, true), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (number ? numberBold : charBold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        return span;
    }

    private static boolean isNumberChar(char c) {
        // Only ASCII digits and '.', so full-width digits take the character size.
        return (c >= '0' && c <= '9') || c == '.';
    }

    /**
     * The list without its trailing comma: "1,2," gives "1,2".
     */
    public static String subLastComma(String text) {
        return subLast(text, ",");
    }

    /**
     * The list without its trailing enumeration comma "、".
     */
    public static String subLastDunhao(String text) {
        return subLast(text, "、");
    }

    private static String subLast(String text, String mark) {
        // Removes one mark only: "1,2,," gives "1,2,". A null text comes back as null.
        if (text != null && text.endsWith(mark)) {
            return text.substring(0, text.length() - mark.length());
        }
        return text;
    }

    /**
     * Whether the text, shown at textSize sp across the screen less rangeSize dp, takes more than
     * textCount lines. A Chinese character counts as one column, any other as 0.564.
     */
    public static boolean textCount(String text, int textCount, int rangeSize, int textSize) {
        if (text == null) {
            return false;
        }
        // split drops trailing empty strings, so "a\n\n" counts as one line. An empty text still
        // counts as one line.
        String[] lines = text.split("\n");
        if (lines.length > textCount) {
            return true;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Characters per row. For example, 1080 px wide, density 3, rangeSize 20 and textSize 16
        // give (1080 - 60) / 48 = 21.25, which becomes 21.
        int columns = (int) ((dm.widthPixels - rangeSize * dm.density) / (textSize * dm.density));
        // When not even one character fits across, every text counts as too long.
        if (columns <= 0) {
            return true;
        }
        int used = 0;
        for (String line : lines) {
            float length = getTextLength(line);
            // Each line takes at least one row, even an empty one: 30 Chinese characters at 21
            // columns take 2 rows.
            used += Math.max(1, (int) Math.ceil(length / columns));
            if (used > textCount) {
                return true;
            }
        }
        return false;
    }

    private static float getTextLength(String text) {
        float length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only U+4E00 to U+9FA5 count as full width; Chinese punctuation counts as 0.564.
            length += (c >= '\u4E00' && c <= '\u9FA5') ? 1 : 0.564f;
        }
        return length;
    }
}
