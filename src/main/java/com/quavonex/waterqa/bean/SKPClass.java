package com.quavonex.waterqa.bean;

/**
 * 科普分类（详情页的推荐文章也借用它：名称取文章标题）
 */
public class SKPClass {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
