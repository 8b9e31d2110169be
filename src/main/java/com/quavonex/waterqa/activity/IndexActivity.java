/*
 * Builds the home screen from three server calls. `onCreate` fills the city and date from the
 * app's stored location. `onResume` sends each of the index, advert and sample requests only while
 * the field it fills is still null, so a failed or empty reply is retried on the next resume. Each
 * handler reads `status`, `errMsg` and `result` from a JSON reply. The index handler stores
 * `index` and calls `initView`, which uses the TDS value to draw the gauge panel and set the grade
 * text. Clicks open bottom dialogs, open the advert page, or collapse the advert banner.
 */
package com.quavonex.waterqa.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.adapter.IndexWaterSamplesAdapter;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.Location;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.Index;
import com.quavonex.waterqa.bean.IndexAdvert;
import com.quavonex.waterqa.bean.IndexWaterSamples;
import com.quavonex.waterqa.util.DensityUtil;
import com.quavonex.waterqa.util.JsonUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;
import com.quavonex.waterqa.view.CustomPopwindow;
import com.quavonex.waterqa.widget.BubbleLayout;
import com.quavonex.waterqa.widget.MyGridView;
import com.quavonex.waterqa.widget.index.SesameCreditPanel;
import com.quavonex.waterqa.widget.index.SesameItemModel;
import com.quavonex.waterqa.widget.index.SesameModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class IndexActivity extends BaseActivity {
	private Index index;
	@ViewInject(R.id.guang_rela)
	RelativeLayout guangRela;
	@ViewInject(R.id.guang_img)
	ImageView guangImg; 
	@ViewInject(R.id.city_txt)
	TextView cityTxt;
	@ViewInject(R.id.date_txt)
	TextView dateTxt;
	@ViewInject(R.id.index_grade_txt)
	TextView indexGradeTxt;
	@ViewInject(R.id.tishi_txt)
	TextView tishiTxt;
	@ViewInject(R.id.gridView)
	MyGridView gridView;
	@ViewInject(R.id.qipao_bl)
	BubbleLayout qipaoBl;
	private String adCode;
	private Location location;
	private IndexAdvert indexAdver;
	private IndexWaterSamples waterSamples;
	private List<IndexWaterSamples> list = new ArrayList<IndexWaterSamples>();
	private IndexWaterSamplesAdapter samplesAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		ViewUtils.inject(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));	
		loadCityDate();

	}
	
	@Override
	protected void onResume() {
		// The bubble layout's flag is set before `super.onResume` and cleared in `onPause`, so it
		// is on only while the screen is in front.
		qipaoBl.setFlag(true);
		super.onResume();
		if(index == null){
			loadDate();
		}
		if(indexAdver == null){
			getAdvert();
		}
		// `waterSamples` is set only inside the handler's result loop, so an empty result array
		// leaves it null and the samples are requested again on the next resume. The handler
		// replaces this adapter before it is attached to the grid.
		if(waterSamples == null){
			samplesAdapter = new IndexWaterSamplesAdapter(mContext, list);
			getWaterSamples();
		}
	}
	
	/**
	 * 获取水质样本信息
	 */
	private void getWaterSamples() {
		// Sent with no parameters.
		HttpUtil.post(mContext, ActionURL.INDEXWATER, null,
    			new indexWaterHandler());  
		}
	
	
	private void loadDate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Uses a fixed area code when the location gave none.
		if(TextUtils.isEmpty(adCode)){
			adCode = "440106";
		}
		map.put("areaCode", adCode);
		HttpUtil.post(mContext, ActionURL.INDEX, map,
    			new indexHandler(),"获取中...");  
	}
	
	/**
	 * Runs from `indexHandler` after `index` is set. Each call adds one more panel to `rela_tds`.
	 */
	private void initView() {
		SesameCreditPanel panel = new SesameCreditPanel(mContext);
		panel.setDataModel(getData());
		RelativeLayout rela = (RelativeLayout) findViewById(R.id.rela_tds);
		rela.addView(panel);
		
		int tds = index.getTds();
		String grade;
		String tishi;
		// TDS bands: 0–100 is grade Ⅰ, 101–200 is Ⅱ, 201–300 is Ⅲ and 301–400 is Ⅳ. Anything else,
		// including negative values and values above 400, is Ⅴ. For example, 150 gives Ⅱ.
		if(tds>=0&&tds<=100){
			grade = "饮用水 Ⅰ级";
			// `View.setBackground` needs API 16, which is why the class is marked with
			// `@TargetApi(JELLY_BEAN)`.
			indexGradeTxt.setBackground(getResources().getDrawable(R.drawable.index_grade_shape1));
			tishi = "哇，你的水达到纯净水标准，\n水质良好 ,建议烧开后饮用";
		}else if(tds>100&&tds<=200){
			grade = "饮用水 Ⅱ级";
			indexGradeTxt.setBackground(getResources().getDrawable(R.drawable.index_grade_shape2));
			tishi = "你的水受轻度污染，经常\n规净化处理 （如过滤、消毒等）\n才可饮用";
		}else if(tds>200&&tds<=300){
			grade = "饮用水 Ⅲ级";
			indexGradeTxt.setBackground(getResources().getDrawable(R.drawable.index_grade_shape3));
			tishi = "你的水源属于二级处理饮用水，\n要经过过滤消毒专业处理后\n并烧开才可饮用";
		}else if(tds>300&&tds<=400){
			grade = "饮用水 Ⅳ级";
			indexGradeTxt.setBackground(getResources().getDrawable(R.drawable.index_grade_shape4));
			tishi = "你的水是工业用水，非皮肤\n接触类，请不要饮用";
		}else{
			grade = "饮用水 Ⅴ级";
			indexGradeTxt.setBackground(getResources().getDrawable(R.drawable.index_grade_shape5));
			tishi = "你的水受严重污染，用于\n农业用水区及一般景观要求水域，\n请不要饮用";
		}
		indexGradeTxt.setText(grade);
		tishiTxt.setText(tishi);
				
	}
	
	/**
	 * The gauge runs from 0 to 1000 in five 200-wide bands with empty labels, and its pointer
	 * value is the raw TDS. These bands do not line up with the 100-wide grade steps in
	 * `initView`; a TDS of 150 sits in the first gauge band but is grade Ⅱ.
	 */
	private SesameModel getData(){
		SesameModel model = new SesameModel();
		model.setUserTotal(index.getTds());
		model.setAssess("TDS值");
		model.setTotalMin(0);
		model.setTotalMax(1000);
    		
		ArrayList<SesameItemModel> sesameItemModels = new ArrayList<SesameItemModel>();
		SesameItemModel ItemModel0To200 = new SesameItemModel();
		ItemModel0To200.setArea("");
		ItemModel0To200.setMin(0);
		ItemModel0To200.setMax(200);
				
    		SesameItemModel ItemModel200To400=new SesameItemModel();
    		ItemModel200To400.setArea("");
    		ItemModel200To400.setMin(200);
    		ItemModel200To400.setMax(400);
    		
    		SesameItemModel ItemModel400To600=new SesameItemModel();
    		ItemModel400To600.setArea("");
    		ItemModel400To600.setMin(400);
    		ItemModel400To600.setMax(600);
    		
    		SesameItemModel ItemModel600To800=new SesameItemModel();
    		ItemModel600To800.setArea("");
    		ItemModel600To800.setMin(600);
    		ItemModel600To800.setMax(800);
    		
    		SesameItemModel ItemModel800To1000=new SesameItemModel();
    		ItemModel800To1000.setArea("");
    		ItemModel800To1000.setMin(800);
    		ItemModel800To1000.setMax(1000);
    		
		sesameItemModels.add(ItemModel0To200);
    		sesameItemModels.add(ItemModel200To400);
    		sesameItemModels.add(ItemModel400To600);
    		sesameItemModels.add(ItemModel600To800);
    		sesameItemModels.add(ItemModel800To1000);
		model.setSesameItemModels(sesameItemModels);
		
		return model;
	}
	
	/**
	 * 获取广告
	 */
	private void getAdvert() {
		HttpUtil.post(mContext, ActionURL.INDEXADVER, null,
    			new indexAdvertHandler());
	}
	
	@OnClick(R.id.index_grade_txt)
	public void indexGradeTxtOnClick(View v){
		// The dialog is shown first, and its size is set afterwards. It takes the full screen
		// width and half the height; a 1920-pixel-high display gives 960.
		CustomPopwindow pop = new CustomPopwindow(this,1);
	    Window window = pop.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部  
        window.setWindowAnimations(R.style.AnimationStyle  ); //添加动画
        pop.show();
        WindowManager manager = getWindowManager();  
        Display display = manager.getDefaultDisplay();  
        WindowManager.LayoutParams p = pop.getWindow().getAttributes();  //获取对话框当前的参数值  
        p.width = display.getWidth();    //宽度设置为屏幕  
        p.height = display.getHeight()/2; //高度设置为屏幕一半
        pop.getWindow().setAttributes(p);
        
	}
	
	@OnClick(R.id.rela_tds)
	public void relaTdsOnClick(View v){
		// Same as the grade click, but with 2 as the second argument.
		CustomPopwindow pop = new CustomPopwindow(this,2);
	    Window window = pop.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部  
        window.setWindowAnimations(R.style.AnimationStyle  ); //添加动画
        pop.show();
        WindowManager manager = getWindowManager();  
        Display display = manager.getDefaultDisplay();  
        WindowManager.LayoutParams p = pop.getWindow().getAttributes();  //获取对话框当前的参数值  
        p.width = display.getWidth();    //宽度设置为屏幕  
        p.height = display.getHeight()/2; //高度设置为屏幕一半
        pop.getWindow().setAttributes(p);
	}
	
	
	@OnClick(R.id.guang_img)
	public void guangImgOnClick(View v){
		// `indexAdver` stays null until the advert handler has parsed a result, so taps before
		// that do nothing.
		if(indexAdver != null){
			Intent intent = new Intent(this,WebActivity.class);
			intent.putExtra(WebActivity.TITLE, "详情");
			intent.putExtra(WebActivity.URL, indexAdver.getUrl());
			startActivity(intent);
		}
	}
	
	@OnClick(R.id.guanbi)
	public void guanbiOnClick(View v){
		guangRela.setVisibility(View.GONE);
		View view = findViewById(R.id.kong);
		// Shrinks the spacer below the banner to 10 dp, converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 10));
		view.setLayoutParams(params);
	}
	
	
	private void loadCityDate(){
		location = MyApplication.getInstance().getLocation();
		String city=location.getCity();
		adCode = location.getAdCode();
		// Removes every "市" character from the displayed city name.
		if(city.contains("市")){
			city = city.replace("市", "");
		}
		cityTxt.setText(city);
		
		Calendar d = Calendar.getInstance();
		int year = d.get(Calendar.YEAR);
		// `Calendar.MONTH` counts from zero, so 1 is added.
		int month = d.get(Calendar.MONTH)+1;
		int day = d.get(Calendar.DAY_OF_MONTH);
		String weekday = "";
        // `DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps Monday to 1.
        // Sunday becomes 0 and falls to the default branch.
        switch (d.get(Calendar.DAY_OF_WEEK) - 1) {
        case 1:
            weekday = "星期一";
            break;
        case 2:
            weekday = "星期二";
            break;
        case 3:
            weekday = "星期三";
            break;
        case 4:
            weekday = "星期四";
            break;
        case 5:
            weekday = "星期五";
            break;
        case 6:
            weekday = "星期六";
            break;
        default:
            weekday = "星期日";
            break;
        }
		// Month and day are not zero-padded, so month 3 and day 5 appear as "-3-5".
		dateTxt.setText(year+"-"+month+"-"+day+"   今天   "+weekday);
	}
	
	@Override
	protected void onPause() {
		qipaoBl.setFlag(false);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press goes to `BaseActivity.exit`.
		return exit(keyCode, event);
	}
	
	private class indexAdvertHandler extends HttpResponseHandler{

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				String str = object.optString("result");
				// An empty result leaves `indexAdver` null, so the advert is requested again on
				// the next resume.
				if(!TextUtils.isEmpty(str)){
					indexAdver = JsonUtil.fromJson(str, IndexAdvert.class);
					// The image URL is the base URL joined to the returned relative path. The
					// default banner image shows while loading and on error.
					Picasso.with(mContext).load(ActionURL.URL+indexAdver.getImg()).error(R.drawable.index_guang_default).placeholder(R.drawable.index_guang_default).into(guangImg);
				}
				break;
			default:
				showToast(errMsg);
				break;
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			if (!HttpUtil.hasShowErrorToast(error)) {
				showToast("广告获取信息失败");
			}
		}
	}

	private class indexHandler extends HttpResponseHandler{

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				String str = object.optString("result");
				// An empty result leaves `index` null, so `loadDate` runs again on the next
				// resume.
				if(!TextUtils.isEmpty(str)){
					index = JsonUtil.fromJson(str, Index.class);
					initView();
				}
				break;
			default:
				showToast(errMsg);
				break;
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			if (!HttpUtil.hasShowErrorToast(error)) {
				showToast("获取信息失败");
			}
		}
		
		
		
	}
	
	
	private class indexWaterHandler extends HttpResponseHandler{

		@Override
		public void onSuccess(String content) throws Exception {
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				JSONArray array = object.optJSONArray("result");
				List<IndexWaterSamples> samples = new ArrayList<IndexWaterSamples>();
				// Each array element is turned back into a string and parsed with `JsonUtil`.
				// `waterSamples` ends up holding the last element.
				for(int i=0;i<array.length();i++){
					waterSamples = JsonUtil.fromJson(array.get(i).toString(), IndexWaterSamples.class);
					samples.add(waterSamples);
				}
				// Clearing and refilling keeps the same `list` instance that the adapters were
				// built on.
				list.clear();
				list.addAll(samples);
				samplesAdapter = new IndexWaterSamplesAdapter(mContext, list);
				gridView.setAdapter(samplesAdapter);
				break;
			default:
				showToast(errMsg);
				break;
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			if (!HttpUtil.hasShowErrorToast(error)) {
				showToast("水质样本获取信息失败");
			}
		}
	}
	
	
}
