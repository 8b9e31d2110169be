/*
 * Sends messages to android.util.Log under a single fixed tag; each method does nothing when allow
 * is false.
 */
package com.quavonex.waterqa.util;

import android.util.Log;

/**
 * 打印日志的工具类
 */
public class MyLog {
	
	private static final String TAG = "tag";
	//控制App是否允许显示日志
	private static boolean allow = true;
	
	public static void i(String msg) {
		if(allow){
			Log.i(TAG, msg);
		}
	}
	
	public static void d(String msg){
		if(allow){
			Log.d(TAG, msg);
		}
	}
	
	public static void v(String msg){
		if(allow){
			Log.v(TAG, msg);
		}
	}
	
	public static void e(String msg){
		if(allow){
			Log.e(TAG, msg);
		}
	}
	
	public static void e(Throwable e){
		if(allow){
			// The throwable is passed along so its stack trace is logged with the message.
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
