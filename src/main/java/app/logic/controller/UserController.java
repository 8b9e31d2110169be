/*
 * Keeps account state, the current user id and token, in PropertySaveHelper, and signs users up,
 * in and out. It does this either through the Gizwits WiFi SDK or through direct HTTP calls. Each
 * SDK-based method installs a new GizWifiSDKListener on the shared SDK instance before starting
 * its call, and on success saves the returned uid and token with quotes removed. createUser posts
 * to the server on a background thread, saves the returned uid and token, then calls
 * registerTelephone, which reads that just-saved id. DeviceController and registerTelephone build
 * their requests from getUserID.
 */
package app.logic.controller;

import android.content.Context;

import app.config.http.HttpConfig;
import app.utils.common.Listener;
import app.utils.helpers.PropertySaveHelper;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;
import org.ql.utils.network.QLHttpGet;
import org.ql.utils.network.QLHttpReply;
import org.ql.utils.network.QLHttpResult;
import org.ql.utils.network.QLHttpUtil;

public class UserController {
    /**
     * Storage key for the login token; logout overwrites its value with an empty string.
     */
    public static final String kUserToken = "kUserToken";
    /**
     * Storage key for the current user id, read by getUserID for every uid request parameter.
     */
    public static final String kCurrUserIDKey = "kCurrUserIDKey";
    public static final String kProductKey = "YOUR_PRODUCT_KEY";
    public static final String kProductSecret = "YOUR_PRODUCT_SECRET";
    // user
    public static String getUserToken() {
        // After logout this returns an empty string, which changeUserPassword treats the same as
        // no token.
        return PropertySaveHelper.getHelper().stringForKey(kUserToken);
    }
    public static String getUserID() {
        return PropertySaveHelper.getHelper().stringForKey(kCurrUserIDKey);
    }
    /**
     * Creates a server-side user, sending openid as phone_id. The work runs on a new thread, so
     * listener callbacks arrive off the caller's thread.
     */
    public static void createUser(final Context context ,
                                    final String openid ,
                                    final Listener<Boolean, String> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    URL url = new URL(HttpConfig.getUrl("/app/users"));
                    httpConn = (HttpURLConnection) url.openConnection();
                    //允许连接提交信息
                    httpConn.setDoOutput(true);
                    httpConn.setDoInput(true);
                    httpConn.setUseCaches(false);
                    //设置请求方式
                    httpConn.setRequestMethod("POST");
                    String encoding = "UTF-8";

                    //连接server参数
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("phone_id", openid);
                    // Content-length is the byte count of the UTF-8 encoding, not the character
                    // count. For example, {"phone_id":"abc"} is 18 bytes, and any multi-byte
                    // characters in openid add more.
                    byte[] Postdata = jsonObject.toString().getBytes(encoding);
                    //设置Content-Length
                    httpConn.setRequestProperty("Content-length", "" + Postdata.length);
                    //设置client的Content-Type
                    httpConn.setRequestProperty("Content-Type", "application/x-javascript; charset=utf-8");
                    //设置Keep-Alive
                    httpConn.setRequestProperty("Connection", "Keep-Alive");
                    //设置字符集
                    httpConn.setRequestProperty("Charset", "UTF-8");
                    httpConn.setRequestProperty("X-Gizwits-Application-Id", "YOUR_GIZWITS_APP_ID");

                    //建立连接
                    httpConn.connect();
                    //建立输出流，向指向的URL传入参数
                    {
                        // The body has to be fully written before getResponseCode is read, because
                        // reading the response completes the request.
                        OutputStream outputStream = httpConn.getOutputStream();
                        outputStream.write(Postdata);
                        outputStream.close();
                    }
                    //获取响应码
                    int responseCode = httpConn.getResponseCode();
                    // Any 2xx code counts as success. Other codes reach the listener as their
                    // number in text, for example "404".
                    if (responseCode >= 200 && responseCode < 300) {
                        // 读取请求返回值
                        StringBuffer sb = new StringBuffer();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), encoding));
                        // Reads until readLine returns null at end of stream, adding a newline
                        // after each line.
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) break;
                            sb.append(line).append("\n");
                        }
                        reader.close();
                        // An empty 2xx body saves nothing and falls through to the failure
                        // callback after the finally block.
                        if (sb.length() > 0) {
                            JSONObject jsonObject2 = new JSONObject(sb.toString());
                            System.out.println("===uid==="+jsonObject2.opt("uid").toString());
                            // The uid and token are saved before registerTelephone runs, because
                            // that method builds its request from getUserID.
                            PropertySaveHelper.getHelper().save(jsonObject2.opt("uid").toString().replaceAll("\"", ""), kCurrUserIDKey);
                            PropertySaveHelper.getHelper().save(jsonObject2.opt("token").toString().replaceAll("\"", ""), kUserToken);

                            // A null listener means the registration result is not reported, so
                            // the success callback below does not wait for it.
                            UserController.registerTelephone(context,openid,null);
                            if (listener == null || listener.isCancel()) {return;}
                                listener.onCallBack(true, "成功");
                            return;
                        }
                    } else {
                        listener.onCallBack(false, responseCode + "");//如果responseCode不是预期的值则返回
                        return;

                    }
                } catch (Exception e) {
                    // Exceptions are printed here and fall through to the failure callback. This
                    // includes a reply missing uid or token, because opt returns null and toString
                    // then throws.
                    e.printStackTrace();
                } finally {
                    // The finally block runs on every path, including the early returns, so the
                    // connection is always released.
                    if (httpConn != null) httpConn.disconnect();
                }
                // Reached only after an exception or an empty success body; the message means
                // "login failed".
                listener.onCallBack(false, "登录失败");
            }
        }).start();
    }
    /**
     * Links a telephone number to the current user, using the stored uid.
     */
    public static void registerTelephone(final Context context ,
                                    final String phone ,
                                    final Listener<Boolean, String> listener){
        QLHttpUtil httpUtil =  new QLHttpGet(context);
        httpUtil.setUrl(HttpConfig.getUrl("/shapi/MemberController/registerTelephone.hn"));
        HashMap<String,Object> entity=new HashMap<String,Object>();
        entity.put("uid", getUserID().replaceAll("\"", ""));

        entity.put("telephone", phone);
        httpUtil.setEntity(entity);
        httpUtil.setUseCache(false);
        httpUtil.startConnection(new QLHttpResult() {

            @Override
            public void reply(QLHttpReply reply) {

                if (listener == null || listener.isCancel()) {return;}

            }
        });
    }
    /**
     * Logs in anonymously through the SDK. The callback message is the error code's enum name, for
     * example "GIZ_SDK_SUCCESS".
     */
    public static void anonymousLogin(final Listener<Boolean, String> callback) {
        GizWifiSDKListener mListener = new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    System.out.println("==uid==="+uid);
                    // 成功
                    PropertySaveHelper.getHelper().save(uid.replaceAll("\"", ""), kCurrUserIDKey);
                    PropertySaveHelper.getHelper().save(token.replaceAll("\"", ""), kUserToken);
                    if (callback == null || callback.isCancel()) {return;}
                    callback.onCallBack(true, result.name());
                } else {
                    if (callback == null || callback.isCancel()) {return;}
                    callback.onCallBack(false, result.name());
                }
            }
        };
        // The listener is installed before the login starts, so it is in place when didUserLogin
        // arrives.
        GizWifiSDK.sharedInstance().setListener(mListener);
        GizWifiSDK.sharedInstance().userLoginAnonymous();
    }
    /**
     * Logs in with account and password, using the same save-then-report flow as anonymousLogin.
     */
    public static void login(final String account, final String password, final Listener<Boolean, String> callback) {
        GizWifiSDKListener mListener = new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    // 成功
                    PropertySaveHelper.getHelper().save(uid.replaceAll("\"", ""), kCurrUserIDKey);
                    PropertySaveHelper.getHelper().save(token.replaceAll("\"", ""), kUserToken);
                    if (callback == null || callback.isCancel()) {return;}
                    callback.onCallBack(true, result.name());
                } else {
                    if (callback == null || callback.isCancel()) {return;}
                    callback.onCallBack(false, result.name());
                }
            }
        };
        GizWifiSDK.sharedInstance().setListener(mListener);
        GizWifiSDK.sharedInstance().userLogin(account, password);
    }
    /**
     * Registers a normal account with no verification code and saves the returned credentials on
     * success.
     */
    public static void register(final String account, final String password, final Listener<Boolean, String> callback) {
        GizWifiSDKListener mListener = new GizWifiSDKListener() {
            // Without @Override the compiler does not check this against the SDK's callback
            // signature, so keep the signature exact when editing.
            public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    // 成功
                    PropertySaveHelper.getHelper().save(uid.replaceAll("\"", ""), kCurrUserIDKey);
                    PropertySaveHelper.getHelper().save(token.replaceAll("\"", ""), kUserToken);
                    if (callback == null || callback.isCancel()) {return;}
                    callback.onCallBack(true, result.name());
                } else {
                    if (callback == null || callback.isCancel()) {return;}
                    callback.onCallBack(false, result.name());
                }
            }
        };
        GizWifiSDK.sharedInstance().setListener(mListener);
        GizWifiSDK.sharedInstance().registerUser(account, password, null, GizUserAccountType.GizUserNormal);
    }
    public static void changeUserPassword(final String old_password, final String new_password, final Listener<Boolean, String> callback) {
        // With a null or empty token (for example after logout) the call fails at once with "user
        // not logged in", and the SDK is never called.
        if (getUserToken() == null || getUserToken().isEmpty()) {
            if (callback == null || callback.isCancel()) {return;}
            callback.onCallBack(false, "用户未登录");
        } else {
            GizWifiSDKListener mListener = new GizWifiSDKListener() {
                public void didChangeUserPassword(GizWifiErrorCode result) {
                    if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                        if (callback == null || callback.isCancel()) {return;}
                        callback.onCallBack(true, result.name());
                    } else {
                        if (callback == null || callback.isCancel()) {return;}
                        callback.onCallBack(false, result.name());
                    }
                }
            };
            GizWifiSDK.sharedInstance().setListener(mListener);
            // The token is re-read from storage and its quotes stripped before it goes to the SDK.
            GizWifiSDK.sharedInstance().changeUserPassword(getUserToken().replaceAll("\"", ""), old_password, new_password);
        }
    }
    /**
     * Clears the session by saving empty strings rather than removing the keys, so the getters
     * afterwards return "" and not a missing value.
     */
    public static void logout() {
        PropertySaveHelper.getHelper().saveString("", kUserToken);
        PropertySaveHelper.getHelper().saveString("", kCurrUserIDKey);
    }
}
