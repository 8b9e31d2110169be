package com.quavonex.waterqa.app;

import android.app.Application;

import app.utils.common.AndroidFactory;

import com.quavonex.waterqa.bean.User;

public class MyApplication extends Application {
	private static MyApplication instance;
	private User user;
	private Location location;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AndroidFactory.setApplicationContext(this);
		// 没有定位服务：城市和区域代码取自设置 location_city、location_ad_code
		location = new Location(setting("location_city"), setting("location_ad_code"));
	}

	private String setting(String name) {
		return getString(getResources().getIdentifier(name, "string", getPackageName()));
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getLoginUser() {
		return user;
	}

	public Location getLocation() {
		return location;
	}
}
