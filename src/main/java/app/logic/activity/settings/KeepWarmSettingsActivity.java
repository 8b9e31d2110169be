/*
 * Lets the user pick a keep-warm temperature and duration and returns them to the screen that
 * started it. A ViewPager shows two inflated pages from the inner YYPagerAdapter: a temperature
 * wheel, and three single-digit wheels whose digits together form the minutes. Optional
 * keepWarmTemp and keepWarmTime extras preselect the wheels. OK accepts only 1 to 240 minutes and
 * returns "Temperture" and "Time" extras with RESULT_OK.
 */
package app.logic.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.view.WheelView;

import com.quavonex.waterqa.R;

import java.util.ArrayList;
import java.util.List;

import org.ql.activity.customtitle.ActActivity;

public class KeepWarmSettingsActivity extends ActActivity implements View.OnClickListener{

	private ViewPager viewPager;
	private Button okBtn;
	private Button cancelBtn;
	
	private WheelView tempWv;
	private WheelView timeHWv;
	private WheelView timeMWv;
	private WheelView timeSWv;
	private YYPagerAdapter mAdapter = new YYPagerAdapter();
	
	/**
	 * Preselection values from the intent; each is null when the caller passes none.
	 */
	private String keepWarmTemp;
	private String keepWarmTime;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_keepwarm_settings);
		viewPager = (ViewPager) findViewById(R.id.xb_keep_warm_viewpager);
		okBtn = (Button) findViewById(R.id.xb_keep_warm_settings_okbtn);
		cancelBtn = (Button) findViewById(R.id.xb_keep_warm_settings_cancelbtn);
		viewPager.setAdapter(mAdapter);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		keepWarmTime = getIntent().getStringExtra("keepWarmTime");
		keepWarmTemp = getIntent().getStringExtra("keepWarmTemp");
		
		initView();
	}
	
	private void initView() {
		View tempSettingView = LayoutInflater.from(this).inflate(R.layout.xb_view_keep_warm_settings_temp, null);
		View timeSettingView = LayoutInflater.from(this).inflate(R.layout.xb_view_keep_warm_settings_time, null);
		
		tempWv = (WheelView) tempSettingView.findViewById(R.id.xb_keep_warm_settings_wheelview);
		timeHWv = (WheelView) timeSettingView.findViewById(R.id.xb_keep_warm_settings_wheelview_timeH);
		timeMWv = (WheelView) timeSettingView.findViewById(R.id.xb_keep_warm_settings_wheelview_timeM);
		timeSWv = (WheelView) timeSettingView.findViewById(R.id.xb_keep_warm_settings_wheelview_timeS);
		
		ArrayList<String> items = new ArrayList<String>();
		// Temperatures 30 to 94, so an item's index is its temperature minus 30, which the
		// preselection below relies on.
		for (int i = 30; i <95; i++) {
			items.add(i+"");
		}
		tempWv.setSelectorImage(R.drawable.xb_selected_bg);
		tempWv.setOffset(2);
		tempWv.setItems(items);
		
		ArrayList<String> hItems = new ArrayList<String>();
		// The first digit is limited to 0 to 2; the other two digit wheels share one "0" to "9"
		// list.
		for (int i = 0; i < 3; i++) {
			hItems.add(i + "");
		}
		timeHWv.setSelectorImage(R.drawable.xb_selected_bg);
		timeHWv.setOffset(2);
		timeHWv.setItems(hItems);
		
		ArrayList<String> timeItems = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			timeItems.add(i + "");
		}
		timeMWv.setSelectorImage(R.drawable.xb_selected_bg);
		timeMWv.setOffset(2);
		timeMWv.setItems(timeItems);
		timeSWv.setSelectorImage(R.drawable.xb_selected_bg);
		timeSWv.setOffset(2);
		timeSWv.setItems(timeItems);
		
		// Both pages are added before notifyDataSetChanged, so the adapter reports a count of 2
		// when the pager next asks.
		mAdapter.addView(tempSettingView);
		mAdapter.addView(timeSettingView);
		mAdapter.notifyDataSetChanged();
		setTouchLeft2RightEnable(false);
		try{
			if(!TextUtils.isEmpty(keepWarmTemp)){
				// keepWarmTemp "60" selects index 30, the item "60".
				tempWv.setSeletion(Integer.parseInt(keepWarmTemp) - 30);
			}else{
				tempWv.setSeletion(0);
			}
			if(!TextUtils.isEmpty(keepWarmTime)){
				// Only the first three characters are read, one digit per wheel: "120" selects 1,
				// 2 and 0. A shorter string such as "30" resets all three to 0, and any parse
				// failure lands in the catch, which also zeroes the time wheels.
				if(keepWarmTime.length() >= 3){
					timeHWv.setSeletion(Integer.parseInt(keepWarmTime.substring(0, 1)));
					timeMWv.setSeletion(Integer.parseInt(keepWarmTime.substring(1, 2)));
					timeSWv.setSeletion(Integer.parseInt(keepWarmTime.substring(2, 3)));
				}else{
					timeHWv.setSeletion(0);
					timeMWv.setSeletion(0);
					timeSWv.setSeletion(0);
				}
			}else{
				timeHWv.setSeletion(0);
				timeMWv.setSeletion(0);
				timeSWv.setSeletion(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			timeHWv.setSeletion(0);
			timeMWv.setSeletion(0);
			timeSWv.setSeletion(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_keep_warm_settings_okbtn:
			// the three digit wheels form the time in minutes
			int time = Integer.parseInt(timeHWv.getSeletedItem() + timeMWv.getSeletedItem() + timeSWv.getSeletedItem());
			
			System.out.println("time===" +timeHWv.getSeletedItem() + timeMWv.getSeletedItem() + timeSWv.getSeletedItem());
			// The digits are joined before parsing: 1, 2, 0 gives 120 minutes and 0, 4, 5 gives
			// 45. Zero, or anything above 240 (the wheels reach 299), shows a toast and keeps the
			// screen open.
			if(time == 0){
				Toast.makeText(this, "需设置保温时间", Toast.LENGTH_LONG).show();
				return;
			}
			
			if(time > 240){
				Toast.makeText(this, "时间不可大于240分钟", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent();
			// Temperature goes back as the selected string and time as an int, the types
			// CreatOrderActivity reads.
			intent.putExtra("Temperture", tempWv.getSeletedItem());
			intent.putExtra("Time", time);
			setResult(Activity.RESULT_OK,intent);
			finish();
			break;
		case R.id.xb_keep_warm_settings_cancelbtn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Serves a fixed list of prebuilt views: instantiateItem attaches the view for a position and
	 * returns it as its own key, which isViewFromObject checks by identity.
	 */
	protected class YYPagerAdapter extends PagerAdapter {
		private ArrayList<View> datas = new ArrayList<View>();

		public YYPagerAdapter() {}

		/**
		 * Null or empty input is ignored; otherwise the views are appended after any already added
		 * and the pager is notified.
		 */
		public void setViews(List<View> views) {
			if (null == views || views.size() < 1)
				return;
			datas.addAll(views);
			this.notifyDataSetChanged();
		}

		/**
		 * Does not notify the pager, so callers must call notifyDataSetChanged afterwards, as
		 * initView does.
		 */
		public void addView(View view) {
			datas.add(view);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the container's child at the page's position index rather than looking up
			// the given object.
			container.removeViewAt(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = datas.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return datas.size();
		}
	}
}
