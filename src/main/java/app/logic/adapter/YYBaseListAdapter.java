/*
 * Base list adapter that keeps one list of items. It serves count, item and position-based ids
 * from that list and sends every getView to the subclass's createView.
 */
package app.logic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类只实现 createView
 */
public abstract class YYBaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> datas = new ArrayList<T>();

	public YYBaseListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 直接使用传入的列表（不复制）
	 */
	public void setDatas(List<T> list) {
		// Null becomes a fresh empty list. Otherwise the caller's list is shared, so changing it
		// later also changes what the adapter shows.
		datas = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void removeItemAt(int position) {
		// Removes the item from the shared list itself, which the caller who passed it to setDatas
		// will also see.
		datas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	/**
	 * id 就是位置
	 */
	@Override
	public long getItemId(int position) {
		// Because ids are positions, an id no longer points to the same item once removeItemAt
		// shifts the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}

	public abstract View createView(int position, View convertView, ViewGroup parent);
}
