/*
 * An edit-and-confirm dialog: the constructor's content prefills a text field, and the positive
 * button hands the trimmed field text to a Callback. Chained setters only store titles, button
 * texts and listeners, and onCreate, run on first show, inflates dialog_update_pass and calls
 * initView to apply them. A button appears only when its text is non-empty, and each click
 * dismisses the dialog before its callback or listener runs.
 */
package com.quavonex.waterqa.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonex.waterqa.R;

public class UpdatePassView extends Dialog{
    private CharSequence mNegativeButtonText;
    private OnClickListener mNegativeButtonListener;
    private LinearLayout mLinearOkAndCancel;
    private CharSequence mPositiveButtonText;
    private CharSequence mTitle;
    private CharSequence mTitle1;
    /**
     * 自定义对话框布局view
     */
    private View mView;
    private View mContentView;
    private Callback callback;
    private String content;

    /**
     * Only BUTTON_NEGATIVE is passed, as 1, to the negative listener; the positive button uses
     * Callback instead and passes no constant.
     */
    public static final int BUTTON_POSITIVE=0;
    public static final int BUTTON_NEGATIVE=1;
    private boolean isAllButtonGone;
    /**
     * A null content leaves the field empty, since TextView.setText treats null as empty text.
     */
    public UpdatePassView(Context context,String content) {
        super(context);
        this.content=content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除背景，用于圆角
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        //初始化
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_pass , null) ;
        //添加到视图中
        this.setContentView(mView);
        //初始化视图
        initView();
    }
    /**
     * 初始化布局视图
     */
    protected void initView(){
        //初始化title
        TextView titleTxt = (TextView) mView.findViewById(R.id.title);
        titleTxt.setText(mTitle);

        //初始化title
        TextView titleTxt1 = (TextView) mView.findViewById(R.id.title1);
        titleTxt1.setText(mTitle1);

        // Declared final so the positive click handler can read the field later.
        final EditText strEdt = (EditText) mView.findViewById(R.id.context_edt);

        strEdt.setText(content);

        //初始化积极和消极按钮显示文本
        mLinearOkAndCancel=(LinearLayout)findViewById(R.id.ll_ok_cacel);
        Button positiveBtn= (Button) mView.findViewById(R.id.positiveButton);
        Button negativeBtn= (Button) mView.findViewById(R.id.negativeButton);
        //积极按钮可用的情况
        if (!TextUtils.isEmpty(mPositiveButtonText)){
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(mPositiveButtonText);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Reading after dismiss still sees the field's text; e.g. "  abc " is
                    // delivered as "abc". With no callback, the click only closes the dialog.
                    if (callback!=null)
                        callback.getString(strEdt.getText().toString().trim());
                }
            });
        }else {
            //只剩下 消极按钮
            positiveBtn.setVisibility(View.GONE);
            // Alone, the negative button gets the single-button background; if both texts are
            // empty, both buttons are hidden.
            negativeBtn.setBackgroundResource(R.drawable.btn_single_selector);
        }
        //消极按钮可用的情况
        if (!TextUtils.isEmpty(mNegativeButtonText)){
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(mNegativeButtonText);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mNegativeButtonListener!=null)
                        mNegativeButtonListener.onClick(UpdatePassView.this, BUTTON_NEGATIVE);
                }
            });
        }else{
            //只剩下积极按钮
            positiveBtn.setBackgroundResource(R.drawable.btn_single_selector);
            negativeBtn.setVisibility(View.GONE);

        }
        //判断是否自定义 内容 布局
        if (mContentView != null) {
            // Clears content_layout before adding the caller's view; that view must not already
            // have a parent.
            ViewGroup contentLayout = (ViewGroup) mView.findViewById(R.id.content_layout);
            contentLayout.removeAllViews();
            contentLayout.addView(mContentView);
        }

        if(isAllButtonGone){
            // mLinearOkAndCancel came from the dialog's findViewById, which works because
            // setContentView ran in onCreate before initView.
            mLinearOkAndCancel.setVisibility(View.GONE);
        }

        //设置布局显示大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽高
        // For a 1080-pixel screen, the width becomes 864 pixels.
        lp.width = (int) (d.widthPixels * 4 / 5f) ; // 宽度为屏幕的4/5
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialog_window_animation);
    }
    public void setAllButtonGone(){
        isAllButtonGone=true;
    }
    /**
     * 设置标签
     * @param title 需要设置的标题
     */
    public UpdatePassView setTitle(String title){
        // Sets the first title; setTitle1 fills a second, independent title view. A String
        // argument picks this overload over Dialog.setTitle(CharSequence).
        this.mTitle=title;
        return this;
    }

    /**
     * 设置标签
     * @param title 需要设置的标题
     */
    public UpdatePassView setTitle1(String title){
        this.mTitle1=title;
        return this;
    }
    /**
     * 设置视图,原理是先清除之前的view视图
     * @param view 需要添加的view
     */
    public void setView(View view) {
        // Only stored; initView applies it, so it must be set before the dialog is first shown.
        mContentView = view;
    }

    /**
     * 设置积极按钮时调用
     * @param  text  显示文本
     * @param  callback   需要添加的监听
     */
    public UpdatePassView setPositiveButton(CharSequence text, Callback callback){
        // An empty text hides the positive button, so the callback would never run.
        this.mPositiveButtonText=text;
        this.callback=callback;
        return this;
    }

    /**
     * 设置消极按钮
     */
    public UpdatePassView setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener){
        this.mNegativeButtonText=text;
        this.mNegativeButtonListener=listener;
        return this;
    }

    public interface Callback{
        void getString(String string);
    }
}
