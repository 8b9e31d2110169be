package com.quavonex.waterqa.util;

public class StringUtils {

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isMobile(String str) {
		return str != null && str.matches("1\\d{10}");
	}
}
