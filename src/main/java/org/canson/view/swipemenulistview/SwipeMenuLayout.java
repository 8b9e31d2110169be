package org.canson.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表的一行：内容占满行宽，菜单条排在内容右侧；行向左滚动菜单宽度即露出菜单
 */
class SwipeMenuLayout extends ViewGroup {

	private View contentView;
	private final LinearLayout menuView;
	private final SwipeMenu menu;
	int position;

	SwipeMenuLayout(Context context, View content, SwipeMenu menu, final SwipeMenuListView listView) {
		super(context);
		this.menu = menu;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			if (item.getBackground() != 0) {
				tv.setBackgroundResource(item.getBackground());
			}
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(tv);
		}
		setContentView(content);
		addView(menuView);
	}

	void setContentView(View content) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = content;
		addView(content, 0);
	}

	View getContentView() {
		return contentView;
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	boolean isOpen() {
		return getScrollX() > 0;
	}

	void openMenu() {
		scrollTo(getMenuWidth(), 0);
	}

	void closeMenu() {
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
	}

	/** 打开时可向右滚回（ActActivity 据此不把这次右滑当作关闭页面） */
	@Override
	protected int computeHorizontalScrollRange() {
		return getWidth() + getMenuWidth();
	}
}
