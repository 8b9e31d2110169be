/*
 * Shows one knowledge article and its recommended items. The article id comes from the "IDD"
 * intent extra and is posted to ActionURL.SKPDETAIL. SKPDetailHandler parses "scientificKnowledge"
 * into skp and "recommendList" into skpList, then calls setDate to fill the views. Tapping a
 * recommendation replaces this screen with a new SKPDetailActivity for that item. The share button
 * works only after the article has loaded.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.adapter.SKPClassAdapter;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.SKP;
import com.quavonex.waterqa.bean.SKPClass;
import com.quavonex.waterqa.util.JsonUtil;
import com.quavonex.waterqa.util.ShareSDKUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKPDetailActivity extends BaseActivity {
	SKPClassAdapter adapter;
	@ViewInject(R.id.name_txt)
	TextView nameTxt;
	@ViewInject(R.id.list)
	ListView listView;
	@ViewInject(R.id.img)
	ImageView img;
	@ViewInject(R.id.content_txt)
	TextView contentTxt;
	private SKP skp;
	private List<SKPClass> skpList;
	/**
	 * Article id from the intent, reused when building the share link.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skp_detail);
		ViewUtils.inject(this);
		initView();
	}

	@OnClick(R.id.share_btn) 
	public void shareBtnOnClick(View v){
		// skp stays null until the detail response arrives, so taps before then do nothing.
		if(skp != null){
			ShareSDKUtil share = new ShareSDKUtil(mContext);
			share.showShare(ActionURL.URL+"scientificKnowledge/wap/scientificKnowledge.do?id="+id, skp.getContent(), skp.getTitle());
		}
	}

	private void initView() {
		// When the extra is missing the request is sent with id 0.
		id = getIntent().getIntExtra("IDD", 0);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		HttpUtil.post(mContext, ActionURL.SKPDETAIL, map, new SKPDetailHandler(),"获取数据...");
	}

	public void setDate() {
		nameTxt.setText(skp.getTitle());
		contentTxt.setText(skp.getContent());
		// getImg holds a path that is appended to the base URL, and the default drawable is shown
		// while the image loads and if it fails.
		Picasso.with(mContext).load(ActionURL.URL+skp.getImg()).error(R.drawable.default_default)
		.placeholder(R.drawable.default_default).into(img);
		// With no recommendations, neither an adapter nor a click listener is installed.
		if (skpList != null && skpList.size() > 0) {
			if (adapter == null) {
				adapter = new SKPClassAdapter(mContext, skpList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position is used as the index directly, because this list adds no header
					// views.
					SKPClass ss = skpList.get(position);
					startActivity(
							new Intent(mContext, SKPDetailActivity.class).putExtra("IDD", ss.getId()));
					// Finishing here keeps successive detail screens from piling up on the back
					// stack.
					finish();
				}
			});
		}
	}

	private class SKPDetailHandler extends HttpResponseHandler {
		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			if (status == 0) {
				JSONObject result = object.optJSONObject("result");
				JSONObject obj = result.getJSONObject("scientificKnowledge");
				
				skp = JsonUtil.fromJson(obj.toString(), SKP.class);
				JSONArray array = result.getJSONArray("recommendList");
				skpList = new ArrayList<SKPClass>();
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						String string = array.get(i).toString();
						// This local skp shadows the field holding the article.
						SKPClass skp = JsonUtil.fromJson(string, SKPClass.class);
						JSONObject js = new JSONObject(string);
						// The item's name is taken from its "title" key; getString throws if that
						// key is absent, which stops the loop and skips setDate.
						skp.setName(js.getString("title"));
						skpList.add(skp);
					}
				}
				setDate();

			} else {
				showToast(errMsg);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			if (!HttpUtil.hasShowErrorToast(error)) {
				showToast("获取数据失败");
			}
		}
	}
}
