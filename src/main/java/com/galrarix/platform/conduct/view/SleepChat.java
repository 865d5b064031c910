/*
 * Draws a horizontal bar of sleep segments from left to right. Each segment is filled with a color
 * chosen by its status and sized by its duration against allTime minutes. setTimeList stores the
 * list, derives allTime and requests a redraw. onSizeChanged supplies the pixel size that onDraw
 * scales to.
 */
package com.galrarix.platform.conduct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepLocusDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepChat extends View {

    private int deepColor = 0xff8D8BFC;
    private int lowColor = 0xff8581EF;
    private int awakeColor = 0xffffb258;
    private int mHigth;
    private int mWidth;
    private List<RCConductRecordSleepLocusDTO> timeList = new ArrayList<RCConductRecordSleepLocusDTO>();
    /**
     * Total span in minutes; it stays 10 until setTimeList derives it from the data.
     */
    private int allTime = 10;

    public SleepChat(Context context) {
        super(context);
    }

    public SleepChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the division by allTime below.
        if (allTime == 0) {
            return;
        }
        Paint paint = new Paint();
        int temp = 0;
        // A status other than 1, 2 or 3 keeps the paint's current color, taken from the previous
        // segment or from the Paint default.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getStatus() == 1) {
                paint.setColor(deepColor);
            } else if (timeList.get(i).getStatus() == 2) {
                paint.setColor(lowColor);
            } else if (timeList.get(i).getStatus() == 3) {
                paint.setColor(awakeColor);
            }
            paint.setStyle(Paint.Style.FILL);
            // The full width stands for allTime*60 duration units. With mWidth 600 and allTime 10,
            // a duration of 300 gives 600*300/600 = 300 pixels. Integer division truncates, so the
            // bar can end short of the right edge.
            int time = mWidth * timeList.get(i).getDuration() / (allTime * 60);
            canvas.drawRect(temp, 0, temp + time, mHigth, paint);
            temp = temp + time;
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mHigth = h;
            mWidth = w;
        }
    }

    public void setColors(int deep, int low, int awake) {
        deepColor = deep;
        lowColor = low;
        awakeColor = awake;
    }

    /**
     * maxDbValue is not read. allTime becomes the minutes from the first start time to the last
     * stop time, both parsed as yyyyMMddHHmmss. On a parse error the previous allTime is kept. An
     * allTime of 0 makes onDraw draw nothing.
     */
    public void setTimeList(List<RCConductRecordSleepLocusDTO> timeList,
                            int maxDbValue) {
        this.timeList = timeList;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        try {
            // An empty list leaves allTime as it was.
            if (timeList.size() > 0) {
                allTime = (int) ((simpleDateFormat.parse(""
                        + timeList.get(timeList.size() - 1)
                        .getStopTime()).getTime() - simpleDateFormat.parse(""
                        + timeList.get(0).getStartTime()).getTime()) / (60 * 1000));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // postInvalidate lets this method be called off the UI thread.
        postInvalidate();
    }

}
