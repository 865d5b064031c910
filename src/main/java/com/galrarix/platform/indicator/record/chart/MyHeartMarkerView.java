/*
 * A chart marker that shows the touched point's heart rate with the unit 次/分 and its time of day
 * as HH:mm:ss. refreshContent is called by the chart for each highlight and fills the text.
 * getOffset places the marker box centred above the point.
 */
package com.galrarix.platform.indicator.record.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.galrarix.platform.conduct.R;

public class MyHeartMarkerView extends MarkerView {

    private TextView tvContent;

    public MyHeartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.custom_tvContent);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The entry's X is taken as seconds from midnight and cut to whole seconds.
        String time = secondsToTime((long) e.getX());

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // For candle entries the high value is shown. For all other entries the Y value is
            // shown. In both cases the number is rounded to 0 decimals with grouping separators.
            tvContent.setText(" " + Utils.formatNumber(ce.getHigh(), 0, true) + "次/分 " + time + " ");
        } else {

            tvContent.setText(" " + Utils.formatNumber(e.getY(), 0, true) + "次/分 " + time + " ");
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A shift of minus half the width and minus the full height puts the box horizontally
        // centred with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


    /**
     * 秒转成 时:分:秒
     *
     * @param timer
     * @return
     */
    public String secondsToTime(long timer) {
        // Splits the seconds into hours, minutes and seconds, covering the case of an hour-plus
        // value under a minute past the hour. For example, 3605 gives "01:00:05" and 125 gives
        // "00:02:05". Hours do not wrap at 24.
        long minuteSeconds = timer % 3600;

        long hour = 0;
        long minutes = 0;
        long second = 0;
        if (timer >= 3600) {
            hour = timer / 3600;
            if (minuteSeconds != 0) {
                if (minuteSeconds >= 60) {
                    minutes = minuteSeconds / 60;
                    second = minuteSeconds % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    minutes = 0;
                    second = minuteSeconds;
                }
            } else {
                minutes = 0;
                second = 0;
            }
        } else {
            minutes = timer / 60;
            second = timer % 60;
            if (second == 0) {
                second = 0;
                hour = 0;
            }
        }

        return (hour < 10 ? "0" + hour : hour) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second);
    }
}
