/*
 * Sends GET and POST requests through xUtils and reports the outcome to an HttpResponseHandler.
 * The public overloads fill in defaults and funnel into request, which splits the parameter map
 * into query-string and file body parameters, logs the built URL and dispatches the call.
 * MyHttpResponseHandler sits between xUtils and the caller's handler: it owns an optional loading
 * dialog, filters the response body and turns two kinds of network error into toasts.
 */
package com.quavonex.waterqa.util.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HttpUtil {
	public static HttpHandler<String> post(final Context context,
			String httpUrl, HashMap<String, ?> requestMap,
			HttpResponseHandler handler) {
		return post(context, httpUrl, requestMap, handler, null);
	}

	/**
	 * A non-null hintContent makes the callback show a loading dialog with that text, dismissed on
	 * success or failure; null shows nothing.
	 */
	public static HttpHandler<String> post(final Context context,
			String httpUrl, HashMap<String, ?> parames,
			HttpResponseHandler handler, String hintContent) {
		return request(context, HttpRequest.HttpMethod.POST, httpUrl,
				parames, handler, hintContent);
	}

	public static HttpHandler<String> get(final Context context,
			String httpUrl, HttpResponseHandler handler) {
		return get(context, httpUrl, null, handler, null);
	}

	public static HttpHandler<String> get(Context context, String httpUrl,
			HashMap<String, ?> requestMap, HttpResponseHandler handler) {
		return get(context, httpUrl, requestMap, handler, null);
	}

	public static HttpHandler<String> get(final Context context,
			String httpUrl, HashMap<String, ?> requestMap,
			HttpResponseHandler handler, String hintContent) {
		return request(context, HttpRequest.HttpMethod.GET,
				httpUrl, requestMap, handler, hintContent);
	}

	private static HttpHandler<String> request(final Context context,
			HttpRequest.HttpMethod method, String httpUrl, HashMap<String, ?> requestMap,
			HttpResponseHandler handler, String hintContent) {
		HttpUtils client = new HttpUtils();
		// Disables xUtils response caching for this HTTP method, so a repeated identical request
		// is not answered from the cache.
		client.sHttpCache.setEnabled(method, false);
		// This string is only logged: every non-null value, File included, appears in it as
		// key=toString(). parames carries the values to send, which encodes the query parameters
		// into httpUrl. It always ends with "?" or "&", e.g. base "u" with {a=1} gives "u?a=1&".
		StringBuilder param = new StringBuilder(httpUrl + "?");
		RequestParams parames = new RequestParams();
		boolean hasFile = false;
		if (requestMap != null && requestMap.size() != 0) {
			Set<String> keys = requestMap.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				Object obj = requestMap.get(key);
				// Null values are skipped: they are neither sent nor logged.
				if (obj != null) {
					// Only File values go into the body; every other value, even in a POST, is
					// sent in the query string as its toString().
					if (obj instanceof File) {
						parames.addBodyParameter(key, (File) obj);
						hasFile = true;
					} else {
						parames.addQueryStringParameter(key, obj.toString());
					}
					param.append(key).append("=").append(obj.toString())
							.append("&");
				}
			}
		}
		// When no parameter was added (empty map or all values null), send is called without
		// parames.
		List<NameValuePair> list = parames.getQueryStringParams();
		HttpHandler<String> http;
		// && binds tighter than ||, so a map holding only files, with no query parameters, still
		// takes this branch and sends its body.
		if (list != null && list.size() != 0 || hasFile) {
			http = client.send(method, httpUrl, parames,
					new MyHttpResponseHandler(context, hintContent, handler));
		} else {
			http = client.send(method, httpUrl,
					new MyHttpResponseHandler(context, hintContent, handler));
		}

		Log.e("tag", "url:" + param);
		return http;
	}
	public static boolean hasShowErrorToast(Throwable error) {
		String msg=error.getMessage();
		if(msg!=null&&(msg.contains("UnknownHostException")||msg.contains("SocketTimeoutException"))){
			return true;
		}
		return false;
	}
	private static class MyHttpResponseHandler extends
			RequestCallBack<String> {
		private Context context;
		Dialog hintDialog;
		HttpResponseHandler handler;

		public MyHttpResponseHandler(Context context, String hintContent,
				HttpResponseHandler handler) {
			this.context = context;
			this.handler = handler;
			// The callback is built inside request just before send, so the dialog appears before
			// the request goes out.
			if (hintContent != null) {
				hintDialog = new LoadingDialog(context, hintContent);
				hintDialog.show();
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			if (hintDialog != null) {
				hintDialog.dismiss();
			}
			String content = responseInfo.result;
			// An empty body or the literal text null is turned into an onFailure call carrying a
			// new Exception.
			if (!TextUtils.isEmpty(content) && !content.equals("null")) {
				try {
					// optInt yields 0 when status is missing, so a body of {"data":1} reaches
					// onSuccess. A status of -1002 is dropped: neither onSuccess nor onFailure
					// runs. A body that is not a JSON object makes the constructor throw, as does
					// any exception from handler.onSuccess; both end in handler.onFailure.
					int status=new JSONObject(content).optInt("status");
					if(status!=-1002){
						handler.onSuccess(content);
					}
				} catch (Exception e) {
					Log.e("tag", e.getMessage(), e);
					handler.onFailure(e);
				}
			} else {
				Log.e("tag", "response content is null");
				handler.onFailure(
						new Exception("response content is null"));
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Only the two recognised exception names produce a toast; any other failure is just
			// logged and passed on.
			String toastContent = null;
			if (msg.contains("UnknownHostException")) {
				toastContent = "请检查您的网络是否正常";
			} else if (msg.contains("SocketTimeoutException")) {
				toastContent = "网络连接超时，请稍后再试";
			}
			if (toastContent != null) {
				Toast.makeText(context, toastContent, Toast.LENGTH_LONG)
						.show();
			}
			if (hintDialog != null) {
				hintDialog.dismiss();
			}
			Log.e("tag", "msg:" + msg);
			handler.onFailure(error);
		}
	}

}
