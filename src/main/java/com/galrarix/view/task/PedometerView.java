package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

/**
 * A counting task's gauge: an arc filled as far as the day's count goes toward the target (full at
 * or past it), the count in the middle with its unit, the task's title above and the day below
 * ("今天" / "本周" for the current day or week of a weekly task, else month/day).
 */
public class PedometerView extends View {

    /**
     * The period value of a weekly task, which refreshProgress compares against.
     */
    private static final int PERIOD_WEEK = 1001;

    private String title = "";
    private String unit = "";
    /**
     * The target used until setMaxValue is called. A target of 0 or less draws no progress.
     */
    private int maxValue = 5000;
    private int value;
    private String dayText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    public PedometerView(Context context) {
        this(context, null);
    }

    public PedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitleAndUnit(String title, String unit) {
        this.title = title == null ? "" : title;
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Shows the count of the record, for the day (yyyyMMdd) it belongs to. */
    public void refreshProgress(long date, TaskDataDTO info, int period) {
        // A null record shows 0.
        value = info == null ? 0 : info.getTask_data();
        String day = String.valueOf(date);
        // A date that isn't exactly eight digits shows no day text.
        if (!day.matches("\\d{8}")) {
            dayText = "";
        } else if (day.equals(DYJavaUtil.getNowDate("yyyyMMdd"))) {
            dayText = getContext().getString(period == PERIOD_WEEK ? R.string.this_week : R.string.today);
        } else {
            // parseInt drops leading zeros, so month "03" and day "05" show as "3/5".
            dayText = Integer.parseInt(day.substring(4, 6)) + "/" + Integer.parseInt(day.substring(6));
        }
        invalidate();
    }

    /** The share of the target reached, 0 to 1. */
    float progress() {
        // Clamped to 0..1. A value of 6000 against 5000 gives 1; a negative value gives 0.
        return maxValue <= 0 ? 0 : Math.min(1f, Math.max(0f, value / (float) maxValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // As tall as it is wide, but no more than 240 dp, within what the parent allows.
        setMeasuredDimension(width, resolveSize(Math.min(width, (int) dp(240)), heightMeasureSpec));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 24 dp margin keeps the 10 dp stroke, which is half outside the rect, inside the
        // view.
        float size = Math.min(getWidth(), getHeight()) - dp(24);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arc.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(10));
        paint.setColor(0xffe6e6e6);
        // A 270° sweep clockwise from 135° (lower left) leaves the gap at the bottom.
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(RCDrawableUtil.getThemeAttrColor(getContext(), R.attr.RCDarkColor));
        // Skipped at zero, so the round caps don't draw a dot.
        if (progress() > 0) {
            canvas.drawArc(arc, 135, 270 * progress(), false, paint);
        }
        // The texts use the same paint, switched back to fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff999999);
        paint.setTextSize(dp(14));
        canvas.drawText(title, cx, cy - size / 4, paint);
        canvas.drawText(unit, cx, cy + dp(30), paint);
        canvas.drawText(dayText, cx, cy + size / 3, paint);
        paint.setColor(0xff333333);
        paint.setTextSize(dp(36));
        canvas.drawText(String.valueOf(value), cx, cy + dp(8), paint);
    }
}
