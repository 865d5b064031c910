package com.galrarix.app.photo.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.galrarix.manger.ApplicationController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: each public field ee_N is the text that stands for the picture of the same name in the
 * text of a post or comment; ExpressionShow finds the fields by name.
 */
public class SmileUtils {

    /**
     * Adding a public static String field adds an expression; its value must match the token
     * pattern to ever be replaced.
     */
    public static final String ee_1 = "[e1]", ee_2 = "[e2]", ee_3 = "[e3]", ee_4 = "[e4]", ee_5 = "[e5]";
    public static final String ee_6 = "[e6]", ee_7 = "[e7]", ee_8 = "[e8]", ee_9 = "[e9]", ee_10 = "[e10]";
    public static final String ee_11 = "[e11]", ee_12 = "[e12]", ee_13 = "[e13]", ee_14 = "[e14]", ee_15 = "[e15]";
    public static final String ee_16 = "[e16]", ee_17 = "[e17]", ee_18 = "[e18]", ee_19 = "[e19]", ee_20 = "[e20]";
    public static final String ee_21 = "[e21]", ee_22 = "[e22]", ee_23 = "[e23]", ee_24 = "[e24]", ee_25 = "[e25]";
    public static final String ee_26 = "[e26]", ee_27 = "[e27]", ee_28 = "[e28]", ee_29 = "[e29]", ee_30 = "[e30]";
    public static final String ee_31 = "[e31]", ee_32 = "[e32]", ee_33 = "[e33]", ee_34 = "[e34]", ee_35 = "[e35]";
    public static final String ee_36 = "[e36]", ee_37 = "[e37]", ee_38 = "[e38]", ee_39 = "[e39]", ee_40 = "[e40]";
    public static final String ee_41 = "[e41]", ee_42 = "[e42]", ee_43 = "[e43]", ee_44 = "[e44]", ee_45 = "[e45]";
    public static final String ee_46 = "[e46]", ee_47 = "[e47]", ee_48 = "[e48]", ee_49 = "[e49]", ee_50 = "[e50]";
    public static final String ee_51 = "[e51]", ee_52 = "[e52]", ee_53 = "[e53]", ee_54 = "[e54]", ee_55 = "[e55]";
    public static final String ee_56 = "[e56]", ee_57 = "[e57]", ee_58 = "[e58]", ee_59 = "[e59]", ee_60 = "[e60]";
    public static final String ee_61 = "[e61]", ee_62 = "[e62]", ee_63 = "[e63]", ee_64 = "[e64]", ee_65 = "[e65]";
    public static final String ee_66 = "[e66]", ee_67 = "[e67]", ee_68 = "[e68]", ee_69 = "[e69]", ee_70 = "[e70]";
    public static final String ee_71 = "[e71]", ee_72 = "[e72]", ee_73 = "[e73]", ee_74 = "[e74]", ee_75 = "[e75]";
    public static final String ee_76 = "[e76]", ee_77 = "[e77]", ee_78 = "[e78]", ee_79 = "[e79]", ee_80 = "[e80]";
    public static final String ee_81 = "[e81]", ee_82 = "[e82]", ee_83 = "[e83]", ee_84 = "[e84]", ee_85 = "[e85]";
    public static final String ee_86 = "[e86]", ee_87 = "[e87]", ee_88 = "[e88]", ee_89 = "[e89]", ee_90 = "[e90]";
    public static final String ee_91 = "[e91]", ee_92 = "[e92]", ee_93 = "[e93]", ee_94 = "[e94]", ee_95 = "[e95]";
    public static final String ee_96 = "[e96]", ee_97 = "[e97]", ee_98 = "[e98]", ee_99 = "[e99]", ee_100 = "[e100]";
    public static final String ee_101 = "[e101]", ee_102 = "[e102]", ee_103 = "[e103]", ee_104 = "[e104]", ee_105 = "[e105]";
    public static final String ee_106 = "[e106]", ee_107 = "[e107]", ee_108 = "[e108]", ee_109 = "[e109]", ee_110 = "[e110]";
    public static final String ee_111 = "[e111]", ee_112 = "[e112]", ee_113 = "[e113]", ee_114 = "[e114]", ee_115 = "[e115]";
    public static final String ee_116 = "[e116]", ee_117 = "[e117]", ee_118 = "[e118]", ee_119 = "[e119]", ee_120 = "[e120]";
    public static final String ee_121 = "[e121]", ee_122 = "[e122]", ee_123 = "[e123]", ee_124 = "[e124]", ee_125 = "[e125]";
    public static final String ee_126 = "[e126]", ee_127 = "[e127]", ee_128 = "[e128]", ee_129 = "[e129]", ee_130 = "[e130]";
    public static final String ee_131 = "[e131]", ee_132 = "[e132]", ee_133 = "[e133]", ee_134 = "[e134]", ee_135 = "[e135]";
    public static final String ee_136 = "[e136]", ee_137 = "[e137]", ee_138 = "[e138]", ee_139 = "[e139]", ee_140 = "[e140]";

    /**
     * Maps the text of an expression, such as "[e12]", to its field name, which is also the
     * picture name.
     */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    static {
        // getFields returns only public fields, so the private ones below are never picked up.
        for (Field field : SmileUtils.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // Static fields are read with a null instance; two fields with the same text
                    // keep the later one read.
                    emoticons.put((String) field.get(null), field.getName());
                } catch (IllegalAccessException e) {
                    // public fields only
                }
            }
        }
    }

    /**
     * Only text of the form "[e" digits "]" is looked at; any other form is never replaced.
     */
    private static final Pattern token = Pattern.compile("\\[e\\d+\\]");

    /**
     * Takes the text of an expression, not the field name.
     */
    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }

    /**
     * 把文字中的表情换成图片
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        Matcher matcher = token.matcher(spannable);
        while (matcher.find()) {
            // Text that fits the pattern but names no field, such as "[e141]", stays as text.
            String name = emoticons.get(matcher.group());
            if (name == null) {
                continue;
            }
            boolean set = true;
            // Image spans inside the token are replaced, so running this twice does not stack
            // pictures. A span reaching outside the token leaves it as it is.
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }
            if (set) {
                hasChanges = true;
                // A field with no mipmap of its name gives id 0.
                int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
                // Exclusive at both ends, so text typed right next to the picture stays outside
                // its span.
                spannable.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // True when at least one picture was set.
        return hasChanges;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text gives an empty result, not an exception.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * 文字是否超过给定行数(屏幕宽减去两边边距共30dp, 字号15sp)
     */
    public static boolean textCount(String text, int lines) {
        // Defaults: 30dp of side margins and a 15sp font.
        return textCount(text, lines, 30, 15);
    }

    /**
     * 文字是否超过给定行数
     *
     * @param margin 屏幕宽度之外两边边距之和(dp)
     * @param textSize 字号(sp)
     */
    public static boolean textCount(String text, int lines, int margin, int textSize) {
        // Null or empty text never counts as too long.
        if (text == null || text.equals("")) {
            return false;
        }
        DisplayMetrics metrics = ApplicationController.getInstance().getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3 leaves 1080 - 90 = 990 px per line.
        float width = metrics.widthPixels - margin * metrics.density;
        Paint paint = new Paint();
        paint.setTextSize(textSize * metrics.scaledDensity);
        int count = 0;
        // The -1 limit keeps trailing empty paragraphs, so "a\n" counts two lines.
        for (String paragraph : text.split("\n", -1)) {
            int start = 0;
            // Do-while, so an empty paragraph still counts as one line.
            do {
                // At least one character per line keeps the loop moving when none fits the width.
                start += Math.max(1, paint.breakText(paragraph, start, paragraph.length(), true, width, null));
                count++;
            } while (start < paragraph.length());
            // Lines add up across paragraphs; returns as soon as the total passes the limit.
            if (count > lines) {
                return true;
            }
        }
        return false;
    }
}
