package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.bean.SKPClass;

import java.util.List;

/**
 * 科普分类列表（也用于详情页的推荐文章）
 */
public class SKPClassAdapter extends BaseAdapter {
	private Context context;
	private List<SKPClass> list;

	public SKPClassAdapter(Context context, List<SKPClass> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.skp_classify_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name_txt)).setText(list.get(position).getName());
		return convertView;
	}
}
