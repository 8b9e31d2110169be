/*
 * A horizontal scroller holding one content view of fixed-width pages that settles on a page after
 * the finger lifts. On release, a delayed task polls the scroll position every 50 ms until it
 * stops changing. It then rounds to the nearer page boundary, scrolls there, sets the selected
 * index and tells the listener. setContentView must run first, since it sets the page width the
 * snap task divides by and the devider1 offset.
 */
package org.ql.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class QLHorizontalViewPager extends HorizontalScrollView {

	private View contentView;

	private int pageWidth;
	private int screenWidth;
	/**
	 * Delay in milliseconds between checks of whether scrolling has stopped.
	 */
	private int newCheck = 50;
	/**
	 * Index 1 maps to scroll position devider1 in setCurrentItem, so indices here count from 1.
	 */
	private int selectedIndex = 1;
	private int devider1;
	private int devider2;
	private int initialX;
	/**
	 * Added to the page number derived from the scroll position when a selection is reported.
	 */
	private int offset = 0;
	private int pageCount = 0;
	private ArrayList<String> titlesArrayList = new ArrayList<String>();
	private OnQLHorizontalViewPageListener listener;

	public QLHorizontalViewPager(Context context) {
		super(context);
	}

	public QLHorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QLHorizontalViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("NewApi")
	public QLHorizontalViewPager(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Replaces all titles; a null array leaves the list empty.
	 */
	public void setPageTitles(String[] title) {
		this.titlesArrayList.clear();
		if (title != null) {
			for (String item : title) {
				this.titlesArrayList.add(item);
			}
		} else {
			return;
		}
	}

	/**
	 * An out-of-range index gives null rather than an exception.
	 */
	public String getPageTitle(int index) {
		if (index >= 0 && index < this.titlesArrayList.size()) {
			return this.titlesArrayList.get(index);
		} else {
			return null;
		}
	}

	public void setCurrentItem(final int index) {
		post(new Runnable() {
			@Override
			public void run() {
				// With pageWidth 400, screenWidth 600 and index 3: devider1 is 300, so the target
				// is 300 + 2*400 = 1100. The listener fires at once, before the smooth scroll
				// ends.
				smoothScrollTo(devider1 + (index - 1) * pageWidth, 0);
				selectedIndex = index;
				onSeletedCallBack();
			}
		});
	}

	public void setSelection(int selectedIndex) {
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getSelection() {
		return this.selectedIndex;
	}

	private void startScrollerTask() {
		initialX = getScrollX();
		// Drops any pending check so only one poll loop runs at a time.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, newCheck);
	}

	private void onSeletedCallBack() {
		if (listener != null) {
			listener.onSelected(selectedIndex);
		}
	}

	public void setOnQLHorizontalViewPageListener(OnQLHorizontalViewPageListener listener) {
		this.listener = listener;
	}

	public void setContentView(View view, int width, int screenWidth) {
		this.removeAllViews();
		this.contentView = view;
		this.pageWidth = width;
		this.screenWidth = screenWidth;
		// devider1 is the scroll X that centres the second page on screen: with width 400 and
		// screen 600, the page spans 400 to 800, and scroll 300 puts the screen centre at 600.
		devider1 = pageWidth * 3 / 2 - screenWidth / 2;
		devider2 = pageWidth * 3 / 2 + screenWidth / 2;
		this.addView(contentView);
	}

	// Polls until scrolling has stopped, then snaps to the nearest page.
	private Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			int newPosition = getScrollX();
			// No movement since the last check means scrolling has settled.
			if (initialX - newPosition == 0) {
				final int remainder = initialX % pageWidth;
				final int divided = initialX / pageWidth;

				if (remainder == 0) {
					selectedIndex = offset + divided;
					onSeletedCallBack();
				} else {
					// More than half a page past a boundary rounds up. With pageWidth 400,
					// initialX 1100 gives divided 2 and remainder 300, so it scrolls to 1200 and
					// selects page 3. initialX 1000 gives remainder 200 and rounds down to 800.
					if (remainder > pageWidth / 2) {
						post(new Runnable() {
							@Override
							public void run() {
								System.out.println("=selectedIndex=="
										+ selectedIndex + "   " + divided);
								// Inside the first page, it snaps to devider1 instead of a page
								// boundary.
								if (divided == 0) {
									System.out.println("===" + devider1);
									smoothScrollTo(devider1, 0);
								} else {
									smoothScrollTo(initialX - remainder + pageWidth, 0);
								}
								selectedIndex = divided + offset + 1;
								onSeletedCallBack();
							}
						});
					} else {
						System.out.println("=selectedIndex111=="
								+ selectedIndex + "   " + divided);
						post(new Runnable() {
							@Override
							public void run() {
								if (divided == 0) {
									System.out.println("===" + devider1);
									smoothScrollTo(devider1, 0);
								} else {
									smoothScrollTo(initialX - remainder, 0);
								}
								selectedIndex = divided + offset;
								onSeletedCallBack();
							}
						});
					}
				}
			} else {
				// Still moving, so record the new position and check again later.
				initialX = getScrollX();
				QLHorizontalViewPager.this.postDelayed(scrollTask, newCheck);
			}
		}
	};

	@Override
	public void fling(int velocityX) {
		// Passing a third of the velocity shortens flings.
		super.fling(velocityX / 3);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only the release starts polling, and the fling that follows it is waited out by that
			// loop.
			startScrollerTask();
		}

		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

	}

	public interface OnQLHorizontalViewPageListener {
		public abstract void onSelected(int index);
	}
}
