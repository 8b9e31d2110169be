package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.bean.Card;

import java.util.List;

/**
 * 报修卡列表适配器
 */
public class CardAdapter extends BaseAdapter {
	private Context context;
	private List<Card> list;

	public CardAdapter(Context context, List<Card> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false);
		}
		Card card = list.get(position);
		((TextView) convertView.findViewById(R.id.product_name_txt)).setText(card.getName());
		((TextView) convertView.findViewById(R.id.produce_xing_txt)).setText(card.getProductType());
		((TextView) convertView.findViewById(R.id.activity_date_txt)).setText(card.getBuyDate());
		return convertView;
	}
}
