package com.quavonex.waterqa.util.http;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quavonex.waterqa.R;

/**
 * 请求进行中显示的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.loading_text)).setText(msg);
		setCanceledOnTouchOutside(false);
	}
}
