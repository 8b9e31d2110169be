package com.quavonex.waterqa.bean;

/**
 * 首页广告：图片（相对路径）和链接
 */
public class IndexAdvert {
	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
