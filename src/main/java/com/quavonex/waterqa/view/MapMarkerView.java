/*
 * A marker view that inflates map_marker, shows count as text and picks one of four backgrounds by
 * count range. Both constructors store their arguments before calling initView, which reads count.
 */
package com.quavonex.waterqa.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonex.waterqa.R;

@SuppressLint("NewApi")
public class MapMarkerView extends LinearLayout {
	private int count;
	private Context context;
	public MapMarkerView(Context context ,int count){
		super(context);
		this.count=count;
		this.context=context;
		initView();
	}
	/**
	 * count stays 0 here, so the marker shows 0 on the bianqian4 background.
	 */
	public MapMarkerView(Context context){
		super(context);
		this.context=context;
		initView();
	}
    public void initView(){
    	View layout = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
  	  	LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  	  	this.addView(layout,lp);
  	  	// Ranges below: 1 to 50 uses bianqian1, 51 to 200 uses bianqian2, and 201 to 400 uses
  	  	// bianqian3; 0, negative values and anything above 400 (e.g. 450) fall through to
  	  	// bianqian4.
  	  	LinearLayout markerLayout = (LinearLayout)layout.findViewById(R.id.aa);
  	  	// 按数量区间选择不同的标记背景
  	  	if(count>0&&count<=50){
  	  		markerLayout.setBackground(context.getResources().getDrawable(R.drawable.bianqian1));
  	  	}else if(count>50&&count<=200){
  	  		markerLayout.setBackground(context.getResources().getDrawable(R.drawable.bianqian2));
  	  	}else if(count>200&&count<=400){
  	  		markerLayout.setBackground(context.getResources().getDrawable(R.drawable.bianqian3));
  	  	}else{
  	  		markerLayout.setBackground(context.getResources().getDrawable(R.drawable.bianqian4));
  	  	}
  	  	TextView content_txt = (TextView)layout.findViewById(R.id.content_txt);
  	  	content_txt.setText(count+"");
	}
}
