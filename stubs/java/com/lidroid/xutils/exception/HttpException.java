// Stand-in for the xUtils library (com.lidroid.xutils): the failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/** A failed exchange: the message is the cause's toString(), e.g. "java.net.UnknownHostException: host". */
	public HttpException(Throwable cause) {
		super(cause);
	}

	/** A reply with a status outside 2xx. */
	public HttpException(String msg) {
		super(msg);
	}
}
