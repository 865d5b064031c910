/*
 * Draws a horizontal dashed marker whose height reflects currentValue as a share of maxValue, with
 * a text label at its right end. setData stores the values and label and requests a redraw.
 * onSizeChanged records the view size, and onDraw turns these into the line position. Measurement
 * takes the parent's offered size in every mode.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖着的Bar
 */
public class VerticalHistogramView2 extends View {
    private float viewWidth;                    //view的宽度
    private float viewHeight;                   //view的高度

    private int lineColor;                      //线条的颜色
    private int currentValue;                   //当前的值
    private int maxValue;                       //最大值

    private float bottomMargin;                 //距离底部的宽度
    private float textSize;                     //文字大小

    private TextPaint textPaint;                //文字画笔
    private RectF rect;                         //矩形

    private String label = " 4000步";            //lable

    public VerticalHistogramView2(Context context) {
        super(context);
        initPaint(null);
    }

    public VerticalHistogramView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs);
    }

    public VerticalHistogramView2(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    /**
     * The label drawn is unit followed by label. With max 0 the scale becomes 1.5 times current,
     * so current 4000 gives max 6000 and the line sits two thirds of the way up. If current is
     * also 0, max stays 0 and onDraw places the line at the bottom.
     */
    public void setData(String unit, int max, int current, String label) {
        this.label = unit + label;
        this.maxValue = max;
        this.currentValue = current;
        if (max == 0) {
            this.maxValue = (int) (current * 1.5);
        }
        invalidate();
    }

    /**
     * 初始化画笔
     *
     * @param attrs
     */
    protected void initPaint(AttributeSet attrs) {
        // Sizes are in dp scaled by screen density, so density 2 gives a 40 px bottom margin and
        // 20 px text.
        float density = this.getResources().getDisplayMetrics().density;
        //线条颜色
        lineColor = 0xFF7C59C4;
        //底部边距
        bottomMargin = 20 * density;
        //文字大小
        textSize = 10 * density;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(lineColor);
        textPaint.setTextSize(textSize);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lineColor);

        Path path = new Path();
        float top = viewHeight - bottomMargin;
        // Y is top minus top times current/max. With top 200, max 6000 and current 4000, this
        // gives 200 - 133.3 = 66.7. A current of 0 makes the divisor Infinity, so y equals top. A
        // current above max gives a negative y, above the view.
        float valueHeight = maxValue == 0 ? top : top - top / ((float) maxValue / currentValue );
        path.moveTo(0, valueHeight);
        // The dashed line stops short of the label, whose left edge is at viewWidth minus its
        // width, with a further gap of textSize.
        path.lineTo(viewWidth - textPaint.measureText(label) - textSize, valueHeight);
        // Five pixels drawn, five skipped, starting one pixel into the pattern.
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        //画线
        canvas.drawPath(path, mPaint);
        //写文字
        String label = this.label;
        int textLen = label.length();
        // The text is centred at viewWidth minus half its width, so its right edge meets the
        // view's right edge. Shifting the baseline by half of ascent minus descent centres the
        // glyphs vertically on the line.
        canvas.drawText(label, 0, textLen, viewWidth - textPaint.measureText
                (label) / 2, valueHeight + (Math.abs(textPaint.ascent()) - Math
                .abs(textPaint.descent())) / 2, textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置view的宽高
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * 测量宽度
     *
     * @param widthMeasureSpec 宽度模式
     */
    private int measureWidth(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        getSuggestedMinimumWidth();
        switch (widthMode) {
            default:
                //任何模式都直接使用测量到的值
                return widthSize;
        }
    }

    /**
     * 测量高度
     *
     * @param heightMeasureSpec 模式，测量出来的view的高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int heightResult;
        heightResult = MeasureSpec.getSize(heightMeasureSpec);
        return heightResult;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //PS:view在xml中的宽高match_parent，h,w和是在这里得到值的
        if (w != oldw || h != oldh) {
            viewWidth = w;
            viewHeight = h;
            rect.set(0, 0, w, h);
        }
    }
}
