package com.galrarix.deviceplatform.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round button: its background colour fills a circle, its text stands in the middle.
 */
public class CircleButton extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
        // An opaque fill: the top byte ff is full alpha.
        paint.setColor(0xff3fa2ff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is half the shorter side around the centre: a 120 x 80 view gets radius 40 at
        // (60, 40). It is drawn before super.onDraw so that the text lands on top of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
