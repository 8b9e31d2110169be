/*
 * Feeds a wheel from an array: the item count is the array length and each index maps to its
 * element's text, while the AbstractWheelTextAdapter base builds the views.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;

import com.evnerel.view.wheel.adapters.WheelViewAdapter;

/**
 * 使用数组作为数据的滚轮适配器。
 * @param <T> 数组元素的Java类型
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter implements
		WheelViewAdapter {

	// items
	private T items[];

	/**
	 * 构造数组滚轮适配器
	 * @param context 上下文
	 * @param items 要显示的项目
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);

		// Items
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {

		// Out-of-range indices give null; a null element within range throws at toString.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// CharSequence elements are returned as they are, so styled text keeps its spans.
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;

	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
