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
import com.quavonex.waterqa.bean.IndexWaterSamples;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页水质样本格子：图片、名称、TDS值
 */
public class IndexWaterSamplesAdapter extends YYBaseListAdapter<IndexWaterSamples> {
	public IndexWaterSamplesAdapter(Context context, List<IndexWaterSamples> list) {
		super(context);
		setDatas(list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.index_view_water_gv, parent, false);
		}
		IndexWaterSamples samples = getItem(position);
		((TextView) convertView.findViewById(R.id.name_txt)).setText(samples.getName());
		((TextView) convertView.findViewById(R.id.content_txt)).setText("TDS " + samples.getTds());
		Picasso.with(mContext).load(ActionURL.URL + samples.getImg()).error(R.drawable.default_default)
				.placeholder(R.drawable.default_default).into((ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}
}
