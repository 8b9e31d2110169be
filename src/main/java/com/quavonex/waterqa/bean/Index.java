package com.quavonex.waterqa.bean;

/**
 * 首页水质指数：区域的TDS值
 */
public class Index {
	private int tds;

	public int getTds() {
		return tds;
	}
}
