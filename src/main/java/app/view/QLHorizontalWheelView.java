/*
 * Horizontal picker made of equal-width TextViews inside one LinearLayout. setItems pads the items
 * with offset blank cells on each side, so the first and last items can also sit in the middle
 * slot. onMeasure splits the view's width into offset*2+1 cells, and the view keeps selectedIndex
 * centred by scrolling to (selectedIndex - offset) * cellWidth. After a drag ends, snapTask polls
 * until scrolling stops, then picks the nearest cell and smoothly aligns it.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向滚轮：一屏显示 offset*2+1 格，中间一格为选中项，选中项字号较大。
 * 格子从最左的空白格算起，所以第 i 项是第 i + offset 格。禁用时不响应触摸。
 */
public class QLHorizontalWheelView extends HorizontalScrollView {

	private LinearLayout views;
	/**
	 * Cells shown on each side of the middle one; with 1 the view shows three cells.
	 */
	private int offset = 1;
	/** 选中的格（含左侧空白格） */
	private int selectedIndex = 1;
	/**
	 * Stays 0 until the first measure, so cells created before that start with zero width and
	 * onMeasure resizes them.
	 */
	private int cellWidth = 0;
	private float selectedTextSize = 18;
	/**
	 * Scroll position from the previous poll, compared by snapTask to tell whether the scroll has
	 * stopped.
	 */
	private int snapX;

	public QLHorizontalWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.HORIZONTAL);
		addView(views, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 选中格左右各显示几格；在 setItems 之前调用
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 选中项的字号（sp），其余项为它的 0.6 倍
	 */
	public void setSelectedTextSize(float size) {
		selectedTextSize = size;
		refreshItems();
	}

	public void setItems(String[] items) {
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (String item : items) {
			views.addView(createView(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		// Selects cell offset, the first real item, because cells 0 to offset-1 are blank.
		setSeletion(offset);
	}

	/**
	 * 选中第 index 格（含左侧的 offset 个空白格，即第 index - offset 项）
	 */
	public void setSeletion(int index) {
		selectedIndex = index;
		refreshItems();
		// Before the first measure cellWidth is 0, so this scrolls to 0 and onLayout applies the
		// real position later.
		scrollTo((index - offset) * cellWidth, 0);
	}

	private TextView createView(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setText(text);
		return tv;
	}

	private void refreshItems() {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			boolean selected = i == selectedIndex;
			// Blank padding cells get the smaller size too, unless one of them is selectedIndex.
			// For example, 18sp selected gives 10.8sp for the others.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : selectedTextSize * 0.6f);
			tv.setTextColor(Color.parseColor(selected ? "#333333" : "#bbbbbb"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 每格宽度为本视图宽度的 1/(offset*2+1)
		int width = MeasureSpec.getSize(widthMeasureSpec) / (offset * 2 + 1);
		if (width != cellWidth) {
			cellWidth = width;
			for (int i = 0; i < views.getChildCount(); i++) {
				// The children's layout params change inside this measure pass, so super.onMeasure
				// below already uses the new widths without another requestLayout.
				views.getChildAt(i).getLayoutParams().width = cellWidth;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Repeats the scroll after every layout, so the selected cell stays centred after size
		// changes and after a setSeletion made before measuring.
		scrollTo((selectedIndex - offset) * cellWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled it never intercepts, and onTouchEvent returns false, so drags do not
		// scroll the wheel.
		return isEnabled() && super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			snapX = getScrollX();
			// The first check runs 50ms after the finger lifts, giving a fling time to start
			// moving the scroll position.
			postDelayed(snapTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	// 滚动停下后选中居中的一格并对齐
	private Runnable snapTask = new Runnable() {
		@Override
		public void run() {
			// Still moving since the last poll: record the new position and check again in 50ms.
			if (getScrollX() != snapX) {
				snapX = getScrollX();
				postDelayed(this, 50);
			} else if (cellWidth > 0) {
				// Rounds to the nearest cell: with cellWidth 100 and snapX 160, (160+50)/100 = 2,
				// so selectedIndex is 3 when offset is 1. The cellWidth > 0 check avoids dividing
				// by zero before the first measure.
				selectedIndex = offset + (snapX + cellWidth / 2) / cellWidth;
				refreshItems();
				smoothScrollTo((selectedIndex - offset) * cellWidth, 0);
			}
		}
	};
}
