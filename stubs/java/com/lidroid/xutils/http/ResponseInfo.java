// Stand-in for the xUtils library (com.lidroid.xutils): a successful reply, its body in result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
