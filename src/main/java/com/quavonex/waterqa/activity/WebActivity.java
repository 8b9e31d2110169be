/*
 * Shows one web page. The title bar text comes from the TITLE extra and the page address from the
 * URL extra. JavaScript is on and links open inside the view, and the back button in the title bar
 * closes the screen.
 */
package com.quavonex.waterqa.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;

/**
 * 网页：标题取TITLE，打开URL
 */
public class WebActivity extends BaseActivity {
	/**
	 * Intent extra keys that callers use to pass the title and the address.
	 */
	public static final String TITLE = "title";
	public static final String URL = "url";
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.webView)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ViewUtils.inject(this);
		titleText.setText(getIntent().getStringExtra(TITLE));
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, links open inside this WebView instead of being passed to an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(URL));
	}

	@OnClick(R.id.title_back)
	public void titleBackOnClick(View v) {
		finish();
	}
}
