/*
 * Resets the app-wide user to null and formats doubles with exactly two decimals, for example
 * 3.14159 becomes "3.14" and 2 becomes "2.00".
 */
package com.quavonex.waterqa.util;

import android.content.Context;

import com.quavonex.waterqa.app.MyApplication;

import java.text.DecimalFormat;

public class CommonUtil {
	public static void clearUserData(Context context){
		MyApplication.getInstance().setUser(null);
	}
	
	public static String formatDouble(double num){
		DecimalFormat format = new DecimalFormat("0.00");
		return format.format(num);
	}
}
