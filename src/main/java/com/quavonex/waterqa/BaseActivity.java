/*
 * Base of all screens. It sets mContext, gives a short toast helper, and offers exit for the
 * double-back-to-quit rule. Whenever the content view has a radio_group, it also wires the bottom
 * navigation. tabOf marks the current screen's button, and a tap on another button starts that
 * root screen through screenOf, reordering an existing instance to the front.
 */
package com.quavonex.waterqa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quavonex.waterqa.activity.DeviceActivity;
import com.quavonex.waterqa.activity.IndexActivity;
import com.quavonex.waterqa.activity.MyActivity;
import com.quavonex.waterqa.activity.SKPClassifyActivity;

/**
 * 所有页面的基类：mContext、showToast、根页面的"再按一次退出"，以及四个根页面共用的底部导航栏。
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	/**
	 * 0 until the first back press, so that first press is always more than two seconds after it
	 * and shows the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		if (radioGroup == null) {
			return;
		}
		// Any screen that is not one of the three listed tabs maps to the index button.
		final int current = tabOf(getClass());
		((RadioButton) findViewById(current)).setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// -1 means the group's selection was cleared.
				if (checkedId == current || checkedId == -1) {
					return;
				}
				Intent intent = new Intent(mContext, screenOf(checkedId));
				// REORDER_TO_FRONT brings an existing instance of that root screen forward instead
				// of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				// 回到本页时底部栏仍选中本页
				((RadioButton) findViewById(current)).setChecked(true);
			}
		});
	}

	/**
	 * Maps a screen class to its tab button id; screenOf below is the reverse mapping.
	 */
	private static int tabOf(Class<?> screen) {
		if (screen == SKPClassifyActivity.class) {
			return R.id.skp;
		} else if (screen == DeviceActivity.class) {
			return R.id.device;
		} else if (screen == MyActivity.class) {
			return R.id.my;
		}
		return R.id.index;
	}

	private static Class<?> screenOf(int tabId) {
		if (tabId == R.id.skp) {
			return SKPClassifyActivity.class;
		} else if (tabId == R.id.device) {
			return DeviceActivity.class;
		} else if (tabId == R.id.my) {
			return MyActivity.class;
		}
		return IndexActivity.class;
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 根页面的返回键：两秒内按两次退出应用，其他按键交给系统处理。
	 */
	public boolean exit(int keyCode, KeyEvent event) {
		// Example: a press at 10000ms shows the hint and stores the time; a second press at
		// 11500ms is within 2000ms and finishes every activity of this task's affinity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finishAffinity();
			}
			return true;
		}
		// Other keys go to Activity.onKeyDown, so a subclass can return this method's result from
		// its own onKeyDown.
		return super.onKeyDown(keyCode, event);
	}
}
