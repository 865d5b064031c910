package com.galrarix.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galrarix.base.chart.dto.YTransverseBarEntity;
import com.galrarix.base.chart.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bars, one row each: the row's name, a bar as long as its share of the largest count,
 * and the count with its unit.
 */
public class RCTransverseBarChart extends View {

    private List<YTransverseBarEntity> items = new ArrayList<>();
    private String unit = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RCTransverseBarChart(Context context) {
        this(context, null);
    }

    public RCTransverseBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(dp(12));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setItemNumber(List<YTransverseBarEntity> items, String unit) {
        // Copied, so later changes to the caller's list don't change the rows.
        this.items = new ArrayList<>(items);
        this.unit = unit;
        // The height depends on the row count, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    /** The bar's length (px) for a count, in a row whose bars may be up to width px long. */
    float barLength(YTransverseBarEntity item, float width) {
        @SuppressWarnings("unchecked")
        double max = new MathUtil<YTransverseBarEntity>().getMaxAndMinNoAdd(items)[0];
        // No bar when the largest count is 0 or less. E.g. counts 10 and 40 over 200 px give 50 px
        // and 200 px.
        return max <= 0 ? 0 : (float) (item.getDataValue() / max * width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32dp per row plus 4dp above and below, e.g. 3 rows make 104dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (items.size() * dp(32) + dp(8)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float nameWidth = dp(80);
        float countWidth = dp(56);
        // The bars get the width left between the 80dp name column and the 56dp count column.
        float barSpace = getWidth() - nameWidth - countWidth;
        for (int i = 0; i < items.size(); i++) {
            YTransverseBarEntity item = items.get(i);
            // Row i is centred at 4 + 32i + 16 dp, e.g. row 1 at 52dp.
            float middle = dp(4) + i * dp(32) + dp(16);
            paint.setColor(0xff666666);
            paint.setTextAlign(Paint.Align.RIGHT);
            // A missing name is drawn as empty text.
            canvas.drawText(item.getYText() == null ? "" : item.getYText(), nameWidth - dp(8), middle + dp(4), paint);
            paint.setColor(item.getBarColor());
            float length = barLength(item, barSpace);
            canvas.drawRect(nameWidth, middle - dp(7), nameWidth + length, middle + dp(7), paint);
            paint.setColor(0xff333333);
            paint.setTextAlign(Paint.Align.LEFT);
            // The count is cut to a whole number, e.g. 12.7 shows "12" and the unit.
            canvas.drawText((long) item.getDataValue() + unit, nameWidth + length + dp(6), middle + dp(4), paint);
        }
    }
}
