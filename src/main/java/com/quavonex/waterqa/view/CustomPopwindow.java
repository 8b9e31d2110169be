/*
 * A borderless dialog that shows one of two layouts, chosen by the flag given to the constructor,
 * with a close control that dismisses it.
 */
package com.quavonex.waterqa.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.quavonex.waterqa.R;

public class CustomPopwindow extends Dialog {

    private int flag = 1;

    public CustomPopwindow(Context context,int flag) {
        super(context);
        this.flag =flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除背景，用于圆角
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        // 初始化
        View mView;
        // Only flag 1 selects popwindow_info_grade; any other value, such as 0 or 2, selects
        // popwindow_info_tds. The field's initial 1 is always overwritten by the constructor.
        if (flag ==1) {
            mView = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.popwindow_info_grade, null);
        } else {
            mView = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.popwindow_info_tds, null);
        }
        // 添加到视图中
        this.setContentView(mView);
        // Both layouts must contain guanbi_img, otherwise findViewById returns null and this line
        // throws.
        mView.findViewById(R.id.guanbi_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomPopwindow.this.dismiss();
            }
        });
    }

}
