package com.quavonex.waterqa.app;

/**
 * 服务器地址：系统属性 waterqa.server（默认 http://127.0.0.1:8080/，以 "/" 结尾），接口地址都由它拼成。
 */
public class ActionURL {
	public static final String URL = base(System.getProperty("waterqa.server", "http://127.0.0.1:8080/"));

	public static final String LOGIN = URL + "api/user/login";
	public static final String REGISTER = URL + "api/user/register";
	public static final String SENDCODE = URL + "api/sms/send";
	public static final String FINADPWD = URL + "api/user/resetPassword";
	public static final String GETPERSONAL = URL + "api/user/info";
	public static final String UPDATEPASS = URL + "api/user/updatePassword";
	public static final String UPDATEPIC = URL + "api/upload/pic";
	public static final String FEEDBACK = URL + "api/feedback/add";
	public static final String YAOQING = URL + "api/user/invitationCode";
	public static final String INDEX = URL + "api/index/tds";
	public static final String INDEXADVER = URL + "api/index/advert";
	public static final String INDEXWATER = URL + "api/index/waterSamples";
	public static final String SKPCLASS = URL + "api/skp/classes";
	public static final String SKPLIST = URL + "api/skp/list";
	public static final String SKPDETAIL = URL + "api/skp/detail";
	public static final String BAOXIULIST = URL + "api/card/list";
	public static final String BAOXIUDETAIL = URL + "api/card/detail";

	private static String base(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
