/*
 * Callback base for HTTP results; onFailure does nothing unless a subclass overrides it.
 */
package com.quavonex.waterqa.util.http;

public abstract class HttpResponseHandler {
	public void onFailure(Throwable error) {
	};

	public abstract void onSuccess(String content) throws Exception;
}
