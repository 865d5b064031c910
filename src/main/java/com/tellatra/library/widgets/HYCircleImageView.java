/*
 * Draws the view's image clipped to a circle, with an optional solid ring around it. Every image
 * setter keeps a Bitmap of the new content, turning non-bitmap drawables into one first.
 * updateShader then wraps that bitmap in a clamped BitmapShader and works out both radii from the
 * view size and border width. updateMatrix scales and centers the bitmap so it covers the inner
 * circle, much like CENTER_CROP, and onDraw only paints the two circles already computed. The
 * ready and pendingUpdate flags put this work off when a setter runs before init(), for example
 * during the superclass constructor.
 */
package com.tellatra.library.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tellatra.library.R;

/**
 * 圆形ImageView
 */
public class HYCircleImageView extends ImageView {

    /**
     * init() fixes the view to this scale type and getScaleType always reports it, but the crop
     * itself comes from the shader matrix built in updateMatrix.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    /**
     * A ColorDrawable is drawn into a bitmap of this many pixels per side, which is enough because
     * updateMatrix scales it up to fill the circle.
     */
    private static final int PLACEHOLDER_SIZE = 2;

    private BitmapShader shader;
    private Bitmap bitmap;
    private ColorFilter colorFilter;

    /**
     * Always half the shorter side of contentRect, so the image circle fits inside the border.
     */
    private float circleRadius;// 图片要画的半径
    /**
     * Radius of the stroke's center line; the stroke extends borderWidth/2 to each side of it.
     */
    private float borderRadius;// 圆角翘边要画的半径

    private final RectF contentRect = new RectF();// 图片画的圆角区域
    private final RectF viewBounds = new RectF();// 控件的显示区域

    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private final Matrix shaderMatrix = new Matrix();

    private int borderColor = DEFAULT_BORDER_COLOR;// 圆角边框颜色
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * Taken from the bitmap in updateShader so updateMatrix can compare the bitmap's aspect ratio
     * with contentRect's.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Stays false until init() runs, and while it is false updateShader only sets pendingUpdate.
     */
    private boolean ready;
    private boolean pendingUpdate;

    public HYCircleImageView(Context context) {
        super(context);
        init();
    }

    public HYCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HYCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Border width is read in pixels and border color from XML, with 0 and black as fallbacks;
        // the TypedArray is recycled straight after.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HYCircleImageView, defStyleAttr, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.HYCircleImageView_hy_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.HYCircleImageView_hy_border_color, DEFAULT_BORDER_COLOR);
        a.recycle();
        init();
    }

    /**
     * Every constructor ends here, so ready becomes true only after the superclass and attributes
     * are set up, and any update a setter asked for earlier runs now.
     */
    private void init() {
        // Calls the ImageView implementation directly and bypasses this class's own setScaleType
        // override.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if(scaleType != DEFAULT_SCALE_TYPE) {
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only true is rejected with an exception; false returns without reaching ImageView.
        if(adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable set, nothing is drawn, and that includes the border.
        if(getDrawable() == null)
            return;

        // The center uses integer division, so a 101-pixel-wide view is centered at x = 50.
        canvas.drawCircle(getWidth()/2,  getHeight()/ 2, circleRadius, imagePaint);

        // A zero width is skipped because Android draws a stroke of width 0 as a one-pixel
        // hairline. With a 100x100 view and a border of 4, borderRadius is 48 and the ring covers
        // radii 46 to 50, meeting the image circle at 46.
        if(borderWidth != 0)
            canvas.drawCircle(getWidth()/2, getHeight()/2, borderRadius, borderPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and matrix depend on the view size, which is 0 before the first layout, so
        // they are rebuilt whenever the size changes.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置圆角边框的颜色
     *
     * @param borderColor 颜色值
     */
    public void setBorderColor(int borderColor) {
        // The color only affects borderPaint, so a repaint is enough and the shader is not
        // rebuilt.
        if(borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置圆角边框的宽度
     *
     * @param borderWidth 圆角宽度
     */
    public void setBorderWidth(int borderWidth) {
        if(borderWidth == this.borderWidth) {
            return;
        }
        // A new width moves contentRect and changes both radii, so everything is recomputed.
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable that ImageView resolved from the resource, because only that
        // result can be converted.
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // This compares references, so a different filter object that is equal in content is still
        // applied and repainted.
        if(colorFilter == this.colorFilter) {
            return;
        }
        this.colorFilter = colorFilter;
        imagePaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    /**
     * 将drawable转换为Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if(drawable != null) {
            // A BitmapDrawable's own bitmap is used as it is, with no drawing step.
            if(drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            } else {
                try {
                    Bitmap drawn;
                    if(drawable instanceof ColorDrawable) {
                        // A ColorDrawable reports no intrinsic size, so it gets a fixed small
                        // bitmap instead.
                        drawn = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BITMAP_CONFIG);
                    } else {
                        drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(drawn);
                    // Stretches the drawable to fill the whole bitmap before it is drawn into it.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = drawn;
                } catch (OutOfMemoryError e) {
                }
            }
        }
        // Null means there was no drawable, or the bitmap could not be allocated because of
        // OutOfMemoryError.
        return bitmap;
    }

    private void updateShader() {
        // init() replays this call once ready is true.
        if(!ready) {
            pendingUpdate = true;
            return;
        }
        if(bitmap == null) {
            // Leaves the paints and the earlier shader as they are.
            return;
        }

        // CLAMP repeats the edge pixels, but the matrix scales the bitmap to cover all of
        // contentRect, so clamped areas fall outside the drawn circle.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Uses the current size; while this is 0x0 the radii come out at 0 or below until
        // onSizeChanged runs again.
        viewBounds.set(0, 0, getWidth(), getHeight());

        // Halves the shorter side after taking off one border width, putting the stroke's center
        // line half a border in from the edge; for 100x80 with border 4 this is min(38, 48) = 38.
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2, (viewBounds.width() - borderWidth) / 2);

        //图片占控件中间位置
        contentRect.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
        // contentRect is inset by borderWidth on every side, so for a 100x100 view with border 4
        // it is 92x92 and circleRadius is 46.
        circleRadius = Math.min(contentRect.height() / 2 , contentRect.width() / 2);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets the matrix to identity so earlier scales and translations don't build up.
        shaderMatrix.set(null);

        //长度和宽度比率大，缩放比率是高度，反之宽度
        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
            scale = contentRect.height() / (float) bitmapHeight;
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = contentRect.width() / (float) bitmapWidth;
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
        }

        //固定一个变换之后的图片大小范围之后，即知图片在图形内的位置
        shaderMatrix.setScale(scale, scale);
        // Rounds the offset to whole pixels, with the cast truncating toward zero, then shifts by
        // borderWidth to line up with contentRect's corner. For dx = -46 this gives (int)(-45.5) =
        // -45, plus 4, so -41.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

}
