/*
 * Builds a User from a server response and stores it in MyApplication as the current user. The
 * "result" string is parsed again as an object, and its "user" field is mapped by Gson. When
 * "result" is empty or missing, it returns null and leaves the stored user untouched.
 */
package com.quavonex.waterqa.util;

import android.text.TextUtils;

import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {

	private UserUtil() {
	}

	/**
	 * 通过json生成用户对象
	 */
	public static User parseUser(String content) throws JSONException {
		JSONObject object = new JSONObject(content);
		String result = object.optString("result");
		User user = null;
		if (!TextUtils.isEmpty(result)) {
			JSONObject resultObject = new JSONObject(result);
			String userString = resultObject.optString("user");
			
			user = JsonUtil.fromJson(userString, User.class);
			MyApplication appInstance = MyApplication.getInstance();
			appInstance.setUser(user);
		}
		return user;
	}
}
