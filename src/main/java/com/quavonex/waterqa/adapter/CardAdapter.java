package com.quavonex.waterqa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.logic.adapter.YYBaseListAdapter;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.bean.Card;

import java.util.List;

/**
 * 报修卡列表适配器
 */
public class CardAdapter extends YYBaseListAdapter<Card> {
	public CardAdapter(Context context, List<Card> list) {
		super(context);
		setDatas(list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item, parent, false);
		}
		Card card = getItem(position);
		((TextView) convertView.findViewById(R.id.product_name_txt)).setText(card.getName());
		((TextView) convertView.findViewById(R.id.produce_xing_txt)).setText(card.getProductType());
		((TextView) convertView.findViewById(R.id.activity_date_txt)).setText(card.getBuyDate());
		return convertView;
	}
}
