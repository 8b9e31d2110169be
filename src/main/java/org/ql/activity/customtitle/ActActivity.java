/*
 * Base activity that closes itself on a rightward swipe and passes onActivityResult on to a
 * listener the caller sets. dispatchTouchEvent lets the view tree handle each event first. It then
 * records where the gesture began and, on lift, calls finish when the gesture qualifies.
 * canScrollRight decides at touch-down whether the gesture began on content that needs the drag
 * for itself.
 */
package org.ql.activity.customtitle;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;

/**
 * 页面基类：向右滑动关闭页面（可关闭），onActivityResult 交给监听器
 */
public class ActActivity extends Activity {

	private OnActActivityResultListener activityResultListener;
	private boolean touchLeft2RightEnable = true;
	private float downX, downY;
	/** 按下处有能向右滚动的视图（如已打开的滑动菜单）或拖动条时，这次滑动不算关闭页面 */
	private boolean downOnScrollable;

	public void setTouchLeft2RightEnable(boolean enable) {
		touchLeft2RightEnable = enable;
	}

	public void setActivityResultListener(OnActActivityResultListener listener) {
		activityResultListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultListener != null) {
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children always get the event first and their result is what gets returned, so the swipe
		// check never consumes an event.
		boolean handled = super.dispatchTouchEvent(ev);
		if (!touchLeft2RightEnable) {
			return handled;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			downOnScrollable = canScrollRight(getWindow().getDecorView(), (int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getRawX() - downX;
			float dy = Math.abs(ev.getRawY() - downY);
			// 右滑距离超过屏宽的四分之一且基本水平
			if (!downOnScrollable && dx > getWindow().getDecorView().getWidth() / 4 && dx > dy * 2) {
				finish();
			}
			break;
		}
		return handled;
	}

	private boolean canScrollRight(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		if (x < loc[0] || y < loc[1] || x >= loc[0] + view.getWidth() || y >= loc[1] + view.getHeight()) {
			return false;
		}
		if (view.canScrollHorizontally(-1) || view instanceof AbsSeekBar) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// The last child is tried first, which is the topmost one in drawing order.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				if (canScrollRight(group.getChildAt(i), x, y)) {
					return true;
				}
			}
		}
		return false;
	}
}
