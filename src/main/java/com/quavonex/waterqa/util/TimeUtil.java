/*
 * Parses and reformats date strings with fixed patterns, and checks that a chosen validity start
 * date is not in the past before writing it into TextViews.
 */
package com.quavonex.waterqa.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能概述:对time字符串按照指定的格式转为date对象
 */
public class TimeUtil {
	public static Date parseTime(String timeStr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Returns null when the text does not match yyyy-MM-dd HH:mm.
		Date date = null;
		try {
			date = dateFormat.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date parseDate(String dateStr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Starts as the current date, so text that fails to parse yields now rather than null.
		Date date = new Date();
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将时间格式化为自定义的yyyy-MM-dd HH:mm,返回时间time，
	 */
	public static String formatTime(String timeStr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Only 19-character input is reformatted. For example, a full yyyy-MM-dd HH:mm:ss
			// value becomes its 16-character yyyy-MM-dd HH:mm form, while a 16-character value
			// fails the length test and is returned unchanged. Null becomes "", and text of the
			// right length that does not parse also becomes "".
			if (timeStr != null && "yyyy-MM-dd HH:mm:ss".length() == timeStr.length()) {
				Date date = dateFormat.parse(timeStr);
				SimpleDateFormat dateFormat2 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				timeStr = dateFormat2.format(date);
			} else if (timeStr == null) {
				timeStr = "";
			}
		} catch (ParseException e) {
			timeStr = "";
			e.printStackTrace();
		}
		return timeStr;
	}
	
	/**
	 * 将时间格式化为自定义的yyyy-MM-dd,返回时间time，
	 */
	public static String formatDate(String timeStr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The same length rule applies here: 19-character input is cut to yyyy-MM-dd, other
			// non-null text is returned as it is, and null or unparseable text becomes "".
			if (timeStr != null && "yyyy-MM-dd HH:mm:ss".length() == timeStr.length()) {
				Date date = dateFormat.parse(timeStr);
				SimpleDateFormat dateFormat2 = new SimpleDateFormat(
						"yyyy-MM-dd");
				timeStr = dateFormat2.format(date);
			} else if (timeStr == null) {
				timeStr = "";
			}
		} catch (ParseException e) {
			timeStr = "";
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * 校验时间
	 * 
	 * @param dateString
	 */
	public static void setValidDate(Context context, TextView textView,
			String dateString, Date startDate) {
		long currentTime = new Date().getTime();
		// The start date is rejected only when it lies more than 86,400,000 ms (24 hours) before
		// now, so a start at midnight of the current day still passes.
		if ((startDate.getTime() + (24 * 60 * 60 * 1000)) < currentTime) {
			Toast.makeText(context, "有效期开始时间不能小于今天", Toast.LENGTH_SHORT).show();
		} else {
			textView.setText(dateString);
		}
	}

	/**
	 * 校验开始时间，并将结束时间设为开始时间30天后
	 */
	public static void setValidDate(Context context, TextView startDateTxt, TextView endDateTxt, String dateString, Date startDate) {
		long currentTime = new Date().getTime();
		// The same 24-hour test as the three-argument overload applies.
		if ((startDate.getTime() + (24 * 60 * 60 * 1000)) < currentTime) {
			Toast.makeText(context, "有效期开始时间不能小于今天", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The 30L keeps the product in long: 30 × 86,400,000 = 2,592,000,000, which exceeds
			// Integer.MAX_VALUE (2,147,483,647) and would overflow as an int.
			long endtime = startDate.getTime() + (30L * 24 * 60 * 60 * 1000);
			Date endDate = new Date(endtime);
			// 日期格式
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String endDateStr = dateFormat.format(endDate);
			endDateTxt.setText(endDateStr);
			startDateTxt.setText(dateString);
		}
	}
}
