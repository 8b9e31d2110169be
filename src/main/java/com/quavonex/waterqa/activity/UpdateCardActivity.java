/*
 * Loads one stored card record by the "id" intent extra with a GET to ActionURL.BAOXIUDETAIL and
 * copies its fields into read-only text views. DetailHandler parses the "result" member into a
 * Card and fills each view from the matching getter, or shows the server's errMsg when status is
 * non-zero.
 */
package com.quavonex.waterqa.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.Card;
import com.quavonex.waterqa.util.JsonUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateCardActivity extends BaseActivity  {
	@ViewInject(R.id.product_name_txt)
	TextView productNameTxt;
	@ViewInject(R.id.product_num_txt)
	TextView productNumTxt;
	@ViewInject(R.id.produce_xing_txt)
	TextView productXingTxt;
	@ViewInject(R.id.activity_date_txt)
	TextView activityDateTxt;
	@ViewInject(R.id.bao_txt)
	TextView baoTxt;
	@ViewInject(R.id.name_edt)
	TextView nameEdt;
	@ViewInject(R.id.phone_edt)
	TextView phoneEdt;
	@ViewInject(R.id.address_txt)
	TextView addressTxt;
	@ViewInject(R.id.remark_edt)
	TextView remarkEdt;
	/**
	 * Record id from the intent; defaults to 0 when the extra is missing.
	 */
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_card);
		ViewUtils.inject(this);
		id = getIntent().getIntExtra("id", 0);
		load();
	}

	private void load() {
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("id", id);

		HttpUtil.get(mContext, ActionURL.BAOXIUDETAIL, requestMap, new DetailHandler(),
				"获取中...");
	}

	private class DetailHandler extends HttpResponseHandler {
		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			if (status == 0) {
				// optString returns the result member as a string, or an empty string when it is
				// absent, and the null check below guards against fromJson returning nothing.
				Card crad =JsonUtil.fromJson(object.optString("result"), Card.class);
				if (crad != null) {
					productNameTxt.setText(crad.getName());
					productXingTxt.setText(crad.getProductType());
					productNumTxt.setText(crad.getProductCode());
					activityDateTxt.setText(crad.getBuyDate());
					baoTxt.setText(crad.getWarrantyPeriod());
					nameEdt.setText(crad.getUserName());
					phoneEdt.setText(crad.getWarrantyPhone());
					addressTxt.setText(crad.getDetailedAddress());
					remarkEdt.setText(crad.getRemark());

				}
			} else {
				showToast(errMsg);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// The toast is shown after the superclass handling regardless of what super did.
			super.onFailure(error);
			showToast("获取失败");
		}
	}
}
