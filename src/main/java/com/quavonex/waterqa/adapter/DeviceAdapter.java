package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.logic.adapter.YYBaseListAdapter;

import com.quavonex.waterqa.R;

import java.util.List;

/**
 * 设备页的入口行（每项一行"我的水壶"）
 */
public class DeviceAdapter extends YYBaseListAdapter<String> {
	public DeviceAdapter(Context context, List<String> list) {
		super(context);
		setDatas(list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_item, parent, false);
		}
		return convertView;
	}
}
