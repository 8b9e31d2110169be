/*
 * A title-and-message dialog with up to two buttons. The chained setters only store values, and
 * onCreate, run when the dialog is first shown, inflates dialog_custom and lets initView apply
 * them. initView shows a button only when its text is non-empty and gives the remaining one the
 * single-button background. It can also swap in a caller-supplied content view, hide the whole
 * button row, and size the window to 4/5 of the screen width. Button clicks dismiss the dialog,
 * then pass this class's own BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonex.waterqa.R;

/**
 * 自定义对话框，对应的布局为dialog_custom
 * 此对话框不允许添加按钮，只允许按钮的文字描述。因此最多有两个按钮样式默认样式，参照ios。
 * 如果需要更详细的扩展样式，请自定义dialog
 */
public class CustomDialog extends Dialog{
    /**
     * These are 0 and 1, not the DialogInterface values, so a listener shared with AlertDialog
     * buttons must compare against these constants.
     */
    public static final int BUTTON_POSITIVE=0;
    public static final int BUTTON_NEGATIVE=1;

    /**
     * 自定义对话框布局view
     */
    private View mView;
    private View mContentView;
    /**
     * title
     */
    private CharSequence mTitle;
    /**
     * message
     */
    private CharSequence mMessage;
    /**
     * 积极按钮文本
     */
    private CharSequence mPositiveButtonText;
    /**
     * 消极按钮的文本
     */
    private CharSequence mNegativeButtonText;
    /**
     * 消极按钮的监听事件的回调
     */
    private OnClickListener mNegativeButtonListener;
    /**
     * 积极按钮监听事件的回调
     */
    private OnClickListener mPositiveButtonListener;
    /**
     * 确定按钮由控件
     */
    private LinearLayout mLinearOkAndCancel;
    /**
     * Set by setAllButtonGone and never cleared; checked only in initView.
     */
    private boolean isAllButtonGone;

    /**
     * 构造函数
     * @param context 上下文对象
     */
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * 创建视图
     * @param savedInstanceState 数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除背景，用于圆角
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        //初始化
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom, null);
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
        TextView messageTxt=(TextView)mView.findViewById(R.id.message);
        messageTxt.setText(mMessage);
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
                    if (mPositiveButtonListener!=null)
                        mPositiveButtonListener.onClick(CustomDialog.this, BUTTON_POSITIVE);
                }
            });
        }else {
            //只剩下 消极按钮
            positiveBtn.setVisibility(View.GONE);
            // With no positive text, the negative button stands alone and takes the single-button
            // background; if both texts are empty, both buttons end up hidden.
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
                        mNegativeButtonListener.onClick(CustomDialog.this, BUTTON_NEGATIVE);
                }
            });
        }else{
            //只剩下积极按钮
            positiveBtn.setBackgroundResource(R.drawable.btn_single_selector);
            negativeBtn.setVisibility(View.GONE);

        }


        //判断是否自定义 内容 布局
        if (mContentView != null) {
            // Everything in content_layout is removed before the caller's view is added; that view
            // must not already have a parent, or addView throws.
            ViewGroup contentLayout = (ViewGroup) mView.findViewById(R.id.content_layout);
            contentLayout.removeAllViews();
            contentLayout.addView(mContentView);
        }

        if(isAllButtonGone){
            // mLinearOkAndCancel was found through the dialog's findViewById, which works because
            // setContentView ran before initView.
            mLinearOkAndCancel.setVisibility(View.GONE);
        }

        //设置布局显示大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽高
        // A 720-pixel screen gives (int) 576.0 = 576 pixels.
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
    public CustomDialog setTitle(String title){
        // A String argument lands here rather than in Dialog.setTitle(CharSequence), so only the
        // title view in the layout is updated.
        this.mTitle=title;
        return this;
    }

    public CustomDialog setMsg(CharSequence message){
        this.mMessage=message;
        return this;
    }

    /**
     * 设置视图,原理是先清除之前的view视图
     * @param view 需要添加的view
     */
    public void setView(View view) {
        // Only stored; the clearing described above happens in initView, so this takes effect only
        // before the dialog is first shown.
        mContentView = view;
    }

    @Deprecated
    public void setMessage(CharSequence message){
        // Same effect as setMsg, but it returns nothing, so it cannot be chained.
        this.mMessage=message;
    }

    /**
     * 设置积极按钮时调用
     * @param  text  显示文本
     * @param  listener   需要添加的监听
     */
    public CustomDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener){
        // A null or empty text hides the positive button even if a listener is given.
        this.mPositiveButtonText=text;
        this.mPositiveButtonListener=listener;
        return this;
    }

    /**
     * 设置消极按钮
     */
    public CustomDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener){
        this.mNegativeButtonText=text;
        this.mNegativeButtonListener=listener;
        return this;
    }

}
