package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.SKP;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 科普文章列表：图片、标题、内容摘要
 */
public class SKPAdapter extends BaseAdapter {
	private Context context;
	private List<SKP> list;

	public SKPAdapter(Context context, List<SKP> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.skp_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SKP skp = list.get(position);
		holder.nameTxt.setText(skp.getTitle());
		holder.contentTxt.setText(skp.getContent());
		Picasso.with(context).load(ActionURL.URL + skp.getImg()).error(R.drawable.default_default)
				.placeholder(R.drawable.default_default).into(holder.img);
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView nameTxt;
		TextView contentTxt;
	}
}
