/*
 * Shows up to nine image URLs in a grid whose shape depends on how many there are. A single image
 * is shaped by a style that getLayoutStyle picks from a "width,height" string. setImages creates
 * one placeholder ImageView per URL and tags it with that URL. onMeasure converts gap and padding
 * to pixels and sets the size. onLayout then uses those same fields to place the children, so it
 * relies on a measure pass having run first. After each measure, loadImages requests every URL,
 * and tapping a child opens ImageViewer at that image's index.
 */
package com.galrarix.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrarix.base.image.photo.ImageViewer;
import com.galrarix.base.ImageLoader;
import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class NineImageView extends ViewGroup implements View.OnClickListener{
    /** 单张图片时的布局样式 */
    public static final int LAYOUT_STYLE_0 = 0;
    public static final int LAYOUT_STYLE_1 = 1;
    public static final int LAYOUT_STYLE_2 = 2;
    public static final int LAYOUT_STYLE_3 = 3;
    public static final int LAYOUT_STYLE_4 = 4;
    public static final int LAYOUT_STYLE_5 = 5;

    /** 默认占位图资源ID */
    private int placeholderResId;
    /** 图片URL集合 */
    private ArrayList<String> imageUrls;
    /** 显示的图片View集合 */
    private List<ImageView> imageViews;

    /** Context对象 */
    private Context context;

    /**
     * These starting values are overwritten in onMeasure from the screen density before onLayout
     * reads them.
     */
    private int gap = 4,padding = 30;

    private int layoutStyle = LAYOUT_STYLE_5;

    public NineImageView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context = context;
    }
    public NineImageView(Context context){
        this(context,null);
        this.context = context;
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            //获取总宽
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            float density = getResources().getDisplayMetrics().density;
            // At density 3, gap becomes (int)20.01 = 20 and padding becomes 30.
            gap = (int)(6.67 * density);
            padding = (int)(10 * density);
            //根据图片数量和布局样式计算宽高
            int count = this.imageUrls.size();
            // For styles 1, 2, 3 and 5 the width is also reduced, and padding is added back. For
            // style 5 at width 1080 with padding 30, height = 756 and width = 756+30 = 786.
            if (count==1) {
                switch (layoutStyle){
                    case LAYOUT_STYLE_0:
                        height = (int)(width * 0.4);
                        break;
                    case LAYOUT_STYLE_1:
                        height = (int)(width * 0.34);
                        width = (int)(width * 0.5) + padding;
                        break;
                    case LAYOUT_STYLE_2:
                        height = (int)(width * 0.89);
                        width = (int)(width * 0.5) + padding;
                        break;
                    case LAYOUT_STYLE_3:
                        height = (int)(width * 0.6);
                        width = (int)(width * 0.4) + padding;
                        break;
                    case LAYOUT_STYLE_4:
                        height = (int)(width * 0.89);
                        break;
                    case LAYOUT_STYLE_5:
                        height = (int)(width * 0.7);
                        width = (int)(width * 0.7) + padding;
                        break;
                    default:
                        height = width;
                        break;
                }
            }else if (count == 2) {
                height = (int)(width * 0.38f);
            } else if (count == 3) {
                height = (int)(width * 0.32f);
            } else if (count == 4) {
                height = (int)(width * 0.78f);
            } else if (count > 4 && count <= 6) {
                height = (int)(width * 0.66f);
            } else if (count > 6) {
                height = width;
            }
            DYUtilLog.log("width="+width + " <--> height="+height);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        loadImages();
    }

    private void loadImages(){
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                String imageUrl = (String) imageView
                        .getTag(R.id.image_url);
                // Every measure pass resets each child to this resource and then requests its URL
                // again.
                imageView.setImageResource(R.mipmap.queshentu_big);
                // The third argument is 4 when there is one image and 3 otherwise.
                if (imageViews.size() == 1) {
                    ImageLoader.loadImage(imageUrl, imageView,
                            4);
                }else{
                    ImageLoader.loadImage(imageUrl, imageView,
                            3);
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imageUrls != null && imageUrls.size() > 0) {
            //获取显示数量
            int length = imageUrls.size() >= 9 ?
                    9 : imageUrls.size();
            if (length==1){
                // The single image starts at padding and ends at the full width. Because onMeasure
                // added padding to the width, the image itself keeps the reduced width.
                int left = padding,top = 0,right = r-l,bottom = b-t - padding;//单张图片左侧和底部留出边距
                imageViews.get(0).layout(left, top, right, bottom);
            }else if (length==2) {
                // With width 1080, gap 20 and padding 30, size = (1080-20-60)/2 = 500. For i = 1,
                // left = 500+20+30 = 550 and right = 1000+20+30 = 1050, leaving 30 pixels on the
                // right.
                int size = (r - l - gap - padding*2) / 2;
                int height = b - t;
                for (int i = 0; i < length; i++) {
                    int left = i * size + gap * i + padding;
                    int top = 0;
                    int right = (i + 1) * size + gap * i + padding;
                    int bottom = height;

                    imageViews.get(i).layout(left, top, right, bottom);

                }
            }else if (length==3) {
                int size = (r - l - gap*2 - padding*2) / 3;
                int height = b - t;
                for (int i = 0; i < length; i++) {
                    int left = i * size + gap * i + padding;
                    int top = 0;
                    int right = (i + 1) * size+ gap * i  + padding;
                    int bottom = height;

                    imageViews.get(i).layout(left, top, right, bottom);

                }
            }else if (length == 4) {
                // This is a 2×2 grid: i%2 picks the column and i/2 picks the row. Row height is
                // half of the measured height minus one gap.
                int size = (r - l - gap - padding*2) / 2;
                int height = (b - t - gap) / 2;
                for (int i = 0; i < length; i++) {
                    int left = i % 2 * size + gap * (i % 2) + padding;
                    int top = height * (i / 2) + gap * (i / 2);
                    int right = (i % 2 + 1) * size + gap * (i % 2) + padding;
                    int bottom = height * (i / 2 + 1) + gap * (i / 2);

                    imageViews.get(i).layout(left, top, right, bottom);

                }
            } else if (length > 4) {
                // With width 1080, gap 20 and padding 30, size = (1080-40-60)/3 = 326. For i = 4
                // (column 1, row 1), left = 326+20+30 = 376.
                int size = (r - l - gap * 2 - padding*2) / 3;
                int height ;
                // Seven to nine images use three rows, while five or six use two.
                if (length > 6) {
                    height = (b - t - gap * 2) / 3;
                } else {
                    height = (b - t - gap) / 2;
                }
                for (int i = 0; i < length; i++) {
                    int left = i % 3 * size + gap * (i % 3) + padding;
                    int top = height * (i / 3) + gap * (i / 3);
                    int right = (i % 3 + 1) * size + gap * (i % 3) + padding;
                    int bottom = height * (i / 3 + 1) + gap * (i / 3);

                    imageViews.get(i).layout(left, top, right, bottom);

                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public static int getLayoutStyle(String icon_size){
        int layoutStyle = LAYOUT_STYLE_0;
        // The string must split on a comma into exactly two parts, or the result is style 5.
        // "1200,800" is wider than tall with width over 916, so it gives style 0. "600,900" is
        // taller than wide with width at most 916, so it gives style 3.
        if(icon_size != null && !icon_size.equals("") && icon_size.split(",").length==2){
            try{
                int iconWidth = Integer.parseInt(icon_size.split(",")[0]);
                int iconHeight = Integer.parseInt(icon_size.split(",")[1]);
                if(iconWidth > iconHeight){
                    //横向的
                    if(iconWidth > 916 ){
                        layoutStyle = LAYOUT_STYLE_0;
                    }else{
                        layoutStyle = LAYOUT_STYLE_1;
                    }
                }else if(iconWidth < iconHeight){
                    //竖向
                    if(iconWidth > 916 ){
                        layoutStyle = LAYOUT_STYLE_2;
                    }else{
                        layoutStyle = LAYOUT_STYLE_3;
                    }
                }else{
                    //宽高相等
                    if(iconWidth > 916 ){
                        layoutStyle = LAYOUT_STYLE_4;
                    }else{
                        layoutStyle = LAYOUT_STYLE_5;
                    }
                }
            }catch(NumberFormatException e){
                //转换失败
                layoutStyle = LAYOUT_STYLE_5;
            }
        }else{
            layoutStyle = LAYOUT_STYLE_5;
        }
        return layoutStyle;
    }

    public void setImages(List<String> imageUrls, int placeholderResId,int LAYOUT_STYLE) {
        removeAllViews();
        // A zero placeholder, null or empty list clears the view along with the earlier URL list
        // and views.
        if(placeholderResId == 0 || imageUrls == null || imageUrls.size() == 0){
            if (this.imageUrls != null) {
                this.imageUrls.clear();
            }
            if (this.imageViews != null) {
                this.imageViews.clear();
            }
            return;
        }
        this.placeholderResId = placeholderResId;
        // Only the LAYOUT_STYLE_* values have a case in onMeasure. Any other value makes a single
        // image square.
        this.layoutStyle = LAYOUT_STYLE;

        if (this.imageUrls == null) {
            this.imageUrls = new ArrayList<String>();
        } else {
            this.imageUrls.clear();
        }
        this.imageUrls.addAll(imageUrls);
        if (this.imageViews == null) {
            this.imageViews = new ArrayList<ImageView>();
        } else {
            this.imageViews.clear();
        }
        //创建view
        int length = imageUrls.size() > 9 ?
                9 : imageUrls.size();
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(this.placeholderResId);
            imageView.setTag(R.id.image_url, imageUrls.get(i));
            imageView.setOnClickListener(this);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            addView(imageView);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The index is the first URL equal to the tapped tag, so duplicate URLs all open at their
        // first occurrence. If nothing matches, the index stays at 0.
        int clickIndex = 0;
        for(int i = 0; i < imageUrls.size(); i++){
            if(((String)(v.getTag(R.id.image_url))).equals(imageUrls.get(i))){
                clickIndex = i;
                break;
            }
        }
        // The viewer is built from the context stored by the constructors.
        new ImageViewer(context).setPhotos(imageUrls).show(clickIndex);
    }
}
