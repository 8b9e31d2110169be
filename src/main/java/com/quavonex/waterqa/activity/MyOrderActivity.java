/*
 * Shows four shop entries. Each public handler takes a View, the form needed for handlers wired by
 * android:onClick in a layout, and opens WebActivity with a fixed title and store address.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;

public class MyOrderActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
    }

    /**
     * The four handlers differ only in the title and address extras they put; adding a shop means
     * adding another method of this shape and wiring it in the layout.
     */
    public void dongli(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.TITLE, "东菱电器商城");
        intent.putExtra(WebActivity.URL, "http://b2c.donlim.com");
        startActivity(intent);
    }

    public void guomei(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.TITLE, "国美电器");
        intent.putExtra(WebActivity.URL, "http://www.gome.com.cn");
        startActivity(intent);
    }

    public void yixun(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.TITLE, "易迅网");
        intent.putExtra(WebActivity.URL, "http://www.yixun.com");
        startActivity(intent);
    }

    public void suning(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.TITLE, "苏宁易购");
        intent.putExtra(WebActivity.URL, "http://www.suning.com");
        startActivity(intent);
    }
}
