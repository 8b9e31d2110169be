package org.canson.view.swipemenulistview;

/**
 * 为每一行创建滑出菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
