/*
 * Shows the scheduled orders stored for one device and lets the user enable one of them, edit or
 * delete a row by swiping it, or add an order from the footer button. The orders live inside an
 * XBSettingInfo JSON string kept by PropertySaveHelper under the device's did. Each step that
 * changes storage parses that string again, edits the list and saves it back. selectIndex is the
 * shared selection state: every write clears it before adding, so it never holds more than one row
 * position. The adapter copies that selection onto each item's enable flag while drawing rows, and
 * the OK button writes the flags to storage.
 */
package app.logic.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.logic.adapter.YYBaseListAdapter;
import app.logic.pojo.XBOrderInfo;
import app.logic.pojo.XBSettingInfo;
import app.utils.helpers.PropertySaveHelper;
import app.utils.helpers.YYUtils;
import app.view.YYListView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavonex.waterqa.R;

import java.util.ArrayList;
import java.util.List;

import org.canson.view.swipemenulistview.SwipeMenu;
import org.canson.view.swipemenulistview.SwipeMenuCreator;
import org.canson.view.swipemenulistview.SwipeMenuItem;
import org.canson.view.swipemenulistview.SwipeMenuListView;
import org.ql.activity.customtitle.ActActivity;
import org.ql.activity.customtitle.OnActActivityResultListener;

/**
 * 烧水竽预约列表的Activity
 */
public class OrderListActivity extends ActActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private YYListView orderListView;
	private Button okBtn, cancelBtn;
	private GizWifiDevice mDevice;
	/**
	 * Holds the position of the row chosen as enabled, or nothing. Each write clears the list
	 * first, so it has at most one entry.
	 */
	private List<Integer> selectIndex = new ArrayList<Integer>();
	/**
	 * Result code returned when OK is pressed with nothing selected.
	 */
	public static int RESULT_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_device_order_list);
		// The "DEVICE" extra is required, because getOrder at the end of onCreate calls
		// mDevice.getDid() without a null check.
		mDevice = getIntent().getParcelableExtra("DEVICE");
		okBtn = (Button) findViewById(R.id.xb_create_order_ok_btn);
		cancelBtn = (Button) findViewById(R.id.xb_create_order_cancel_btn);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		orderListView = (YYListView) findViewById(R.id.xb_device_order_list_view);
		orderListView.setPullLoadEnable(false, true);
		orderListView.setPullRefreshEnable(false);
		// 挂载滑出菜单Creator
		SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

			// Adds the two swipe buttons in order, so edit is index 0 and delete is index 1,
			// matching the branches in onMenuItemClick.
			@Override
			public void create(SwipeMenu menu) {
				// Item 1: 定义编辑的item属性
				SwipeMenuItem editItem = new SwipeMenuItem(OrderListActivity.this);
				editItem.setBackground(R.drawable.xb_device_cell_edit_bg);
				editItem.setWidth(YYUtils.dp2px(90, OrderListActivity.this));
				editItem.setTitleSize(16);
				editItem.setTitle("编辑");
				editItem.setTitleColor(0xfffcfcfc);

				menu.addMenuItem(editItem);

				// Item 2: 定义删除的item属性
				SwipeMenuItem item = new SwipeMenuItem(OrderListActivity.this);
				item.setBackground(R.drawable.xb_device_cell_deleted_bg);
				item.setWidth(YYUtils.dp2px(90, OrderListActivity.this));
				item.setTitleSize(16);
				item.setTitle("删除");
				item.setTitleColor(0xfffcfcfc);

				menu.addMenuItem(item);

			}
		};

		orderListView.setMenuCreator(menuCreator);
		orderListView.setOnItemClickListener(this);
		// 当点击了滑出的Menu时，会回调此接口
		orderListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				final XBOrderInfo orderInfo = mAdapter.getItem(position);
				if (index == 1) {
					//删除逻辑
					mAdapter.removeItemAt(position);
					// If nothing is stored for the device, only the adapter row is removed and
					// nothing is saved.
					String strjson = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());
					if (strjson != null) {
						try {
							Gson gson = new Gson();
							XBSettingInfo result = gson.fromJson(strjson, new TypeToken<XBSettingInfo>() {
							}.getType());
							if (result != null) {
								List<XBOrderInfo> orderInfoList = result.getOrderList();
								if (orderInfoList != null) {
									orderInfoList.remove(position);
									mAdapter.setDatas(orderInfoList);
									mAdapter.notifyDataSetChanged();
									if(orderInfoList.size()==0){
										selectIndex.clear();
									}else{
										// The rows have shifted, so the selection is taken again from the
										// stored orders alone. If several are enabled, the last one wins,
										// because each match clears the list first.
										selectIndex.clear();
										for (int i = 0; i < orderInfoList.size(); i++) {
											XBOrderInfo oInfo = orderInfoList.get(i);
											if (oInfo.isEnable()) {
												selectIndex.clear();
												selectIndex.add(i);
											}
										}
									}
								}else{
									mAdapter.setDatas(orderInfoList);
									mAdapter.notifyDataSetChanged();
								}
								// Writes the shortened list back under the device's did, so the
								// deletion survives the next getOrder.
								result.setOrderList(orderInfoList);
								PropertySaveHelper.getHelper().save(result, mDevice.getDid());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (index == 0) {
					//编辑逻辑
					XBOrderInfo xbInfo = mAdapter.getItem(position);
					Intent addIntent = new Intent();
					addIntent.setClass(OrderListActivity.this, CreatOrderActivity.class);
					if (mDevice != null) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("DEVICE", mDevice);
						addIntent.putExtras(bundle);
						addIntent.putExtra("XBOrderInfo", xbInfo);
						// The result listener is registered before the edit screen starts. A
						// RESULT_OK for request 113 reloads the list from storage.
						setActivityResultListener(new OnActActivityResultListener() {
							
							@Override
							public void onActivityResult(int requestCode, int resultCode, Intent data) {
								if (resultCode == RESULT_OK && requestCode == 113) {
									getOrder();
								}
							}
						});
						startActivityForResult(addIntent, 113);
					}
				}
			}
		});
		// The footer carries the add button, which onClick handles in its third case by opening
		// CreatOrderActivity without an order extra.
		View footerView = LayoutInflater.from(this).inflate(R.layout.xb_home_listview_footerview, null);
		ImageButton imgBtn = (ImageButton) footerView.findViewById(R.id.xb_home_listview_footerview_add_btn);
		imgBtn.setOnClickListener(this);
		orderListView.addFooterView(footerView);
		// mAdapter is a field initialised at declaration, so it already exists when this line
		// runs.
		orderListView.setAdapter(mAdapter);
		getOrder();
	}

	/**
	 * 获取本地存储的预约单列表
	 */
	private void getOrder() {
		// Replaces the adapter data with the stored list. The last order whose enable flag is set
		// becomes the only entry in selectIndex.
		String strjson = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());
		if (strjson != null) {
			try {
				Gson gson = new Gson();
				XBSettingInfo result = gson.fromJson(strjson, new TypeToken<XBSettingInfo>() {
				}.getType());
				if (result != null) {
					List<XBOrderInfo> orderInfoList = result.getOrderList();
					if (orderInfoList != null) {
						mAdapter.setDatas(orderInfoList);
						mAdapter.notifyDataSetChanged();
						for (int i = 0; i < orderInfoList.size(); i++) {
							XBOrderInfo oInfo = orderInfoList.get(i);
							if (oInfo.isEnable()) {
								selectIndex.clear();
								selectIndex.add(i);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用于存储预约单列表到手机本地
	 */
	@SuppressWarnings("unused")
	private void saveOrder() {
		// Copies every adapter row into the stored settings, in adapter order. It saves only when
		// a setting string already exists for the device.
		String strjson = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());
		if (strjson != null) {
			try {
				Gson gson = new Gson();
				XBSettingInfo result = gson.fromJson(strjson, new TypeToken<XBSettingInfo>() {
				}.getType());
				if (result != null) {
					List<XBOrderInfo> orderInfoList = new ArrayList<XBOrderInfo>();
					for (int i = 0; i < mAdapter.getCount(); i++) {
						orderInfoList.add(mAdapter.getItem(i));
					}
					result.setOrderList(orderInfoList);
					PropertySaveHelper.getHelper().save(result, mDevice.getDid());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("========item========");
		// Works as a toggle. Tapping a row that is not enabled selects only that row. Tapping the
		// enabled row leaves the selection empty, and the redraw then clears its flag.
		selectIndex.clear();
		// The row id is cast to an int and used as the adapter position.
		final XBOrderInfo orderInfo = mAdapter.getItem((int)id);
		if (!orderInfo.isEnable()) {
			selectIndex.add((int)id);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_create_order_ok_btn:
			//当前所有预约设为不使能
			//然后将用户点中的设为使能
			String strjson = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());
			if (strjson != null) {
				try {
					Gson gson = new Gson();
					XBSettingInfo result = gson.fromJson(strjson, new TypeToken<XBSettingInfo>() {
					}.getType());
					if (result != null) {
						List<XBOrderInfo> orderInfoList = result.getOrderList();
						if (orderInfoList != null) {
							for (XBOrderInfo info : orderInfoList) {
								info.setEnable(false);
							}
							// The size check skips a selected position that is past the end of the
							// freshly parsed list.
							for (Integer index : selectIndex) {
								if (orderInfoList.size()>index) {
									orderInfoList.get(index).setEnable(true);
								}
							}
						}
						// The setting is saved even when its order list is null.
						PropertySaveHelper.getHelper().save(result, mDevice.getDid());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This decision runs only when a stored string exists. With nothing stored, OK
				// leaves the screen open.
				if (selectIndex.size() == 0) {
					Toast.makeText(OrderListActivity.this, "无预约菜单", Toast.LENGTH_LONG).show();
					// With nothing selected, the caller receives RESULT_CODE (100) instead of
					// RESULT_OK, after a toast saying there is no order.
					this.setResult(RESULT_CODE);
					this.finish();
				}else{
					this.setResult(RESULT_OK);
					this.finish();
				}				
			}
			break;
		case R.id.xb_create_order_cancel_btn:
			this.finish();
			break;
		case R.id.xb_home_listview_footerview_add_btn:
			Intent addIntent = new Intent();
			addIntent.setClass(this, CreatOrderActivity.class);
			if (mDevice != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("DEVICE", mDevice);
				addIntent.putExtras(bundle);
				setActivityResultListener(new OnActActivityResultListener() {
					
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						if (resultCode == RESULT_OK && requestCode == 113) {
							getOrder();
						}
					}
				});
				startActivityForResult(addIntent, 113);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws each order row with the view-holder pattern. Drawing also syncs each item's enable
	 * flag with selectIndex.
	 */
	private YYBaseListAdapter<XBOrderInfo> mAdapter = new YYBaseListAdapter<XBOrderInfo>(this) {

		@Override
		public View createView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.xb_view_order_list_cell, null);
				vh = new ViewHolder();
				vh.aliasTv = (TextView) convertView.findViewById(R.id.xb_device_order_alias_tv);
				vh.tempTv = (TextView) convertView.findViewById(R.id.xb_device_order_temp_tv);
				vh.timeTv = (TextView) convertView.findViewById(R.id.xb_device_order_time_tv);
				vh.selectBtn = (ImageButton) convertView.findViewById(R.id.xb_device_order_select_btn);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final XBOrderInfo orderInfo = getItem(position);
			if (orderInfo != null) {
				// The in-memory enable flag is set here from selectIndex. After a redraw, isEnable
				// therefore mirrors the selection that the toggle handlers and the OK button rely
				// on.
				if (selectIndex.contains(position)) {
					orderInfo.setEnable(true);
					vh.selectBtn.setImageResource(R.drawable.xb_order_selected);
					vh.tempTv.setTextColor(Color.parseColor("#A9E475"));
					vh.timeTv.setTextColor(Color.parseColor("#A9E475"));
				} else {
					orderInfo.setEnable(false);
					vh.selectBtn.setImageResource(R.drawable.xb_order_unselected);
					vh.tempTv.setTextColor(Color.parseColor("#83b6da"));
					vh.timeTv.setTextColor(Color.parseColor("#83b6da"));
				}

				vh.aliasTv.setText(orderInfo.getOrder_name());
				// Type 0 shows a fixed quick-boil label, type 1 shows temperature and minutes, and
				// type 2 shows menu text and minutes. Any other type keeps whatever text a
				// recycled view already held.
				if (orderInfo.getOrderType() == 0) {
					vh.tempTv.setText("快速煮水");
				}else if (orderInfo.getOrderType() == 1) {
					vh.tempTv.setText(orderInfo.getOrder_temperature() + "℃" + "  " + orderInfo.getTime() + "'");
				}else if (orderInfo.getOrderType() == 2) {
					vh.tempTv.setText(orderInfo.getMenuText() + " " + orderInfo.getMenuTime() + "'");
				}				
				// Hour and minute are stored as strings, so they are parsed and zero-padded: "7"
				// and "5" give "07:05". Text that is not a number makes parseInt throw.
				vh.timeTv.setText(new StringBuilder().append(String.format("%02d", Integer.parseInt(orderInfo.getBookHour()))).append(":").append(String.format("%02d", Integer.parseInt(orderInfo.getBookMinute()))).toString());
				
			}
			// A fresh listener is attached on every bind, so the button always acts on the
			// position and order currently shown in this recycled view.
			vh.selectBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("========item========");
					selectIndex.clear();
					// Uses the same toggle as onItemClick: an already enabled order ends up with
					// an empty selection.
					if (!orderInfo.isEnable()) {
						selectIndex.add(position);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	};

	/**
	 * Caches one cell's child views and is stored as that cell's tag, so recycled rows skip
	 * findViewById.
	 */
	protected class ViewHolder {
		TextView aliasTv;
		TextView tempTv;
		TextView timeTv;
		ImageButton selectBtn;
	}
}
