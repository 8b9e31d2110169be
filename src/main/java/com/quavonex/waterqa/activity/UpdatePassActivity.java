/*
 * Changes the logged-in user's password. verification reads and trims the three fields and returns
 * either the first failing rule's message or a single space meaning "valid". submitBtnOnClick runs
 * it and either shows the message or posts the user id with both passwords passed through
 * MD5Util.getMD5 to ActionURL.UPDATEPASS. On status 0, UpdatePasswordHandler clears stored user
 * data, returns RESULT_OK and closes.
 */
package com.quavonex.waterqa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.CommonUtil;
import com.quavonex.waterqa.util.MD5Util;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdatePassActivity extends BaseActivity {
	@ViewInject(R.id.password_edt)
	EditText passwordEdt;
	@ViewInject(R.id.password_edt1)
	EditText passwordEdt1;
	@ViewInject(R.id.password_edt2)
	EditText passwordEdt2;
	/**
	 * Filled by verification and read by submitBtnOnClick, so verification must run first.
	 */
	private String oldpwd;
	private String newpwd;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass);
		ViewUtils.inject(this);
		// The user is read once at creation; its id is sent with the request.
		user = MyApplication.getInstance().getLoginUser();
	}

	/**
	 * Checks run in order and the first failure wins: a new password "abc" with a matching repeat
	 * returns the length message before the equality checks are reached.
	 */
	public String verification() {
		oldpwd = passwordEdt.getText().toString().trim();
		newpwd = passwordEdt1.getText().toString().trim();
		String repeat = passwordEdt2.getText().toString().trim();
		if (TextUtils.isEmpty(oldpwd)) {
			return "旧密码不能为空";
		} else if (TextUtils.isEmpty(newpwd)) {
			return "新密码不能为空";
		} else if (TextUtils.isEmpty(repeat)) {
			return "重复密码不能为空";
		} else if (newpwd.length() < 6) {
			return "新密码长度必须大于等于6位";
		} else if (oldpwd.equals(newpwd)) {
			return "旧密码和新密码不能一致";
		} else if (!newpwd.equals(repeat)) {
			return "新密码和重复密码不一致";
		}
		// A single space is the success sentinel that submitBtnOnClick compares against.
		return " ";
	}
	
	@OnClick(R.id.submit_btn)
	public void submitBtnOnClick(View v) {
		String str=verification();
		if(" ".equals(str)){
			HashMap<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("userId", user.getId());
			// Only the digests leave the device; the plain text stays in the fields.
			requestMap.put("oldPwd", MD5Util.getMD5(oldpwd));
			requestMap.put("newPwd", MD5Util.getMD5(newpwd));
			
			HttpUtil.post(mContext, ActionURL.UPDATEPASS, requestMap, new UpdatePasswordHandler(), "修改中...");
		}else{
			Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
		}
	}

	private class UpdatePasswordHandler extends HttpResponseHandler {
		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errmsg = object.optString("errMsg");
			switch (status) {
			case 0:
				// 清理注册用户数据
				CommonUtil.clearUserData(mContext);
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
				// RESULT_OK tells the calling screen that the change succeeded.
				setResult(RESULT_OK);
				finish();	  
				break;
			default:
				Toast.makeText(mContext, errmsg, Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onFailure(Throwable error) {

			// A toast is shown only when HttpUtil has not already shown one for this error.
			if (!HttpUtil.hasShowErrorToast(error)) {
				Toast.makeText(mContext, "修改密码失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
