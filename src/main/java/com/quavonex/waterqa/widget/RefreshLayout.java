package com.quavonex.waterqa.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 下拉刷新，并在其ListView滑到底后上拉时加载更多（OnLoadListener.onLoad）
 */
public class RefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private ListView listView;
	private View footer;
	private OnLoadListener onLoadListener;
	private boolean isLoading;
	private float downY;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		onLoadListener = loadListener;
	}

	private ListView getListView() {
		if (listView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ListView) {
					listView = (ListView) getChildAt(i);
				}
			}
		}
		return listView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			ListView list = getListView();
			if (downY - event.getRawY() >= touchSlop && list != null && list.getAdapter() != null
					&& list.getLastVisiblePosition() == list.getAdapter().getCount() - 1
					&& !isLoading && onLoadListener != null) {
				setLoading(true);
				onLoadListener.onLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
		ListView list = getListView();
		if (list == null) {
			return;
		}
		if (loading) {
			footer = new ProgressBar(getContext());
			list.addFooterView(footer, null, false);
		} else if (footer != null) {
			list.removeFooterView(footer);
			footer = null;
		}
	}
}
