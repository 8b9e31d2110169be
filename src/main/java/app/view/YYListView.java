/*
 * SwipeMenuListView built from layout XML, whose two-argument constructor is the one the layout
 * inflater calls.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;

import org.canson.view.swipemenulistview.SwipeMenuListView;

/**
 * 可滑出菜单的列表。本应用把下拉刷新和上拉加载都关掉，也不设刷新/加载监听，
 * 所以这里没有刷新头和加载尾，两个开关不改变什么。
 */
public class YYListView extends SwipeMenuListView {

	public YYListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Has an empty body, so the flag has no effect.
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable, boolean autoLoad) {
	}
}
