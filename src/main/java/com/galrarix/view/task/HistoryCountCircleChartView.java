/*
 * A horizontally scrolling strip of history entries drawn straight onto a canvas. Each
 * HistoryChatItem gets a circle bitmap centred at x = index * itemSpacing, with its integer count
 * inside the circle and a month-day label under it. Touches go through a GestureDetectorCompat to
 * the onDown, onScroll, onFling and onSingleTapUp callbacks, which move scrollX directly or
 * through an OverScroller. computeScroll and syncSelection turn scrollX back into selectedIndex,
 * and snapToSelected centres that item and notifies the listener. onSizeChanged sets halfWidth,
 * itemSpacing and halfVisibleCount, so drawing and scrolling depend on it having run;
 * selectedIndex, minIndex and maxIndex survive recreation through SavedState.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.OverScroller;

import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Item i is centred at content x = i * itemSpacing, so a scrollX of selectedIndex * itemSpacing -
 * halfWidth puts the selected item in the middle of the view.
 */
public class HistoryCountCircleChartView extends View implements
		GestureDetector.OnGestureListener {

	private Context context;
	/**
	 * 滑动相关
	 */
	private OverScroller scroller;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Created on the first setItemsWithHighlight call and reused afterwards; while it is null or
	 * empty, onTouchEvent ignores every touch.
	 */
	private List<HistoryChatItem> items;
	/**
	 * -1 until a selection is set; onDraw centres its window of drawn items on this index.
	 */
	private int selectedIndex = -1;

	/**
	 * Only prependItems recomputes this, as 1.05 times the largest count; for example, a largest
	 * count of 4000 gives 4200.
	 */
	private int maxCount = 8000;
	/**
	 * Set only by setItemsWithHighlight, and setItems always passes false.
	 */
	private boolean showHighlight;// 是否显示高亮项
	/**
	 * 文字大小
	 */
	private float dateTextSize;
	private float countTextSize;

	/**
	 * 文字画笔
	 */
	private TextPaint datePaint;
	private TextPaint countPaint;

	/**
	 * 画笔
	 */
	private Paint linePaint;

	/**
	 * 画笔颜色
	 */
	private int highlightColor;// 高亮片的颜色
	private int axisColor;// 坐标轴的颜色
	private int indicatorColor;
	private int dateTextColor;

	/**
	 * 数量
	 */
	private int itemCount;

	/**
	 * True from onFling until the scroller finishes; while it is set, ACTION_UP does not snap, and
	 * computeScroll snaps once instead.
	 */
	private boolean isFlinging = false;

	/**
	 * 选中项两侧各可见的条目数
	 */
	private int halfVisibleCount;

	/**
	 * 内容区域
	 */
	private RectF contentRect;
	private float viewHeight;

	/**
	 * 控件的一半宽度
	 */
	private float halfWidth;

	/**
	 * 条之间的间距
	 */
	private float itemSpacing;
	/**
	 * 柱形图偏差
	 */
	private float barGap;
	/**
	 * 底边间距
	 */
	private float bottomPadding;
	/**
	 * 文字之间的间距
	 */
	private float textPadding;
	private float minPadding;

	private int lastSelectedIndex = -1;

	private WheelItemSelectedListener listener;
	/**
	 * Bounds for clampIndex and the fling limits; the integer extremes make clamping a no-op until
	 * items are set.
	 */
	private int minIndex = Integer.MIN_VALUE;
	private int maxIndex = Integer.MAX_VALUE;

	private float strokeWidth;

	public HistoryCountCircleChartView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(attrs);
	}

	public HistoryCountCircleChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public HistoryCountCircleChartView(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	protected void init(AttributeSet attrs) {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		// Sizes are dp multiplied by density, so at density 2 the stroke is 6 px; the 51 dp
		// itemSpacing is later replaced by w / 7 in onSizeChanged.
		strokeWidth = 3 * displayMetrics.density;
		highlightColor = 0xFFFFC11B;
		axisColor = 0xFFEFEFEF;
		indicatorColor = 0xFF999999;
		dateTextColor = 0xFF666666;
		dateTextSize = 10 * displayMetrics.density;
		countTextSize = 15 * displayMetrics.density;
		itemSpacing = 51 * displayMetrics.density;
		barGap = 11.67f * displayMetrics.density;
		bottomPadding = 20 * displayMetrics.density;
		textPadding = 12 * displayMetrics.density;
		minPadding = 25 * displayMetrics.density;

		// 文字
		datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		datePaint.setTextAlign(Paint.Align.CENTER);
		datePaint.setColor(dateTextColor);
		datePaint.setTextSize(dateTextSize);
		countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		countPaint.setTextAlign(Paint.Align.CENTER);
		countPaint.setTextSize(countTextSize);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(indicatorColor);
		linePaint.setStrokeWidth(strokeWidth);

		scroller = new OverScroller(getContext());

		contentRect = new RectF();

		gestureDetector = new GestureDetectorCompat(getContext(), this);
		
		loadBitmaps();
	}
	
	
	Bitmap historyNotBitmap,historyHaveBitmap;
	Bitmap dataSelectedNotBitmap,dataSelectedYesBitmap;
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	
	 /**
     * 加载Bitmap
     */
    private void loadBitmaps() {
    	Resources resources = getResources();
    	historyNotBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_history_not);
    	historyHaveBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_history_have);
    	dataSelectedNotBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_data_selected_not_b);
    	dataSelectedYesBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_data_selected_yes_a);
        // Only historyHaveBitmap supplies these sizes, yet all four bitmaps are centred with them.
        bitmapWidth = historyHaveBitmap.getWidth();
        bitmapHeight = historyHaveBitmap.getHeight();
    }

	/**
	 * 开始画
	 */
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		// Visible index window around the selection; with selectedIndex 10 and halfVisibleCount 4
		// it covers 6 to 14 (topEnd 15 is exclusive).
		int topStart = (selectedIndex - halfVisibleCount);
		int topEnd = (selectedIndex + halfVisibleCount) + 1;

		// Bounds the window to at most two half-windows beyond either end; the loop still skips
		// any index outside 0..itemCount-1.
		int minTopEnd = -halfVisibleCount * 2;
		int topStartF = Math.max(topStart, minTopEnd);

		int maxTopStart = itemCount + halfVisibleCount * 2;
		int topEndF = Math.min(topEnd, maxTopStart);

		// At either selection bound the window grows by halfVisibleCount on that side, so items
		// beyond the centred end stay drawn.
		if (selectedIndex == maxIndex)
			topEndF += halfVisibleCount;
		else if (selectedIndex == minIndex)
			topStartF -= halfVisibleCount;

		Paint paint = new Paint();
		paint.setColor(0xfffafafa);
		paint.setStyle(Paint.Style.FILL);
		
		// The background runs four half-widths past both ends so it also covers overscroll, and
		// stops at the top of the date text band.
		c.drawRect(-halfWidth * 4, 0f, (itemCount - 1) * itemSpacing
				+ halfWidth * 4, viewHeight
				- (Math.abs(datePaint.ascent()) - Math.abs(datePaint.descent()))
				- textPadding * 2, paint);
		
		linePaint.setColor(axisColor);
		linePaint.setStrokeWidth(strokeWidth);
		// Axis line at the vertical centre of the area above bottomPadding, the same centre the
		// bitmaps use, running from item 0 to the last item.
		c.drawLine(0, (viewHeight - bottomPadding - 3) / 2, (itemCount - 1)
				* itemSpacing, (viewHeight - bottomPadding
				- 3)/ 2,
				linePaint);

		// baseX advances with i, so it is always the centre x of item i.
		float baseX = topStartF * itemSpacing;
		for (int i = topStartF; i < topEndF; i++, baseX += itemSpacing) {

			if (i < 0 || i >= itemCount) {
				continue;
			}

			// Counts are truncated to int, and any value at or below zero uses the "not" bitmap;
			// the block below draws over this again.
			if ((int)items.get(i).getCount()<=0) {
				c.drawBitmap(historyNotBitmap, baseX - bitmapWidth/2, (viewHeight - bottomPadding - bitmapHeight)/2, linePaint);
				countPaint.setColor(0xffcdcdcd);
			} else {
				c.drawBitmap(historyHaveBitmap, baseX - bitmapWidth/2, (viewHeight - bottomPadding - bitmapHeight)/2, linePaint);
				countPaint.setColor(0xfffdc036);
			}

			// A dashed line (5 on, 5 off) marks the top of the date band across the whole content
			// width; it is redrawn on every loop pass.
			float dateTextHeight = viewHeight
					- (Math.abs(datePaint.ascent()) - Math.abs(datePaint
							.descent())) - textPadding * 2;

			Paint paint1 = new Paint();
			paint1.setStyle(Paint.Style.STROKE);
			paint1.setColor(0xfffecb37);
			paint1.setStrokeWidth(2);
			Path path = new Path();
			path.moveTo(-halfWidth * 2, dateTextHeight);
			path.lineTo((itemCount - 1) * itemSpacing + halfWidth * 2,
					dateTextHeight);
			paint1.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 },
					1));

			c.drawPath(path, paint1);
 
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.WHITE);
			
			if (itemCount > 0 && i >= 0 && i < itemCount) {
				// Only the selected item, and only when highlighting is on, swaps to the selected
				// bitmaps with a darker count colour.
				if (selectedIndex == i && showHighlight) {
					
					if ((int)items.get(i).getCount()<=0) {
						c.drawBitmap(dataSelectedNotBitmap, baseX - bitmapWidth/2, (viewHeight - bottomPadding - bitmapHeight)/2, linePaint);
						countPaint.setColor(0xffaeb1b1);
					} else {
						c.drawBitmap(dataSelectedYesBitmap, baseX - bitmapWidth/2, (viewHeight - bottomPadding - bitmapHeight)/2, linePaint);
						countPaint.setColor(0xfffe9d03);
					}
 
				} else {
					if ((int)items.get(i).getCount()<=0) {
						c.drawBitmap(historyNotBitmap, baseX - bitmapWidth/2, (viewHeight - bottomPadding - bitmapHeight)/2, linePaint);
						countPaint.setColor(0xffcdcdcd);
					} else {
						c.drawBitmap(historyHaveBitmap, baseX - bitmapWidth/2, (viewHeight - bottomPadding - bitmapHeight)/2, linePaint);
						countPaint.setColor(0xfffdc036);
					}
				}
				// The baseline is set so the text's visible height is centred on the same line as
				// the bitmap.
				c.drawText("" + (int)items.get(i).getCount(), 0, ("" + (int)items.get(i).getCount()).length(), baseX,
						(viewHeight - bottomPadding + (Math.abs(countPaint.ascent()) - Math.abs(countPaint.descent()))) / 2,
						countPaint);
				String dateString = formatDate(items.get(i).getDate());
				// The date label's baseline sits textPadding above the band's lower edge.
				c.drawText(dateString, 0, dateString.length(), baseX,
						viewHeight
								- (Math.abs(datePaint.ascent()) - Math
										.abs(datePaint.descent())) - textPadding, datePaint);
			}
		}

	}

	/**
	 * Reads characters 4-5 and 6-7 of the decimal digits as integers joined by "-", so leading
	 * zeros drop: 12340907 gives "9-7". Fewer than eight digits throws
	 * StringIndexOutOfBoundsException.
	 */
	private String formatDate(long time) {
		String timeString = String.valueOf(time);
		return Integer.parseInt(timeString.substring(4, 6)) + "-"
				+ Integer.parseInt(timeString.substring(6, 8));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * EXACTLY and AT_MOST both take the full offered width; UNSPECIFIED falls back to the
	 * suggested minimum.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int valueWithPadding = getSuggestedMinimumWidth();
		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.AT_MOST:
			result = specSize;
			break;
		default:
			result = valueWithPadding;
			break;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Minimum height is the date text size plus two paddings; at density 2 that is 20 + 48 =
		// 68 px, so AT_MOST 500 yields 68 and EXACTLY 500 yields 500.
		int valueWithPadding = (int) (dateTextSize + textPadding * 2f);
		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = Math.max(valueWithPadding, specSize);
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(valueWithPadding, specSize);
			break;
		default:
			result = valueWithPadding;
			break;
		}
		return result;
	}

	public void fling(int velocityX, int velocityY) {
		// The minimum x centres minIndex. The maximum works out to maxIndex * itemSpacing -
		// halfWidth, which centres maxIndex. Overshoot of halfWidth is allowed horizontally, and
		// the vertical range is fixed at 0.
		scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY,
				(int) (-halfWidth + minIndex * itemSpacing),
				(int) (contentRect.width() - halfWidth - (itemCount - 1 - maxIndex)
						* itemSpacing), 0, 0, (int) halfWidth, 0);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

			DYUtilLog.i("in----------onSizeChanged+>"+oldw);
		super.onSizeChanged(w, h, oldw, oldh);
		// itemSpacing uses integer division, so w = 1080 gives 154, halfWidth 540 and
		// halfVisibleCount ceil(3.506) = 4; contentRect is rebuilt because the spacing changed.
		if (w != oldw || h != oldh) {
			viewHeight = h;
			halfWidth = w / 2f;
			itemSpacing = w / 7;

			contentRect.set(0, 0, (itemCount - 1) * itemSpacing, h);
			halfVisibleCount = (int) Math.ceil(halfWidth / itemSpacing);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (items == null || items.size() == 0) {
			return false;
		}

		if (!isEnabled())
			return false;

		boolean detectedEvent = gestureDetector.onTouchEvent(event);
		// A drag that ends without a fling snaps here; after a fling, computeScroll snaps when the
		// animation ends.
		if (!isFlinging && MotionEvent.ACTION_UP == event.getAction()) {
			snapToSelected();
			detectedEvent = true;
		}

		return detectedEvent || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each animation frame applies the scroller position and updates the selection. The snap
		// started after a fling runs with isFlinging already false, so it does not trigger another
		// snap.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			syncSelection();
			invalidate();
		} else if (isFlinging) {
			isFlinging = false;
			snapToSelected();
		}
	}

	private void snapToSelected() {

		int sx = getScrollX();

		// Distance that brings the selected item's centre to the view centre; for example, index
		// 3, spacing 154, halfWidth 540 and sx 0 give 462 - 540 = -78.
		float dx = selectedIndex * itemSpacing - sx - halfWidth;
		this.scroller.startScroll(sx, 0, (int) dx, 0);
		postInvalidate();

		// onWheelItemSelected fires only when the snapped index differs from the previously
		// snapped one.
		if (lastSelectedIndex != selectedIndex) {
			lastSelectedIndex = selectedIndex;
			if (listener != null) {
				listener.onWheelItemSelected(this, selectedIndex);
			}
		}
	}

	private int clampIndex(int index) {
		if (index < minIndex) {
			index = minIndex;
		} else if (index > maxIndex) {
			index = maxIndex;
		}

		return index;
	}

	private void updateSelection(int scrollX) {

		// The (int) cast truncates scrollX + halfWidth before the float division, then the result
		// is rounded; for example, -78 + 540 = 462 and 462 / 154 = 3.0 gives index 3, which is
		// then clamped.
		int new_index = clampIndex(Math.round((int) (scrollX + halfWidth)
				/ itemSpacing));
		if (selectedIndex != new_index) {
			selectedIndex = new_index;
			if (listener != null) {
				listener.onWheelItemChanged(this, selectedIndex);
			}
		}
	}

	private void syncSelection() {
		updateSelection(getScrollX());
	}

	/**
	 * The index is stored at once, but the scroll is posted so it runs after layout has set
	 * itemSpacing and halfWidth; the Runnable then rederives selectedIndex from the resulting
	 * scroll.
	 */
	public void setSelectedPosition(final int index) {
		selectedIndex = index;
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo((int) (selectedIndex * itemSpacing - halfWidth), 0);
				invalidate();
				syncSelection();
			}
		});
	}

	/**
	 * 设置数据
	 * 
	 * @param items
	 */
	public void setItems(final List<HistoryChatItem> items) {
		setItemsWithHighlight(items, false);
	}

	/**
	 * 设置数据
	 * 
	 * @param items
	 *            数据元素
	 * @param showHighlight
	 *            是否高亮选中的item
	 */
	public void setItemsWithHighlight(final List<HistoryChatItem> items,
			boolean showHighlight) {
		this.showHighlight = showHighlight;

		
		// The caller's elements are copied into the view's own list, so later changes to the
		// caller's list are not seen; a null argument makes addAll throw.
		if (this.items == null)
			this.items = new ArrayList<HistoryChatItem>();
		else
			this.items.clear();

		this.items.addAll(items);

		itemCount = (this.items == null) ? 0 : this.items.size();
		// maxIndex follows the new list's last index and is left unchanged for an empty list.
		// contentRect follows the new item count.
		if (itemCount > 0) {
			// Raises minIndex from its initial Integer.MIN_VALUE to 0.
			minIndex = Math.max(minIndex, 0);
			maxIndex = itemCount - 1;
		}
		contentRect.set(0, 0, (itemCount - 1) * itemSpacing, viewHeight);
		// Caps the selection at itemCount; for an empty list, a larger index becomes 0.
		selectedIndex = Math.min(selectedIndex, itemCount);
		postInvalidate();
	}

	public void prependItems(List<HistoryChatItem> items) {
		// Shifting by the number of new items keeps the same entry selected, and inserting from
		// the end at position 0 keeps their order: [a, b] before [c] gives [a, b, c].
		selectedIndex += items.size();
		if (this.items != null) {
			for (int i = items.size() - 1; i >= 0; i--) {
				this.items.add(0, items.get(i));
			}
		}
		this.maxCount = computeMaxCount(this.items);
		itemCount = (this.items == null) ? 0 : this.items.size();

		minIndex = Math.max(minIndex, 0);
		maxIndex = itemCount - 1;

		contentRect.set(0, 0, (itemCount - 1) * itemSpacing, viewHeight);
		setSelectedPosition(selectedIndex);
	}

	/**
	 * 计算最大值
	 * 
	 * @param list
	 * @return 最大值的1.05倍
	 */
	private int computeMaxCount(List<HistoryChatItem> list) {
		// An empty or null list yields 0.
		float maxCount = 0;
		for (int i = 0; list != null && i < list.size(); i++) {
			maxCount = list.get(i).getCount() > maxCount ? list.get(i).getCount() : maxCount;
		}
		return (int) (maxCount * 1.05);
	}

	public int getSelectedPosition() {
		return selectedIndex;
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 *            WheelItemSelectedListener实例
	 */
	public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Stops any running scroll or fling, asks the parent not to intercept the gesture, and
		// returns true so the detector keeps the sequence.
		if (!scroller.isFinished()) {
			this.scroller.forceFinished(true);
		}
		isFlinging = false;

		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		playSoundEffect(SoundEffectConstants.CLICK);

		float x = e.getX();
		int sx = getScrollX();
		// Passing sx + x - halfWidth means updateSelection, which adds halfWidth back, picks the
		// item under the tapped content x.
		updateSelection((int) (sx + x - halfWidth));
		snapToSelected();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		DYUtilLog.d("1-scrollX>" + (float) getScrollX() + "<-->"
				+ contentRect.width());
		DYUtilLog.d("111-dis->" + distanceX);
		// distanceX is positive when the finger moves left, so content scrolls right; no bounds
		// are applied during a drag.
		scrollBy((int) distanceX, 0);
		syncSelection();
		return true;

	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// No fling starts when the scroll is already outside the centred range of
		// minIndex..maxIndex; the false return leaves isFlinging unset, so ACTION_UP snaps back
		// instead.
		float x = getScrollX();
		if (x < -halfWidth + minIndex * itemSpacing
				|| x > contentRect.width() - halfWidth - (itemCount - 1 - maxIndex)
						* itemSpacing) {
			return false;
		}

		isFlinging = true;
		// Velocity is negated because scrollX moves opposite to the finger.
		fling((int) -velocityX, 0);
		return true;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState ss = new SavedState(superState);
		ss.selectedIndex = getSelectedPosition();
		ss.minIndex = minIndex;
		ss.maxIndex = maxIndex;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state is cast to SavedState without a check, and the restored selection is applied
		// through the posted scroll in setSelectedPosition.
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		minIndex = ss.minIndex;
		maxIndex = ss.maxIndex;
		setSelectedPosition(ss.selectedIndex);
		requestLayout();
	}

	/**
	 * The parcel holds selectedIndex, minIndex and maxIndex in that order, and the Parcel
	 * constructor must read them in the same order writeToParcel writes them.
	 */
	static class SavedState extends BaseSavedState {
		int selectedIndex;
		int minIndex;
		int maxIndex;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			selectedIndex = in.readInt();
			minIndex = in.readInt();
			maxIndex = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(selectedIndex);
			out.writeInt(minIndex);
			out.writeInt(maxIndex);
		}

		@Override
		public String toString() {
			return "WheelView.SavedState{"
					+ Integer.toHexString(System.identityHashCode(this))
					+ " index=" + selectedIndex + " min=" + minIndex + " max="
					+ maxIndex + "}";
		}

		/**
		 * Used by the framework to rebuild SavedState from a Parcel.
		 */
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * WheelView选中监听
	 */
	public interface WheelItemSelectedListener {
		/**
		 * 当滚动到某个item时被调用
		 * 
		 * @param parent
		 *            WheelView实例
		 * @param position
		 *            被选中的index
		 */
		void onWheelItemSelected(HistoryCountCircleChartView parent, int position);

		/**
		 * 当item在滚动过程中被调用
		 * 
		 * @param parent
		 *            WheelView实例
		 * @param position
		 *            目标item index
		 */
		void onWheelItemChanged(HistoryCountCircleChartView parent, int position);
	}
}
