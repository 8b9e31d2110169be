/*
 * Immutable holder for one reply's body text that only this package can construct.
 */
package org.ql.utils.network;

/**
 * 一次请求的应答
 */
public class QLHttpReply {

	private final String replyMsg;

	QLHttpReply(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	/**
	 * 应答正文；连接失败时为 null
	 */
	public String getReplyMsgAsString() {
		return replyMsg;
	}
}
