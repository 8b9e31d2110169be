package com.quavonex.waterqa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

	/**
	 * 两个 yyyy-MM-dd HH:mm:ss 时间之间相隔的整天数
	 */
	public static int daysBetween(String start, String end) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long between = sdf.parse(end).getTime() - sdf.parse(start).getTime();
		return (int) (between / (1000L * 3600 * 24));
	}
}
