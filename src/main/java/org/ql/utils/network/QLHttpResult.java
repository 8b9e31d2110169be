/*
 * Callback through which a finished request hands its QLHttpReply to the caller.
 */
package org.ql.utils.network;

/**
 * 请求结束后在主线程回调
 */
public interface QLHttpResult {
	void reply(QLHttpReply reply);
}
