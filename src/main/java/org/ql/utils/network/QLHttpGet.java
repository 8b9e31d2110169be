/*
 * Sends an HTTP GET built from the inherited url and parameter map, and hands the body back
 * through QLHttpResult. startConnection builds the address on the calling thread, runs the
 * blocking request on a new thread, then posts a QLHttpReply to the main looper. Any exception
 * during the request gives a null body instead of reaching the caller.
 */
package org.ql.utils.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 请求：参数拼在地址后面，在后台线程连接，在主线程回调
 */
public class QLHttpGet extends QLHttpUtil {

	public QLHttpGet(Context context) {
	}

	@Override
	public void startConnection(final QLHttpResult result) {
		// The address is read before the thread starts, so fields changed afterwards do not affect
		// this request.
		final String requestUrl = buildUrl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = request(requestUrl);
				if (result == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						result.reply(new QLHttpReply(body));
					}
				});
			}
		}).start();
	}

	private String buildUrl() {
		StringBuilder sb = new StringBuilder(url);
		if (entity != null) {
			// For example, url a/b with {k=v} gives a/b?k=v, while a?x=1 gives a?x=1&k=v; keys and
			// values are UTF-8 form-encoded.
			char sep = url.indexOf('?') < 0 ? '?' : '&';
			try {
				for (Map.Entry<String, Object> e : entity.entrySet()) {
					sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					sep = '&';
				}
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * @return 应答正文，连接失败时为 null
	 */
	private String request(String requestUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("GET");
			conn.setUseCaches(useCache);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Codes 400 and above read the error stream, so a server error body still comes back
			// as text.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
