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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.index_view_water_gv, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IndexWaterSamples samples = getItem(position);
		holder.nameTxt.setText(samples.getName());
		holder.contentTxt.setText("TDS " + samples.getTds());
		Picasso.with(mContext).load(ActionURL.URL + samples.getImg()).error(R.drawable.default_default)
				.placeholder(R.drawable.default_default).into(holder.img);
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView nameTxt;
		TextView contentTxt;
	}
}
