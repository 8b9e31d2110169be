package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.logic.adapter.YYBaseListAdapter;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.SKP;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 科普文章列表：图片、标题、内容摘要
 */
public class SKPAdapter extends YYBaseListAdapter<SKP> {
	public SKPAdapter(Context context, List<SKP> list) {
		super(context);
		setDatas(list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.skp_item, parent, false);
		}
		SKP skp = getItem(position);
		((TextView) convertView.findViewById(R.id.name_txt)).setText(skp.getTitle());
		((TextView) convertView.findViewById(R.id.content_txt)).setText(skp.getContent());
		Picasso.with(mContext).load(ActionURL.URL + skp.getImg()).error(R.drawable.default_default)
				.placeholder(R.drawable.default_default).into((ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}
}
