package org.ql.activity.customtitle;

import android.content.Intent;

/**
 * 接收 ActActivity 的 onActivityResult 回调
 */
public interface OnActActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
