package app.utils.common;

/**
 * 异步结果回调；cancel 之后 isCancel 为 true，调用方据此不再回调
 */
public abstract class Listener<A, B> {

	private volatile boolean cancel = false;

	public abstract void onCallBack(A a, B b);

	public void cancel() {
		cancel = true;
	}

	public boolean isCancel() {
		return cancel;
	}
}
