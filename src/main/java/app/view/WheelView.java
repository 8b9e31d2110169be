/*
 * Vertical picker whose rows are fixed-height TextViews. Blank rows pad the items above and below,
 * and the view's height is forced to exactly offset*2+1 rows. selectedIndex counts items only, so
 * item i is child i + offset and is centred at scroll position i * itemHeight. onScrollChanged
 * updates the selection to the nearest row while scrolling. After a touch ends, snapTask waits for
 * the fling to stop and then smoothly aligns that row.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.utils.helpers.YYUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示 offset*2+1 行，中间一行为选中项；滚动停下后对齐到最近的一项
 */
public class WheelView extends ScrollView {

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Rows shown above and below the middle one; with 1 the view is three rows tall.
	 */
	private int offset = 1;
	private int selectedIndex = 0;
	private int itemHeight;
	/**
	 * Background of the selected row; 0 means none, since setBackgroundResource(0) removes the
	 * background.
	 */
	private int selectorRes = 0;
	/** 下次布局后滚到选中项（设置选中项时可能还没布局） */
	private boolean scrollPending = false;
	/**
	 * Scroll position from the previous poll, used by snapTask to detect that scrolling has
	 * stopped.
	 */
	private int snapY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Each row is 40dp, for example 80px at density 2.
		itemHeight = YYUtils.dp2px(40, context);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 选中项上下各显示几项；在 setItems 之前调用
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 选中项的背景图
	 */
	public void setSelectorImage(int resId) {
		selectorRes = resId;
		refreshItems();
	}

	public void setItems(List<String> list) {
		// A copy is kept, so later changes to the caller's list do not affect the wheel.
		items = new ArrayList<String>(list);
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
		setSeletion(0);
		// The row count changed, so a new layout is needed; onLayout then applies the scroll set
		// pending by setSeletion.
		requestLayout();
	}

	/**
	 * 选中第 index 项（从 0 起，不含上下空白行）
	 */
	public void setSeletion(int index) {
		selectedIndex = index;
		refreshItems();
		// ScrollView clamps scrollTo to the current content height, so before layout this scroll
		// can land short; the pending flag repeats it once in onLayout.
		scrollPending = true;
		scrollTo(0, index * itemHeight);
	}

	public String getSeletedItem() {
		// Throws IndexOutOfBoundsException when there are no items.
		return items.get(selectedIndex);
	}

	private TextView createView(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(text);
		return tv;
	}

	private void refreshItems() {
		// Only item rows are restyled; the blank padding rows keep their default look.
		for (int i = 0; i < items.size(); i++) {
			TextView tv = (TextView) views.getChildAt(i + offset);
			if (i == selectedIndex) {
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setBackgroundResource(selectorRes);
			} else {
				tv.setTextColor(Color.parseColor("#bbbbbb"));
				tv.setBackgroundResource(0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height passed in is ignored: with offset 1 and 40dp rows the wheel is always exactly
		// 120dp tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPending) {
			scrollPending = false;
			scrollTo(0, selectedIndex * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (items.isEmpty()) {
			return;
		}
		// Rounds to the nearest row and clamps it into the item range: with itemHeight 80 and t
		// 130, (130+40)/80 = 2.
		int index = Math.max(0, Math.min(items.size() - 1, (t + itemHeight / 2) / itemHeight));
		if (index != selectedIndex) {
			selectedIndex = index;
			refreshItems();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A new touch cancels any pending scroll from setSeletion, so the next layout does not
			// move the wheel away from the user's drag.
			scrollPending = false;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			snapY = getScrollY();
			postDelayed(snapTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	// 等惯性滚动停下，再对齐到选中项
	private Runnable snapTask = new Runnable() {
		@Override
		public void run() {
			// Still moving since the last poll: record the position and check again in 50ms.
			if (getScrollY() != snapY) {
				snapY = getScrollY();
				postDelayed(this, 50);
			} else {
				// selectedIndex was already kept up to date by onScrollChanged, so this only
				// aligns that row to the middle.
				smoothScrollTo(0, selectedIndex * itemHeight);
			}
		}
	};
}
