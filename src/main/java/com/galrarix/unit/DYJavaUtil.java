/*
 * Helpers that measure text and derive an age from a birth string. One counter rates characters in
 * the U+4E00–U+9FA5 range as 2 and others as 1. Another rates them as 1 and 0.564 for layout
 * estimates. The textCount overloads use the second counter with the current activity's display
 * metrics to estimate whether text wraps past a given number of lines.
 */
package com.galrarix.unit;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.galrarix.lib.base.manage.RCSDKManage;

import java.util.Calendar;
import java.util.regex.Pattern;

public class DYJavaUtil {

    /**
     * 传入generation format("yyyy-mm-dd")返回年龄
     *
     * @param generation
     * @return 年龄，generation为"-1"时返回-1
     */
    public static int getAgeByBirthday(String generation) {
        if (generation.equals("-1")) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        String birth = generation.substring(0, 4);
        int age = yearNow - Integer.parseInt(birth);
        if (yearNow==Integer.parseInt(birth)){
            return 1 ;
        }
        return age;
    }



    /**
     * Counts per UTF-16 unit, so "ab中" scores 1 + 1 + 2 = 4.
     */
    public static int  getTextChatLength(String text){
        int textCount=0;
        for (int i = 0; i < text.length(); i++) {
            String length = text.substring(i, i+1);
            boolean result = Pattern.matches("[\u4E00-\u9FA5]", length);
            if (result) {
                textCount+=2 ;
            } else{
                textCount+=1 ;
            }
        }
        return textCount ;
    }

    /**

     *计算文本长度,，这里汉字的长度为1，其他字符的长度约为为0.564
     * @param text
     */
    private static float getTextLength(String text) {
        float textCount=0;
        for (int i = 0; i < text.length(); i++) {
            String length = text.substring(i, i+1);
            boolean result = Pattern.matches("[\u4E00-\u9FA5]", length);
            if (result) {
                textCount ++;
            } else{
                textCount += 0.564;
            }
        }
        return textCount ;
    }


    //确定String是否含有中文
    public  static boolean hasChiness(String text){
        boolean isHasChiness=false;
        for (int i = 0; i < text.length(); i++) {
            String length = text.substring(i, i+1);
            boolean result = Pattern.matches("[\u4E00-\u9FA5]", length);
            if (result) {
                isHasChiness=true;
                break;
            }
        }
        return isHasChiness ;
    }



    public static boolean textCount(String text,int textCount){
        // Uses 22 for rangeSize and 15 for textSize.
        return textCount(text,textCount,22,15);
    }

    /**
     * @param text 要计算的文本内容
     * @param textCount textView高度 行数
     * @param rangeSize 左右边距大小
     * @param textSize 文字大小默认单位：SP
     * @return 是否超过指定行数
     */
    public static boolean textCount(String text, int textCount,int rangeSize,int textSize) {
        // split drops trailing empty strings, so a final newline adds no line here.
        if (text.split("\n").length > textCount) {// 行数
            return true;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Requires a current activity from the screen manager to read the window's display
        // metrics.
        Activity activity = RCSDKManage.getScreenManger().currentActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int columns;

        // Both dp values are scaled by density and the quotient is truncated: width 1080, density
        // 3 gives (1080 - 66) / 45 = 22.5, so 22 columns.
        columns= (int) ((dm.widthPixels - rangeSize * dm.density) / (textSize*dm.density));//总列数



        String[] lineText = text.split("\n");//分行
        int line = 0;
        if (lineText.length > 1) {
            for (int i = 0; i < lineText.length; i++) {
                if (!lineText[i].equals("")) {
                    // The float quotient is added by compound assignment, which truncates the sum
                    // back to int. The remainder check below then adds one line for any partial
                    // row.
                    line += getTextLength(lineText[i]) / columns;
                    if (getTextLength(lineText[i]) % columns > 0  ) {
                        line += 1;
                    }
                } else {
                    // An empty paragraph still takes one visual line.
                    line += 1;
                }
                // Returns as soon as the running total passes the limit, without scanning the
                // remaining paragraphs.
                if (line > textCount) {
                    return true;
                }
            }
        } else {
            // With a single paragraph, the truncated weighted length is compared against the full
            // capacity of columns times lines.
            if (  ((int)getTextLength(text)) > columns * textCount ) {
                return true;
            }else {
                return false;
            }
        }
        return false;
    }




}
