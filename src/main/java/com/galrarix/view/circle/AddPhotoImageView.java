/*
 * Shows a list of image URLs as a grid of square cells, four per row, with an extra "@add@" entry
 * drawn as an album icon. setImageList rebuilds the child ImageViews and stores each URL as the
 * view's R.id.image_url tag. onMeasure sets the height from the row count and then loads every URL
 * except the marker. onLayout places up to nine children into cells. Clicks and long clicks pass
 * the whole URL list, marker included, and the tapped tag to the registered listener.
 */
package com.galrarix.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoImageView extends ViewGroup implements
		View.OnClickListener, View.OnLongClickListener {
	/** 图片列数 */
	private static final int COLUMN_COUNT = 4;

	/** 默认占位图资源ID */
	private int placeholderResId;
	/** 图片URL集合 */
	private List<String> imageUrls;
	/** 显示的图片View集合 */
	private List<ImageView> imageViews;

	/** View点击事件监听器 */
	private OnItemClickListener itemClickListener;
	/** Context对象 */
	private Context context;

	public AddPhotoImageView(Context context) {
		this(context, null);
		this.context = context;
	}

	public AddPhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.imageUrls != null && this.imageUrls.size() > 0) {
			//获取总宽
			int width = MeasureSpec.getSize(widthMeasureSpec);
			//获取图片数量
			int count = this.imageUrls.size();
			// With width 400 and count 5, the second branch gives height 400*2/4 = 200, which is
			// two rows of 100-pixel cells.
			int height = 0;
					//按行数计算高度，每行高度为总宽的四分之一
			if (count <= COLUMN_COUNT)
				height = width / COLUMN_COUNT;
			else if (count <= COLUMN_COUNT * 2) {
				height = width * 2 / COLUMN_COUNT;
			} else if (count <= COLUMN_COUNT * 3) {
				height = width * 3 / COLUMN_COUNT;
			} else{
				height = width;
			}
			setMeasuredDimension(width, height);
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		// This runs on every measure pass, so every real URL is requested again each time the view
		// is remeasured.
		loadImages();
	}
	private void loadImages(){
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                String imageUrl = (String) imageView
                        .getTag(R.id.image_url);
                // The marker cell keeps its local icon. Every child has a tag, because
                // setImageList sets one on each view it creates.
                if(!imageUrl.equals("@add@"))
                ImageLoader.loadImage(imageUrl, imageView);
            }
        }

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (imageUrls != null && imageUrls.size() > 0) {
			//获取显示数量
			int length = imageUrls.size() >= 9 ?
					9 : imageUrls.size();
			//计算ImageView尺寸
			int size = (r - l) / COLUMN_COUNT;
			// With size 100, i = 5 is column 1, row 1: left = 100+4 = 104, top = 104, right =
			// 200-4 = 196, bottom = 196. That leaves a 4-pixel inset on each side.
			for (int i = 0; i < length; i++) {
				//四周间距为4
				int left = i % COLUMN_COUNT * size + 4;
				int top = i / COLUMN_COUNT * size + 4;
				int right = (i % COLUMN_COUNT + 1) * size - 4;
				int bottom = (i / COLUMN_COUNT + 1) * size - 4;

				imageViews.get(i).layout(left, top, right, bottom);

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

	public void setImageList(List<String> imageUrls) {
		// Old children are detached before the lists are cleared, so no stale views remain when
		// the new ones are added.
		removeAllViews();
		this.placeholderResId = R.drawable.transparent;


		if (this.imageUrls == null) {
			this.imageUrls = new ArrayList<String>();
		} else {
			this.imageUrls.clear();
		}
		if (this.imageViews == null) {
			this.imageViews = new ArrayList<ImageView>();
		} else {
			this.imageViews.clear();
		}
		// The argument must be non-null. Its entries are copied into the field's own list.
		this.imageUrls.addAll(imageUrls);
		// The marker is appended only when there are fewer than nine URLs. Eight URLs give nine
		// cells with the add cell last, and nine or more give no add cell.
		if(this.imageUrls.size()<9){
			this.imageUrls.add("@add@");
		}
		//创建view
		int length = this.imageUrls.size() > 9 ?
				9 : this.imageUrls.size();
		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			if(this.imageUrls.get(i).equals("@add@")){
				imageView.setImageResource(R.mipmap.ic_fadongtai_album);
				imageView.setPadding(5,5,5,5);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}else {
				imageView.setImageResource(placeholderResId);
				imageView.setPadding(5,5,5,5);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// The tag is what loadImages and both click handlers read back.
			imageView.setTag(R.id.image_url, this.imageUrls.get(i));
			imageView.setOnClickListener(this);
			imageView.setOnLongClickListener(this);
			imageViews.add(imageView);
			addView(imageView);
			invalidate();
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
			if (this.itemClickListener != null) {
				// For the add cell the reported URL is "@add@", which lets the listener tell it
				// apart from a photo.
				itemClickListener.onItemClick(imageUrls, (String) v.getTag(R.id.image_url));
			}
	}

	@Override
	public boolean onLongClick(View v) {
		if (this.itemClickListener != null) {
			itemClickListener.onLongItemClick(imageUrls, (String) v.getTag(R.id.image_url));
		}
		// Returning false leaves the long press unconsumed, so Android still delivers onClick on
		// release and onItemClick fires after onLongItemClick.
		return false;
	}

	public interface OnItemClickListener {
		/**
		 * View 点击时的回调方法
		 * @param imageUrls ImageView 绑定的网络图片URL List
		 * @param imageUrl 点击的View 对应的图片url
		 */
		void onItemClick(List<String> imageUrls, String imageUrl);
		void onLongItemClick(List<String> imageUrls, String imageUrl);
	}

}
