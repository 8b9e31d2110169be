/*
 * Settings screen with three actions. Changing the password opens UpdatePassActivity for a result.
 * Feedback opens FeedbackActivity. Quitting clears the stored user data through CommonUtil. Both
 * the quit action and a RESULT_OK from the password screen finish with result code 1.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.util.CommonUtil;

/**
 * 设置：修改密码、意见反馈、退出登录。退出或改过密码后返回 1，我的页面据此打开登录。
 */
public class SetAcitivity extends BaseActivity {

	/**
	 * Request code that identifies the password screen's result in onActivityResult.
	 */
	private static final int UPDATE_PASS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.text1)
	public void updatePassOnClick(View v) {
		startActivityForResult(new Intent(this, UpdatePassActivity.class), UPDATE_PASS);
	}

	@OnClick(R.id.text2)
	public void feedbackOnClick(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	@OnClick(R.id.quit)
	public void quitOnClick(View v) {
		CommonUtil.clearUserData(mContext);
		// 1 equals RESULT_FIRST_USER and is not RESULT_OK (-1), so the caller must check for 1
		// itself.
		setResult(1);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 密码已修改，用户已清除
		if (requestCode == UPDATE_PASS && resultCode == RESULT_OK) {
			// Passes the same result 1 as the quit action on to the caller.
			setResult(1);
			finish();
		}
	}
}
