package com.quavonex.waterqa.bean;

/**
 * 科普文章
 */
public class SKP {
	private int id;
	private String title;
	private String content;
	private String img;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}
}
