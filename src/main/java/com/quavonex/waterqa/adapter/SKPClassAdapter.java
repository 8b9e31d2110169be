package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.logic.adapter.YYBaseListAdapter;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.bean.SKPClass;

import java.util.List;

/**
 * 科普分类列表（也用于详情页的推荐文章）
 */
public class SKPClassAdapter extends YYBaseListAdapter<SKPClass> {
	public SKPClassAdapter(Context context, List<SKPClass> list) {
		super(context);
		setDatas(list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.skp_classify_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name_txt)).setText(getItem(position).getName());
		return convertView;
	}
}
