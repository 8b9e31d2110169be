package com.quavonex.waterqa.bean;

/**
 * 登录用户（服务器返回的 user 对象）
 */
public class User {
	private String id;
	private String username;
	/** 头像相对路径，前面加 ActionURL.URL */
	private String headPortrait;
	/** 注册时间 yyyy-MM-dd HH:mm:ss */
	private String createTime;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getCreateTime() {
		return createTime;
	}
}
