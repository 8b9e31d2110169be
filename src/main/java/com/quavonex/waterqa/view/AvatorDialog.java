/*
 * A two-button picker dialog. The chained setters only store texts and listeners, and these reach
 * the view only in onCreate, which runs the first time the dialog is shown, so the setters must be
 * called before show. onCreate removes the title bar and background, sizes the window and inflates
 * the layout, then initView fills in the title and wires both buttons. Each button dismisses the
 * dialog before calling its listener.
 */
package com.quavonex.waterqa.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavonex.waterqa.R;

/**
 * 自定义dialog 动态显示title ,两个按钮选择。
 */
public class AvatorDialog extends AlertDialog {

    /**
     * title
     */
    private CharSequence mTitle;
    /**
     * 积极按钮文本
     */
    private CharSequence mPositiveButtonText;
    /**
     * 消极按钮的文本
     */
    private CharSequence mNegativeButtonText;


    /**
     * 积极按钮监听事件的回调
     */
    private OnClickListener mPositiveButtonListener;
    /**
     * 消极按钮的监听事件的回调
     */
    private OnClickListener mNegativeButtonListener;

    /**
     * 自定义对话框布局view
     */
    private View mView;


    public AvatorDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why it comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除背景，用于圆角
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽高
        // For a 1080-pixel-wide screen, 1080 * 4 / 5f = 864.0, which is cast to 864 pixels.
        lp.width = (int) (d.widthPixels * 4 / 5f); //宽度为屏幕的4/5
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialog_window_animation);

        //选择图片布局
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_image, null);

        this.setContentView(mView);
        initView();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        //初始化title
        TextView titleText = (TextView) mView.findViewById(R.id.title_text);
        titleText.setText(mTitle);

        Button mTack_photo = (Button) mView.findViewById(R.id.layout_photo) ;
        Button mChoose = (Button) mView.findViewById(R.id.layout_choose) ;

        // A null or empty text falls back to the built-in label; the click handler is attached
        // either way.
        if (!TextUtils.isEmpty(mPositiveButtonText)){
            mTack_photo.setText(mPositiveButtonText);

        }else{
            mTack_photo.setText("拍 照");
        }
        mTack_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports AlertDialog.BUTTON_POSITIVE; with no listener the
                // click only closes the dialog.
                dismiss();
                if (mPositiveButtonListener!=null){
                    mPositiveButtonListener.onClick(AvatorDialog.this,AlertDialog.BUTTON_POSITIVE);
                }
            }
        });

        if (!TextUtils.isEmpty(mNegativeButtonText)){
            mChoose.setText(mNegativeButtonText);
        }else{
            mChoose.setText("从手机相册选择");
        }

        mChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeButtonListener!=null){
                    mNegativeButtonListener.onClick(AvatorDialog.this,AlertDialog.BUTTON_NEGATIVE);
                }
            }
        });

    }


    /**
     * 设置标签
     *
     * @param title 需要设置的标题
     */
    public AvatorDialog setTitle(String title) {
        // This overloads rather than overrides AlertDialog.setTitle(CharSequence): only a String
        // argument reaches mTitle and the title_text view, while a non-String CharSequence goes to
        // the inherited method instead.
        this.mTitle = title;
        return this;
    }

    /**
     * 设置积极按钮时调用
     *
     * @param text     显示文本
     * @param listener 需要添加的监听
     */
    public AvatorDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Text and listener are replaced together; a null text keeps the default label, but a
        // non-null listener still fires.
        this.mPositiveButtonText = text;
        this.mPositiveButtonListener = listener;
        return this;
    }

    /**
     * 设置消极按钮
     */
    public AvatorDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.mNegativeButtonText = text;
        this.mNegativeButtonListener = listener;
        return this;
    }

}
