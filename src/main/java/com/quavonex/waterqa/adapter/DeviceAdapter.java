package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavonex.waterqa.R;

import java.util.List;

/**
 * 设备页的入口行（每项一行"我的水壶"）
 */
public class DeviceAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public DeviceAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.device_item, parent, false);
		}
		return convertView;
	}
}
