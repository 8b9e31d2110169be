/*
 * Lists the kettles bound to the current user, each with its name, MAC address and online state.
 * Every onResume runs an anonymous login through UserController. On success the activity registers
 * sdkListener with the shared GizWifiSDK and asks for the bound devices. didDiscovered then hands
 * the device list to mAdapter and shows the count in the bottom bar. Tapping a row subscribes to
 * that device and opens DeviceHome with it as the "DEVICE" extra.
 */
package app.logic.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.logic.adapter.YYBaseListAdapter;
import app.logic.controller.UserController;
import app.logic.view.XBBottomView;
import app.utils.common.Listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.quavonex.waterqa.R;

import java.util.List;

import org.ql.activity.customtitle.ActActivity;
import org.ql.utils.QLToastUtils;

/**
 * The user's kettles: signs in to the device cloud anonymously, lists the bound kettles with their
 * online state, and opens DeviceHome for the tapped one.
 */
public class HomeActivity extends ActActivity implements AdapterView.OnItemClickListener {

    private ListView deviceListView;
    private XBBottomView bottomView;

    /**
     * Registered on GizWifiSDK only after a successful login; any later setListener call by
     * another screen replaces it.
     */
    private GizWifiSDKListener sdkListener = new GizWifiSDKListener() {
        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                // The adapter keeps the SDK's list object as it is and does not copy it.
                mAdapter.setDatas(deviceList);
                // For example, a list of 3 devices shows "共3台设备", and an empty list shows "暂无设备".
                bottomView.tv2.setText(deviceList.isEmpty() ? "暂无设备" : "共" + deviceList.size() + "台设备");
            } else {
                bottomView.tv2.setText("获取设备失败");
                QLToastUtils.showToast(HomeActivity.this, "获取设备失败:" + result.name());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_device_list);
        bottomView = new XBBottomView();
        bottomView.initView(this);
        bottomView.tv1.setText("我的水壶");
        deviceListView = (ListView) findViewById(R.id.xb_home_device_list_view);
        deviceListView.setAdapter(mAdapter);
        deviceListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list and online states refresh when the user comes back
        // from DeviceHome or any other screen.
        loadDevices();
    }

    private void loadDevices() {
        bottomView.tv2.setText("正在登录");
        UserController.anonymousLogin(new Listener<Boolean, String>() {
            @Override
            public void onCallBack(Boolean success, String msg) {
                if (!success) {
                    bottomView.tv2.setText("登录失败");
                    QLToastUtils.showToast(HomeActivity.this, "登录失败:" + msg);
                    return;
                }
                bottomView.tv2.setText("正在获取设备");
                // The listener must be set before getBoundDevices, or the didDiscovered callback
                // for this request would go to whichever listener was set before.
                GizWifiSDK.sharedInstance().setListener(sdkListener);
                // Double quotes are stripped from the stored ID and token before they are sent;
                // PropertySaveHelper.save writes strings as JSON with quotes.
                GizWifiSDK.sharedInstance().getBoundDevices(UserController.getUserID().replaceAll("\"", ""),
                        UserController.getUserToken().replaceAll("\"", ""), null);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GizWifiDevice device = mAdapter.getItem(position);
        // The device object is marked as subscribed before it is put into the Intent for
        // DeviceHome.
        device.setSubscribe(true);
        Intent intent = new Intent(this, DeviceHome.class);
        intent.putExtra("DEVICE", device);
        startActivity(intent);
    }

    /**
     * A device counts as online when it is either online or controlled; any other net status shows
     * as offline.
     */
    private static boolean isOnline(GizWifiDevice device) {
        return device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline
                || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    /**
     * Field initialisers run in declaration order, so mAdapter exists before onCreate attaches it
     * to the list and before sdkListener can call it.
     */
    private YYBaseListAdapter<GizWifiDevice> mAdapter = new YYBaseListAdapter<GizWifiDevice>(this) {

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout; only its texts, colour and icon are set
            // again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.xb_device_list_cell, parent, false);
            }
            TextView nameTv = (TextView) convertView.findViewById(R.id.xb_home_device_name_view);
            TextView statusTv = (TextView) convertView.findViewById(R.id.xb_home_device_connection_status_view);
            GizWifiDevice device = getItem(position);
            String alias = device.getAlias();
            // An empty or null alias falls back to the product name, followed by two spaces and
            // the MAC address.
            nameTv.setText((alias == null || alias.length() == 0 ? device.getProductName() : alias)
                    + "  " + device.getMacAddress());
            if (isOnline(device)) {
                statusTv.setText("在线");
                statusTv.setTextColor(Color.parseColor("#2EA65A"));
                statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_connection_enable, 0, 0, 0);
            } else {
                statusTv.setText("离线");
                statusTv.setTextColor(Color.parseColor("#9A9A9A"));
                statusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xb_connection_disable, 0, 0, 0);
            }
            return convertView;
        }
    };
}
