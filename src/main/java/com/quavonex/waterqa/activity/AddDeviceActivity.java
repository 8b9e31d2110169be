/*
 * Adds a kettle to the user's account. The SSID field is prefilled from the current Wi-Fi
 * connection. Pressing the button disables it, signs in anonymously if there is no user yet, then
 * starts AirLink onboarding through GizWifiSDK. When the device has joined the network,
 * DeviceController activates it on the server and uploads its location. A successful activation
 * closes the screen, and each failure goes through fail, which enables the button again.
 */
package com.quavonex.waterqa.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.logic.controller.DeviceController;
import app.logic.controller.UserController;
import app.utils.common.Listener;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加水壶：输入Wi-Fi名称和密码 -> 设备配网 -> 服务器激活并上传位置 -> 提示结果
 */
public class AddDeviceActivity extends BaseActivity {
	@ViewInject(R.id.xb_add_device_wifi_ssid_tv)
	EditText ssidEdt;
	@ViewInject(R.id.xb_add_device_wifi_psw_et)
	EditText pswEdt;
	@ViewInject(R.id.xb_add_device_step_btn)
	Button stepBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_add_device_step);
		// Must follow setContentView so the annotated views exist when they are injected.
		ViewUtils.inject(this);
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		// Android reports the SSID in double quotes, for example "\"HomeNet\"", and reports
		// "<unknown ssid>" when it cannot read it; the second case leaves the field empty.
		if (info != null && info.getSSID() != null && !info.getSSID().contains("unknown ssid")) {
			ssidEdt.setText(info.getSSID().replaceAll("\"", ""));
		}
	}

	@OnClick(R.id.xb_add_device_step_btn)
	public void stepBtnOnClick(View v) {
		// Disabled until success or fail, so repeated taps cannot start a second onboarding.
		stepBtn.setEnabled(false);
		stepBtn.setText("正在连接设备...");
		// 激活需要机智云用户，未登录时先匿名登录
		if (TextUtils.isEmpty(UserController.getUserID())) {
			UserController.anonymousLogin(new Listener<Boolean, String>() {
				@Override
				public void onCallBack(Boolean ok, String msg) {
					if (ok) {
						onboarding();
					} else {
						fail("登录失败：" + msg);
					}
				}
			});
		} else {
			onboarding();
		}
	}

	private void onboarding() {
		// The SDK holds one listener at a time, so this replaces any listener another screen set,
		// such as HomeActivity's.
		GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
			@Override
			public void didSetDeviceOnboarding(GizWifiErrorCode result, final String mac, String did, String productKey) {
				if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
					fail("设备配网失败：" + result.name());
					return;
				}
				// Activation and the location upload start together; only activation decides the
				// outcome, and the upload result is ignored through its null listener.
				DeviceController.deviceActivate(mContext, mac, new Listener<Boolean, String>() {
					@Override
					public void onCallBack(Boolean ok, String msg) {
						if (ok) {
							showToast("添加设备成功");
							finish();
						} else {
							fail("设备激活失败：" + (msg == null ? "请检查您的网络是否正常" : msg)); // 无应答时没有消息
						}
					}
				});
				DeviceController.uploadDeviceLocation(mContext, mac, did, null);
			}
		});
		// Only the ESP Wi-Fi module type is tried during onboarding.
		List<GizWifiGAgentType> types = new ArrayList<GizWifiGAgentType>();
		types.add(GizWifiGAgentType.GizGAgentESP);
		// The SSID is trimmed but the password is not, so spaces stay part of it. The null is the
		// soft-AP SSID prefix and 60 is the timeout in seconds.
		GizWifiSDK.sharedInstance().setDeviceOnboarding(ssidEdt.getText().toString().trim(),
				pswEdt.getText().toString(), GizWifiConfigureMode.GizWifiAirLink, null, 60, types);
	}

	private void fail(String msg) {
		showToast(msg);
		stepBtn.setEnabled(true);
		// Restores the button's original text so the user can try again.
		stepBtn.setText("下一步");
	}
}
