/*
 * Custom View that draws one horizontal bar of coloured segments across its full height.
 * setTimeList stores the segments and computes allTime, the span in minutes from the first entry's
 * start time to the last entry's stop time, then requests a redraw. onDraw lays the segments left
 * to right, each as wide as its share of that span. Width and height come only from onSizeChanged,
 * so they stay zero until layout has run.
 */
package com.galrarix.deviceplatform.app.behavior.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibrarySleepLocusDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠的每日睡眠轨迹
 */
public class SleepChat extends View {


    private int mWidth;
    private int mHigth;
    private List<RCBehaviorLibrarySleepLocusDTO> timeList = new ArrayList<>();
    /**
     * Total span in minutes, used as the divisor in onDraw; keeps 10 until a list is parsed
     * successfully.
     */
    private int allTime = 10;

    public SleepChat(Context context) {
        super(context);
    }

    public SleepChat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepChat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            this.mHigth = h;
            this.mWidth = w;
        }
    }

    /**
     * 初始化数据
     */
    public void setTimeList(List<RCBehaviorLibrarySleepLocusDTO> list, int activeTime) {

        this.timeList = list;

        // Times are read as yyyyMMddHHmmss values; an empty list or a parse failure leaves allTime
        // at its previous value while the new list is still stored.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            if(list.size()>0)
                allTime = (int) ((df.parse(list.get(list.size() - 1).getStopTime() + "").getTime() - df.parse(list.get(0).getStartTime() + "").getTime()) / 1000 / 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // postInvalidate queues a call to onDraw and may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 画图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Guards the division below against a zero span, as when the first start time equals the
        // last stop time.
        if (allTime == 0) {
            return;
        }

        Paint paint = new Paint();
        int no_side_margin = 0;

        for (int i = 0; i < timeList.size(); i++) {
            // Status 1, 2 and 3 pick distinct colour resources; any other status reuses the last
            // colour set, or the Paint default for the first segment.
            if (timeList.get(i).getStatus() == 1) {
                paint.setColor(getResources().getColor(R.color.record_chart_sleep_chat_deep));
            } else if (timeList.get(i).getStatus() == 2) {
                paint.setColor(getResources().getColor(R.color.record_chart_sleep_chat_low));
            } else if (timeList.get(i).getStatus() == 3) {
                paint.setColor(getResources().getColor(R.color.record_chart_sleep_chat_awake));
            }

            paint.setStyle(Paint.Style.FILL);
            // duration is measured against allTime * 60, i.e. in seconds: width 960, allTime 480
            // and duration 1800 give 960*1800/28800 = 60 px. Integer division truncates, so the
            // segments can end short of the right edge.
            int ww = (mWidth) * timeList.get(i).getDuration() / (allTime * 60);
            canvas.drawRect(no_side_margin, 0, no_side_margin + (ww), mHigth, paint);
            // no_side_margin carries the right edge of the previous segment so each segment starts
            // where the last one ended.
            no_side_margin = no_side_margin + (ww);
        }

    }
}
