/*
 * Request settings that subclasses read when startConnection runs; callers set the url, an
 * optional parameter map and the cache flag before starting a request.
 */
package org.ql.utils.network;

import java.util.HashMap;

/**
 * 网络请求基类：地址、参数、是否使用缓存
 */
public abstract class QLHttpUtil {

	protected String url;
	protected HashMap<String, Object> entity;
	protected boolean useCache;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setEntity(HashMap<String, Object> entity) {
		this.entity = entity;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * 发起请求，结果在主线程交给 result
	 */
	public abstract void startConnection(QLHttpResult result);
}
