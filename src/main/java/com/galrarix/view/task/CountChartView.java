package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.galrarix.db.task.TaskDataDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of a counting task (e.g. fruit eaten) on OverChartView's scrolling timeline, each
 * day's count written on its mark.
 */
public class CountChartView extends OverChartView {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(CountChartView wheelview, int position);

        void onWheelItemSelected(CountChartView wheelview, int position);
    }

    /**
     * The items' own copy, which onDraw reads each day's count from. setData refills it before
     * handing the same list to the parent.
     */
    private final List<TaskDataDTO> counts = new ArrayList<>();
    private final TextPaint countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public CountChartView(Context context) {
        this(context, null);
    }

    public CountChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setOnWheelItemSelectedListener(final OnWheelItemSelectedListener listener) {
        // Wraps the caller's listener so that its callbacks get this CountChartView rather than
        // the OverChartView the parent passes.
        super.setOnWheelItemSelectedListener(new OverChartView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemChanged(OverChartView wheel, int position) {
                listener.onWheelItemChanged(CountChartView.this, position);
            }

            @Override
            public void onWheelItemSelected(OverChartView wheel, int position) {
                listener.onWheelItemSelected(CountChartView.this, position);
            }
        });
    }

    @Override
    public void setData(List<TaskDataDTO> newItems, int range) {
        // Clearing first makes each call replace the days, not add to them.
        counts.clear();
        counts.addAll(newItems);
        super.setData(newItems, range);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seven marks share the width. The division is on ints, so a width of 1000 px gives marks
        // 142 px apart.
        float itemWidth = getWidth() / 7;
        // The middle of the height left above a 20 dp strip at the bottom.
        float middle = (getHeight() - 20 * getResources().getDisplayMetrics().density) / 2;
        // ascent is negative, so this shifts the baseline down by half the text's height and
        // centres the digits on the middle.
        float baseline = middle - (countPaint.ascent() + countPaint.descent()) / 2;
        for (int i = 0; i < counts.size(); i++) {
            int count = counts.get(i).getTask_data();
            // A day counted 0 (or less) shows no number.
            if (count > 0) {
                // With Align.CENTER, the number is centred on the mark's x, i * itemWidth.
                canvas.drawText(String.valueOf(count), i * itemWidth, baseline, countPaint);
            }
        }
    }
}
