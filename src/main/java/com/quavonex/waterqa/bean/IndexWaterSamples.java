package com.quavonex.waterqa.bean;

/**
 * 首页水质样本：名称、TDS值、图片（相对路径）
 */
public class IndexWaterSamples {
	private String name;
	private int tds;
	private String img;

	public String getName() {
		return name;
	}

	public int getTds() {
		return tds;
	}

	public String getImg() {
		return img;
	}
}
