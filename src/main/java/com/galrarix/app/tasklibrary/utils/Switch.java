package com.galrarix.app.tasklibrary.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with the knob at its end,
 * after its android:text when it has one. A tap turns it over and tells the listener; setChecked
 * only sets it.
 */
public class Switch extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch switchView, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final CharSequence text;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // room for the text that onDraw puts before the track
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        int label = text == null ? 0 : (int) Math.ceil(paint.measureText(text, 0, text.length()));
        setMeasuredDimension(resolveSize(label + (int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // the track keeps its 52:30 shape at the end, the text before it
        float left = Math.max(0, w - h * 52 / 30);
        if (text != null) {
            paint.setColor(0xFF333333);
            paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(text, 0, text.length(), 0, (h - paint.ascent() - paint.descent()) / 2, paint);
        }
        track.set(left, 0, w, h);
        paint.setColor(checked ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : left + h / 2, h / 2, r, paint);
    }
}
