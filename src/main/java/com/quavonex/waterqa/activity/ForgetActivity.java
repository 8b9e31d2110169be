/*
 * Lets a user reset a password using an SMS code. A watcher on the phone field keeps `phone` in
 * step with the field, and it enables the get-code view only when the text is 11 characters long.
 * Tapping get-code posts a send-code request. On a status 0 reply, `count()` starts a 60-second
 * countdown: a Timer thread posts each tick to `handler`, which updates the views. Submit runs
 * `verify()`, MD5-hashes both passwords and posts them with the code. A status 0 reply closes the
 * screen.
 */
package com.quavonex.waterqa.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.util.MD5Util;
import com.quavonex.waterqa.util.StringUtils;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.phone_edt)
	EditText phoneEdt;
	
	@ViewInject(R.id.password_edt)
	EditText passwordEdt;
	
	@ViewInject(R.id.password_edt1)
	EditText passwordEdt1;
	
	@ViewInject(R.id.valida_edt)
	EditText validaEdt;
	
	@ViewInject(R.id.get_vadali_txt)
	TextView getCodeTxt;
	
	@ViewInject(R.id.submit_btn)
	Button submitBtn;
	
	@ViewInject(R.id.get_vadali_txt1)
	TextView countTxt;
	
	private String phone;
	private String password;
	private String password1;
	private String code;
	
	private Timer timer;
	
	/**
	 * `msg.what` holds the seconds left. While it is positive, the counter text shows it. At 0 the
	 * counter is hidden, the get-code view comes back and the timer is cancelled. For example, the
	 * first tick carries 60 and the 61st carries 0.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what > 0){
				countTxt.setText(msg.what+"秒后重发");
			}else{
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
		setContentView(R.layout.activity_forget);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		getCodeTxt.setOnClickListener(this);
    	submitBtn.setOnClickListener(this);
		phoneEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than `s`, so `phone` always matches what the field
				// shows.
				phone = phoneEdt.getText().toString();
				if(phone.length()==11){
					getCodeTxt.setEnabled(true);
				}else{
					getCodeTxt.setEnabled(false);
					// On any length other than 11, text containing "+86" loses its first three
					// characters. `setText` fires this watcher again on the shortened value. For
					// example, "+86" plus 11 digits (14 characters) becomes 11 digits, which
					// enables the button.
					if(phone.contains("+86")){
						phone = phone.substring(3);
						phoneEdt.setText(phone);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	
	private void submit(){
		if(verify()){
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("recTel", phone);
			// Only the MD5 hashes of both passwords go into the request map.
			requestMap.put("pwd", MD5Util.getMD5(password));
			requestMap.put("rePwd", MD5Util.getMD5(password1));
			requestMap.put("code", code);
			HttpUtil.post(mContext, ActionURL.FINADPWD, requestMap,
        			new FindPasswordHandler(),"请等待");
		}
	}
	
	/**
	 * The password and code fields are trimmed, but `phone` is used as the watcher stored it.
	 * Checks run in a fixed order, and the first failure shows its one message and returns false.
	 * The length of 6 or more is checked on `password` only; the equality check then makes
	 * `password1` the same.
	 */
	private boolean verify() {
		boolean valid = false;
		password = passwordEdt.getText().toString().trim();
		password1 = passwordEdt1.getText().toString().trim();
		code = validaEdt.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password1)) {
			Toast.makeText(mContext, "重复密码不能为空", Toast.LENGTH_LONG).show();
		} else if (password.length() < 6) {
			Toast.makeText(mContext, "密码长度必须大于等于6位", Toast.LENGTH_LONG).show();
		} else if (!password.equals(password1)) {
			showToast("新密码和重复密码不一致");
		}else {
			valid = true;
		}
		return valid;
	}

	private class FindPasswordHandler extends HttpResponseHandler {

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			// Status 0 shows a success toast and finishes the activity. Any other status shows the
			// server's `errMsg`, or a fixed fallback when it is empty.
			switch (status) {
			case 0:
				Toast.makeText(mContext, "忘记密码成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				if(TextUtils.isEmpty(errMsg)){
					errMsg = "忘记密码成不成功";
				}
				Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Shows a toast only when `HttpUtil` has not already shown one for this error, so the
			// user never sees two.
			if (!HttpUtil.hasShowErrorToast(error)) {
				Toast.makeText(mContext, "找回密码失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void getCode(){
		if(StringUtils.isMobile(phone) && !TextUtils.isEmpty(phone)){
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("recTel", phone);
			requestMap.put("type", 2);
			//设备标示
        	TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
        	String uuid = TelephonyMgr.getDeviceId();
        	// A null or blank device id is replaced by a fixed value, so `deviceNumber` is always
        	// sent.
        	if(uuid == null || TextUtils.isEmpty(uuid.trim())){
        		uuid = "000000000000000";
        	}
        	requestMap.put("deviceNumber", uuid);
    		HttpUtil.post(this, ActionURL.SENDCODE, requestMap, new SendPhoneHandler(),"正在发送");
		}else{
			showToast("手机号码输入错误");
		}
	}
	
	private class SendPhoneHandler extends HttpResponseHandler {

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				// The countdown starts only after the server has accepted the send.
				showToast("已发送");
				count();
				break;
			default:
				if(TextUtils.isEmpty(errMsg)){
					errMsg = "发送短信失败";
				}
				showToast(errMsg);
				break;
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			if (!HttpUtil.hasShowErrorToast(error)) {
				Toast.makeText(mContext, "发送失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void count(){
		countTxt.setVisibility(View.VISIBLE);
		getCodeTxt.setVisibility(View.GONE);
		// Each call stores a new Timer in `timer`. Both the handler and `onDestroy` cancel
		// whichever one was stored last.
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			// The task runs on the Timer thread, so each value reaches the views through
			// `handler`. The zero delay sends 60 at once, then one lower value every 1000 ms.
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
		// `timer` stays null until a code has been sent.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	@Override
	public void onClick(View v) {
		// This single listener serves both views registered in `initView`.
		switch (v.getId()) {
		case R.id.submit_btn:
			submit();
			break;
		case R.id.get_vadali_txt:
			getCode();
			break;
		}
	}
	
	
}
