/*
 * Creates or edits a timed order for a device and stores it in a per-device JSON setting list. The
 * intent supplies the device and, when editing, the existing order, whose name, booking time and
 * mode prefill the views. The user picks one of three modes: fast cook (type 0) directly, and keep
 * warm (type 1) or a program (type 2) through a child screen whose result onActivityResult copies
 * into xbInfo; a long press reselects a mode that was filled earlier. OK requires a name, copies
 * the wheel selections into xbInfo and merges it into storage through getOrder before finishing
 * with RESULT_OK.
 */
package app.logic.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.logic.activity.main.dataselect.MenuSettingActivity;
import app.logic.pojo.XBOrderInfo;
import app.logic.pojo.XBSettingInfo;
import app.utils.helpers.PropertySaveHelper;
import app.view.WheelView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavonex.waterqa.R;

import java.util.ArrayList;
import java.util.List;

import org.ql.activity.customtitle.ActActivity;

public class CreatOrderActivity extends ActActivity implements View.OnClickListener, View.OnLongClickListener {

	private EditText nameEditText;
	private TextView fastCookView;
	private TextView keepWarmSettingsView;
	private TextView propgramSettingsView;
	private Button okBtn;
	private Button cancelBtn;
	private WheelView hourWheelView;
	private WheelView miniWheelView;
	
	private GizWifiDevice mDevice;
	/**
	 * The order being built. When editing, onCreate replaces it with the passed order itself, so
	 * xbInfo and xbInitInfo are then the same object.
	 */
	private XBOrderInfo xbInfo = new XBOrderInfo();
	/**
	 * Order passed in for editing, or null when a new order is being created.
	 */
	private XBOrderInfo xbInitInfo;
	
	/**
	 * -1 until a mode is chosen, then 0, 1 or 2, kept in step with xbInfo's order type.
	 */
	private int selectType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_create_order);

		// getOrder uses this device's did as the storage key.
		mDevice = getIntent().getParcelableExtra("DEVICE");
		xbInitInfo = (XBOrderInfo)getIntent().getSerializableExtra("XBOrderInfo");

		nameEditText = (EditText) findViewById(R.id.xb_create_order_name_view);
		fastCookView = (TextView) findViewById(R.id.xb_create_order_fast_cook_view);
		keepWarmSettingsView = (TextView) findViewById(R.id.xb_create_order_keep_warm_settings_view);
		propgramSettingsView = (TextView) findViewById(R.id.xb_create_order_propgram_settings_view);
		okBtn = (Button) findViewById(R.id.xb_create_order_ok_btn);
		cancelBtn = (Button) findViewById(R.id.xb_create_order_cancel_btn);
		
		fastCookView.setOnClickListener(this);
		keepWarmSettingsView.setOnClickListener(this);
		propgramSettingsView.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		keepWarmSettingsView.setOnLongClickListener(this);
		propgramSettingsView.setOnLongClickListener(this);

		hourWheelView = (WheelView) findViewById(R.id.xb_create_order_hour_wheel_view);
		miniWheelView = (WheelView) findViewById(R.id.xb_create_order_mini_wheel_view);
		
		// The hour wheel lists "0" to "23" and the minute wheel "0" to "59", so an item's index
		// equals its value, which lets the stored hour and minute be passed straight to
		// setSeletion.
		ArrayList<String> Houritems = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			Houritems.add(i+"");
		}
		hourWheelView.setSelectorImage(R.drawable.xb_selected_bg);
		hourWheelView.setOffset(0);
		hourWheelView.setItems(Houritems);
		
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			items.add(i+"");
		}
		miniWheelView.setSelectorImage(R.drawable.xb_selected_bg);
		miniWheelView.setOffset(0);
		miniWheelView.setItems(items);
		hourWheelView.setSeletion(0);
		miniWheelView.setSeletion(0);

		if(xbInitInfo != null){
			nameEditText.setText(xbInitInfo.getOrder_name());
			// A missing hour or minute falls back to the first item, 0.
			hourWheelView.setSeletion(Integer.parseInt(xbInitInfo.getBookHour() == null ? "0" : xbInitInfo.getBookHour()));
			miniWheelView.setSeletion(Integer.parseInt(xbInitInfo.getBookMinute() == null ? "0" : xbInitInfo.getBookMinute()));
			xbInfo = xbInitInfo;
			
			// A stored program shows its text and minutes, e.g. "Rice\n30'"; a stored keep warm
			// setting shows temperature and minutes, e.g. "60℃\n20'".
			if(!TextUtils.isEmpty(xbInitInfo.getMenuTemp())){
				propgramSettingsView.setText(xbInitInfo.getMenuText() + "\n" + xbInitInfo.getMenuTime() + "'");
			}
			
			if(!TextUtils.isEmpty(xbInitInfo.getOrder_temperature())){
				keepWarmSettingsView.setText(xbInitInfo.getOrder_temperature() + "℃\n" + xbInitInfo.getTime() + "'");
			}
			
			// The saved type restores the highlight: fast cook gets the selected icon, while keep
			// warm and program turn black for the chosen one and grey for the other.
			if(xbInitInfo.getOrderType() == 0){
				Drawable rightDrawable = getResources().getDrawable(R.drawable.xb_fast_cook_power_select);  
		        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());   
		        fastCookView.setCompoundDrawables(null, rightDrawable, null, null);
		        selectType = 0;
			}else if(xbInitInfo.getOrderType() == 1){
				keepWarmSettingsView.setTextColor(Color.BLACK);
				propgramSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
				selectType = 1;
			}else if(xbInitInfo.getOrderType() == 2){
				propgramSettingsView.setTextColor(Color.BLACK);
				keepWarmSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
				selectType = 2;
			}
			
		}
	}

	/**
	 * Puts back the unselected fast cook icon; every mode change calls it first, so at most one
	 * selected icon is shown.
	 */
	private void resetView(){
		Drawable rightDrawable = getResources().getDrawable(R.drawable.xb_fast_cook_power);  
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());    
        fastCookView.setCompoundDrawables(null, rightDrawable, null, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_create_order_fast_cook_view:
			resetView();
			// setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
			// variant, draws nothing for a drawable without bounds.
			Drawable rightDrawable = getResources().getDrawable(R.drawable.xb_fast_cook_power_select);  
	        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());   
	        fastCookView.setCompoundDrawables(null, rightDrawable, null, null);
	        selectType = 0;
	        xbInfo.setOrderType(0);
	        propgramSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
	        keepWarmSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
			break;
		case R.id.xb_create_order_keep_warm_settings_view:
			Intent keepWarmSettingsIntent = new Intent();
			keepWarmSettingsIntent.setClass(this, KeepWarmSettingsActivity.class);
			// Request codes 111 and 112 tell onActivityResult which mode the returned data belongs
			// to.
			startActivityForResult(keepWarmSettingsIntent, 111);
			break;
		case R.id.xb_create_order_propgram_settings_view:
			Intent programSettingsIntent = new Intent();
			programSettingsIntent.setClass(this, MenuSettingActivity.class);
			startActivityForResult(programSettingsIntent, 112);
			break;
		case R.id.xb_create_order_ok_btn:
			// An empty name only shows a toast and keeps the screen open, so nothing is saved.
			if(TextUtils.isEmpty(nameEditText.getText().toString())){
				Toast.makeText(this, "请输入菜单名", Toast.LENGTH_LONG).show();
				return;
			}
			xbInfo.setOrder_name(nameEditText.getText().toString());
			// The wheels hold unpadded strings, so 9 in the morning is stored as "9", not "09".
			xbInfo.setBookHour(hourWheelView.getSeletedItem());
			xbInfo.setBookMinute(miniWheelView.getSeletedItem());
			// Storage is updated before the screen finishes with RESULT_OK.
			getOrder(true);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.xb_create_order_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Merges xbInfo into the XBSettingInfo stored as JSON under the device did. With nothing
	 * stored, a new setting holding only xbInfo, enabled, is saved, and only when isSave is true;
	 * this path assigns no order id. With stored JSON, Gson parses it, a missing list is created,
	 * xbInfo is added or swapped in and the whole setting is saved back; isSave is not consulted
	 * there. Any exception is printed and skips the save.
	 */
	private void getOrder(boolean isSave){
		String string = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());
		if(string == null){
			if(isSave){
				XBSettingInfo info = new XBSettingInfo();
				List<XBOrderInfo> oi = new ArrayList<XBOrderInfo>();
				xbInfo.setEnable(true);
				oi.add(xbInfo);
				info.setOrderList(oi);
				PropertySaveHelper.getHelper().save(info,mDevice.getDid());
			}
		}else{
			try {
				Gson gson = new Gson();
				XBSettingInfo info = gson.fromJson(string, new TypeToken<XBSettingInfo>() {}.getType());
				// JSON text that parses to null leaves storage unchanged.
				if(info != null){
					List<XBOrderInfo> orderInfoList = info.getOrderList();
					if(orderInfoList == null){
						orderInfoList = new ArrayList<XBOrderInfo>();
					}
					// Editing disables every stored order, from the last back, so a removal shifts
					// none still to visit. The order whose id matches the edited one is replaced by
					// xbInfo under a new id, appended enabled.
					if(xbInitInfo != null){
						for(int i=orderInfoList.size()-1;i>=0;i--){
							XBOrderInfo oi = orderInfoList.get(i);
							oi.setEnable(false);
							// Because xbInfo and xbInitInfo are the same object, setting the new
							// id below also changes the id that later iterations compare against.
							// The appended order sits past index i, so the downward loop never
							// reaches it; if no id matches, every order ends disabled and xbInfo
							// is not added.
							if(oi.getOrderId() == xbInitInfo.getOrderId()){
								orderInfoList.remove(i);
								xbInfo.setOrderId(System.currentTimeMillis());
								xbInfo.setEnable(true);
								orderInfoList.add(xbInfo);
							}
						}
					}else{
						// A new order takes the current time in milliseconds as its id and is
						// appended without changing the enabled state of the others.
						xbInfo.setOrderId(System.currentTimeMillis());
						xbInfo.setEnable(true);
						orderInfoList.add(xbInfo);
					}
					info.setOrderList(orderInfoList);
					PropertySaveHelper.getHelper().save(info,mDevice.getDid());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves the form unchanged; data is read only on RESULT_OK.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 111:
				selectType = 1;
				resetView();
				// These keys match the extras KeepWarmSettingsActivity returns; Time is in whole
				// minutes and defaults to 0 when absent.
				String temp = data.getStringExtra("Temperture");
				int time = data.getIntExtra("Time", 0);
				keepWarmSettingsView.setText(temp + "℃\n" + time + "'");
				keepWarmSettingsView.setTextColor(Color.BLACK);
				propgramSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
				xbInfo.setOrder_temperature(temp);
				xbInfo.setTime(time + "");
				xbInfo.setOrderType(1);
				break;
			case 112:
				selectType = 2;
				resetView();
				String text = data.getStringExtra("Text");
				int menuTime = data.getIntExtra("Time", 0);
				// menuTemp is what later counts as a filled program, both for the long press and
				// for the onCreate prefill.
				String menuTemp = data.getStringExtra("Temperture");
				propgramSettingsView.setText(text + "\n" + menuTime + "'");
				propgramSettingsView.setTextColor(Color.BLACK);
		        keepWarmSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
				xbInfo.setMenuTime(menuTime + "");
				xbInfo.setMenuText(text);
				xbInfo.setMenuTemp(menuTemp);
				xbInfo.setOrderType(2);
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press reselects a mode only if it was filled earlier (keep warm by temperature,
		// program by menuTemp) and returns true to consume the press; otherwise it returns false.
		switch (v.getId()) {
		case R.id.xb_create_order_keep_warm_settings_view:
			if(!TextUtils.isEmpty(xbInfo.getOrder_temperature())){
				selectType = 1;
				resetView();
				keepWarmSettingsView.setTextColor(Color.BLACK);
				propgramSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
		        xbInfo.setOrderType(1);
		        return true;
			}
			break;
		case R.id.xb_create_order_propgram_settings_view:
			if(!TextUtils.isEmpty(xbInfo.getMenuTemp())){
				selectType = 2;
			    resetView();
			    propgramSettingsView.setTextColor(Color.BLACK);
			    keepWarmSettingsView.setTextColor(Color.parseColor("#c6c6c6"));
		        xbInfo.setOrderType(2);
		        return true;
			}
			break;

		default:
			break;
		}
		return false;
	}
}
