package com.quavonex.waterqa.app;

/**
 * 用户所在城市和区域代码（首页按区域代码取水质指数）。
 */
public class Location {
	private String city;
	private String adCode;

	public Location(String city, String adCode) {
		this.city = city;
		this.adCode = adCode;
	}

	public String getCity() {
		return city == null ? "" : city;
	}

	public String getAdCode() {
		return adCode;
	}
}
