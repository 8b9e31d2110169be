// Stand-in for the xUtils library (com.lidroid.xutils): one request of HttpUtils.send; run() does the exchange with
// HttpURLConnection and posts the outcome to the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHandler<T> implements Runnable {
	private static final int TIMEOUT = 15000;

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		try {
			final String body = exchange();
			// Only onSuccess or onFailure ever reaches the callback; xUtils also calls onStart
			// before sending and onLoading while the reply arrives.
			mainHandler.post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				}
			});
		} catch (Exception e) {
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(error, error.getMessage());
				}
			});
		}
	}

	private String exchange() throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl()).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (params != null && !params.fileParams.isEmpty()) {
				String boundary = "----xutils" + System.nanoTime();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				for (Map.Entry<String, File> part : params.fileParams.entrySet()) {
					File file = part.getValue();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					copy(new FileInputStream(file), out);
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			} else if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// A POST without files always sends an empty form body in this stub, whereas
				// xUtils sends the request's body parameters in it.
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** The given URL with characters a URL may not hold percent-encoded, then the query parameters appended. */
	private String fullUrl() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		if (params != null) {
			for (NameValuePair p : params.getQueryStringParams()) {
				char last = sb.charAt(sb.length() - 1);
				if (sb.indexOf("?") < 0) {
					sb.append('?');
				} else if (last != '?' && last != '&') {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
