/*
 * Wraps Gson for converting between JSON and objects. Every call builds a new Gson configured with
 * the date pattern yyyy-MM-dd HH:mm:ss, so Date fields are written and parsed in that form.
 * fromJsonArray serializes a list into a JSON string.
 */
package com.quavonex.waterqa.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * json解析工具,具体可查看GSON相关知识
 */
public class JsonUtil {
	
	/**
	 * 功能概述:通过json字符串转成相关的对象
	 * @param json
	 * @param className
	 * @return
	 */
	public static <T> T fromJson(String json,Class<T> className){
		Gson gson = getGson();
		return gson.fromJson(json, className);
	}
	
	/**
	 * 功能概述:将其它对象转换成json字符串
	 * @param t
	 * @return
	 */
	public static <T> String toJson(T t){
		Gson gson = getGson();
		return gson.toJson(t);
	}
	
	public static <T> String fromJsonArray(List<T> t){
		Gson gson = getGson();
		Type type = new TypeToken<ArrayList<T>>(){}.getType();  
		return gson.toJson(t,type);
	}
	private static Gson getGson(){
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		return builder.create();
	}

}
