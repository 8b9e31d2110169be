package app.utils.common;

/**
 * 异步结果回调；isCancel 为 true 时调用方不再回调
 */
public abstract class Listener<A, B> {

	public abstract void onCallBack(A a, B b);

	public boolean isCancel() {
		return false;
	}
}
