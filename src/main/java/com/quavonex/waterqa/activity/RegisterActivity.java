/*
 * Drives a phone-number sign-up screen: the user picks and crops an avatar, requests an SMS code,
 * fills in the code, a password and an optional invitation code, then submits. Form values are
 * cached in fields. The text watcher sets phone, the crop callback sets imageUrl, and verify sets
 * code and password, and submit reads all of them when it builds the request. A confirmed code
 * send starts a Timer whose ticks post to the main-thread Handler, which updates the countdown
 * label and brings back the resend link at zero. Both network calls go through HttpUtil.post with
 * private handlers that treat a status of 0 as success.
 */
package com.quavonex.waterqa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.util.ImageCropSelector;
import com.quavonex.waterqa.util.MD5Util;
import com.quavonex.waterqa.util.StringUtils;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.phone_edt)
	EditText phoneEdt;
	@ViewInject(R.id.valida_edt)
	EditText validaEdt;
	@ViewInject(R.id.password_edt)
	EditText passwordEdt;
	@ViewInject(R.id.yaoqing_edt)
	EditText yaoqingEdt;
	@ViewInject(R.id.submit_btn)
	Button submitBtn;
	@ViewInject(R.id.get_vadali_txt)
	TextView getCodeTxt;
	@ViewInject(R.id.addPic_fra)
	FrameLayout addPicFra;
	
	/**
	 * Updated on every text change rather than at submit time; verify only checks that it is
	 * non-empty.
	 */
	private String phone;
	private String code;
	private String password;
	/**
	 * Relative path set by the crop callback in addPic; verify refuses to submit while it is
	 * empty, so an avatar is required.
	 */
	private String imageUrl;
	
	@ViewInject(R.id.get_vadali_txt1)
	TextView countTxt;
	/**
	 * Each call to count creates a new Timer here; it is cancelled by the handler at zero and in
	 * onDestroy.
	 */
	private Timer timer;
	
	@ViewInject(R.id.xuan_cb)
	CheckBox xuanCb;
	
	@ViewInject(R.id.tou_img)
	ImageView touImg;
	private ImageCropSelector imageCropSelector;
	
	/**
	 * Receives the seconds left as msg.what from the TimerTask thread, so the view updates run on
	 * the thread that created this Handler. Ticks carry 60, 59 and so on down to 1 and show the
	 * countdown; the 61st tick carries 0, which hides the label, shows the resend link and cancels
	 * the timer.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				countTxt.setText(msg.what + "秒后重发");
			} else {
				countTxt.setVisibility(View.GONE);
				getCodeTxt.setText("重新获取");
				getCodeTxt.setVisibility(View.VISIBLE);
				timer.cancel();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView() {
		getCodeTxt.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		addPicFra.setOnClickListener(this);
		// Enables the get-code link only when the text is exactly 11 characters. Otherwise, text
		// containing +86 loses its first three characters, and setText re-enters this watcher.
		// Example: +86 followed by 11 digits is 14 characters, becomes 11, and the re-entered call
		// enables the link.
		phoneEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phone = phoneEdt.getText().toString();
				if (phone.length() == 11) {
					getCodeTxt.setEnabled(true);
				} else {
					getCodeTxt.setEnabled(false);
					if (phone.contains("+86")) {
						phone = phone.substring(3);
						phoneEdt.setText(phone);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Runs only after verify passes. The password is sent as the MD5Util hash, and the invitation
	 * code is read straight from its field and may be empty.
	 */
	private void submit() {
		if (verify()) {
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("userName", phone);
			requestMap.put("password", MD5Util.getMD5(password));
			requestMap.put("code", code);
			requestMap.put("logo", imageUrl);
			requestMap.put("invitationCode", yaoqingEdt.getText().toString().trim());
			HttpUtil.post(mContext, ActionURL.REGISTER, requestMap,
					new RegisterHandler(), "注册中");
		}
	}

	/**
	 * Refreshes code and password from their fields, then checks in a fixed order: avatar, phone,
	 * code, password present, password at least 6 characters. A toast is shown for the first
	 * failure only. Example: a 5-character password with everything else filled fails only the
	 * last check.
	 */
	private boolean verify() {
		password = passwordEdt.getText().toString().trim();
		code = validaEdt.getText().toString().trim();
		if (TextUtils.isEmpty(imageUrl)) {
			Toast.makeText(mContext, "请上传头像", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (password.length() < 6) {
			Toast.makeText(mContext, "密码长度必须大于等于6位", Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * On status 0, shows success and finishes the activity; any other status shows the server's
	 * errMsg, or a generic message when errMsg is empty.
	 */
	private class RegisterHandler extends HttpResponseHandler {

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				if (TextUtils.isEmpty(errMsg))
					errMsg = "注册不成功";
				Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Skips the generic toast when HttpUtil reports it already showed one for this error.
			if (!HttpUtil.hasShowErrorToast(error)) {
				Toast.makeText(mContext, "注册失败", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Only a status-0 reply starts the countdown, so a rejected send leaves the get-code link
	 * usable.
	 */
	private class SendPhoneHandler extends HttpResponseHandler {

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				showToast("已发送");
				count();
				break;
			default:
				if (TextUtils.isEmpty(errMsg))
					errMsg = "发送短信失败";
				showToast(errMsg);
				break;
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			if (!HttpUtil.hasShowErrorToast(error))
				Toast.makeText(mContext, "发送失败", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Sends only when StringUtils.isMobile accepts the cached phone. The request carries the
	 * number, type 1 and the device id read from TelephonyManager.
	 */
	private void getCode() {
		if (StringUtils.isMobile(phone) && !TextUtils.isEmpty(phone)) {
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("recTel", phone);
			requestMap.put("type", 1);
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
			String imei = tm.getDeviceId();
			if (imei == null || TextUtils.isEmpty(imei.trim())) {
				imei = "000000000000000";
			}
			requestMap.put("deviceNumber", imei);
			HttpUtil.post(this, ActionURL.SENDCODE, requestMap, new SendPhoneHandler(), "正在发送");
			
		} else {
			showToast("手机号码输入错误");
		}
	}
	
	/**
	 * 验证码60秒倒计时
	 * */
	public void count() {
		// Swaps the resend link for the countdown label. The new Timer ticks at once and then
		// every 1000 ms, and the task's counter starts at 60 and drops by one per tick.
		countTxt.setVisibility(View.VISIBLE);
		getCodeTxt.setVisibility(View.GONE);
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			int i = 60;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so no further ticks reach the handler after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submit();
			break;
		case R.id.get_vadali_txt:
			getCode();
			break;
		case R.id.addPic_fra:
			addPic();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A new ImageCropSelector is made on each tap and kept in the field so onActivityResult can
	 * forward results to it. Its callback shows the decoded file and stores the relative path that
	 * submit sends as logo.
	 */
	private void addPic() {
		imageCropSelector = new ImageCropSelector(this, new ImageCropSelector.Callback() {
			@Override
			public void setImageFile(File file, String relativePath) {
				touImg.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
				imageUrl = relativePath;
			}
		});
		imageCropSelector.imageChooseItem(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null until the avatar frame is first tapped; results that arrive before then are
		// ignored.
		if (imageCropSelector != null) {
			imageCropSelector.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
