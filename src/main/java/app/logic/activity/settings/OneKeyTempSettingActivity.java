/*
 * Offers a wheel of whole-number temperatures from 40 to 60 and hands the picked value back to the
 * calling Activity as the result. The view is built once in onCreate, and onClick then either
 * returns the selection with RESULT_OK or simply closes.
 */
package app.logic.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.view.WheelView;

import com.quavonex.waterqa.R;

import java.util.ArrayList;

import org.ql.activity.customtitle.ActActivity;

/**
 * 用户自定义一键保温温度设置Activity
 */
public class OneKeyTempSettingActivity extends ActActivity implements View.OnClickListener {

	private WheelView tempWv;
	private Button okBtn, cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_view_keep_warm_one_key_temp);
		initView();
	}

	private void initView() {
		tempWv = (WheelView) findViewById(R.id.xb_keep_warm_settings_wheelview);
		okBtn = (Button) findViewById(R.id.xb_keep_warm_settings_okbtn);
		cancelBtn = (Button) findViewById(R.id.xb_keep_warm_settings_cancelbtn);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		// 一键保温可自定义温度的范围为40°C~60°C
		ArrayList<String> items = new ArrayList<String>();
		// The upper bound 61 is exclusive, so the list holds the 21 strings "40" through "60".
		for (int i = 40; i < 61; i++) {
			items.add(new StringBuilder().append(i).toString());
		}

		tempWv.setSelectorImage(R.drawable.xb_selected_bg);
		// An offset of 2 is passed to the wheel before its items are set.
		tempWv.setOffset(2);
		tempWv.setItems(items);
		// 21 / 2 = 10, and index 10 holds "50", so the wheel opens on the middle value.
		tempWv.setSeletion(items.size() / 2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_keep_warm_settings_okbtn:
			// 将wheelview选中的值，传给上级Activity
			Intent intent = new Intent();
			// The extra key is spelled "Temperture" and the value is the selected item's string,
			// so the caller must read it with that exact key.
			intent.putExtra("Temperture", tempWv.getSeletedItem());
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.xb_keep_warm_settings_cancelbtn:
			// Finishing without setResult leaves the caller with Android's default
			// RESULT_CANCELED.
			this.finish();
			break;
		default:
			break;
		}
	}
}
