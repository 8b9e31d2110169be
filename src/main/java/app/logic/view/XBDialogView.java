/*
 * Runs an activity styled as a dialog whose content comes from Intent extras. It shows either an
 * editable text field or a read-only notice, and returns its answer as an activity result.
 * showDialog builds the Intent, registers a result listener on the calling ActActivity and starts
 * the activity with request code 121 or 122. close sets RESULT_OK on confirm, adding the entered
 * text when editing is enabled. Cancel sets no result, so the caller sees the activity's default
 * result and the callback is not invoked.
 */
package app.logic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.utils.common.Listener;

import com.quavonex.waterqa.R;

import org.ql.activity.customtitle.ActActivity;
import org.ql.activity.customtitle.OnActActivityResultListener;
import org.ql.utils.QLToastUtils;

public class XBDialogView extends Activity implements View.OnClickListener{

	public static final String kDialogTitleKey = "kDialogTitleKey"; //标题
	public static final String kOkButtonTitleKey = "kOkButtonTitleKey"; //确定按钮标题
	public static final String kCancelButtonTitleKey = "kCancelButtonTitleKey"; //取消按钮标题
	public static final String kTextContectKey = "kTextContectKey"; //保存的文本内容
	public static final String kHintTxtKey = "kHintTxtKey"; //编辑框提示语
	public static final String kEditEnableKey = "kEditEnableKey"; //是否能编辑输入文本
	
	private String dialogTitle;  
	private String okBtnTitle;
	private String cancelBtnTitle;
	private String txtContent; 
	private boolean editEnable;
	
	private ImageButton backBtn;  
	private Button okBtn;  
	private TextView titleTv;  
	private EditText editTextView;  
	private TextView noticeTv;  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_dialog_base_view);
		
		dialogTitle = getIntent().getStringExtra(kDialogTitleKey);
		okBtnTitle = getIntent().getStringExtra(kOkButtonTitleKey);
		cancelBtnTitle = getIntent().getStringExtra(kCancelButtonTitleKey);
		txtContent = getIntent().getStringExtra(kTextContectKey);
		// Defaults to a read-only notice when the extra is missing.
		editEnable = getIntent().getBooleanExtra(kEditEnableKey, false);
		
		backBtn = (ImageButton)findViewById(R.id.xb_dialog_back_btn);
		okBtn = (Button)findViewById(R.id.xb_dialog_ok_btn);
		titleTv = (TextView)findViewById(R.id.xb_dialog_title_tv);
		
		editTextView = (EditText)findViewById(R.id.xb_dialog_edtxt_view);
		noticeTv = (TextView)findViewById(R.id.xb_dialog_txt_view);
		
		//设置标题
		titleTv.setText(dialogTitle);
		//判断保存文本
		if(editEnable){
			// showDialog never puts kHintTxtKey, so the hint is null unless another caller adds
			// that extra.
			editTextView.setHint(getIntent().getStringExtra(kHintTxtKey));
			editTextView.setText(txtContent);
			
			//显示视图
			editTextView.setVisibility(View.VISIBLE);
			noticeTv.setVisibility(View.GONE);
		}else{
			editTextView.setVisibility(View.GONE);
			
			noticeTv.setVisibility(View.VISIBLE);
			noticeTv.setText(txtContent);
		}
		
		//设置监听
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons fall through and do nothing.
		switch (v.getId()) {
		case  R.id.xb_dialog_back_btn: //取消及返回
			close(false);
			break;

		case R.id.xb_dialog_ok_btn: //确定关闭按钮
			close(true);
			break;
		}
	}
	/**
	 * 关闭并返回
	 * @param clickOkBtn 是否为确定按钮
	 */
	private void close(boolean clickOkBtn){
		//计算返回值
		if(clickOkBtn&&editEnable){ //确定按钮且启用了输入
			String editText = editTextView.getText().toString(); //获取输入文本
			// An empty input shows a toast and returns before finish(), so the dialog stays open
			// and no result is set.
			if(editText==null||TextUtils.isEmpty(editText)){ //不能为空
				QLToastUtils.showToast(this, "内容不能为空");
				return;
			}
			
			Intent intent = new Intent(); //才返回参数
			intent.putExtra(kTextContectKey, editText);
			
			setResult(RESULT_OK, intent);
		}else if(clickOkBtn){ //只返回成功
			setResult(RESULT_OK);
		}
		
		//关闭视图
		finish();
	}
	
	/**
	 * Both button titles are fixed to 取消 and 确定. Code 121 is used only when editing is enabled and
	 * a callback exists; every other case uses 122. For example, editEnable=true with
	 * callback=null takes the 122 path, and that listener does nothing because callback is null.
	 */
	public static void showDialog(ActActivity activity,String title,String contenText,boolean editEnable,final Listener<Void, String> callback){
		Intent intent = new Intent(); //提交意图
		intent.setClass(activity, XBDialogView.class);
		intent.putExtra(kCancelButtonTitleKey, "取消"); //取消按钮标题
		intent.putExtra(kDialogTitleKey, title); //标题
		intent.putExtra(kEditEnableKey, editEnable);
		intent.putExtra(kOkButtonTitleKey, "确定"); //确定按钮标题
		intent.putExtra(kTextContectKey, contenText); //保存的文本内容
		
		if(editEnable&&callback!=null){ //添加回调
			
			activity.setActivityResultListener(new OnActActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode,	Intent data) {
					// Acts only on request code 121 with RESULT_OK and passes the entered text
					// from kTextContectKey as the callback's second argument.
					if(requestCode==121&&resultCode==RESULT_OK){
						if(callback!=null){
							callback.onCallBack(null, data.getStringExtra(kTextContectKey));
						}
					}
				}
			});
			
			activity.startActivityForResult(intent, 121);
		}else{
			activity.setActivityResultListener(new OnActActivityResultListener() {
				
				@Override
				public void onActivityResult(int requestCode, int resultCode,	Intent data) {
					// On code 122 with RESULT_OK, the callback receives null for both arguments,
					// since no text is returned in this mode.
					if(requestCode==122&&resultCode==RESULT_OK){
						if(callback!=null){
							callback.onCallBack(null, null);
						}
					}
				}
			});
			
			activity.startActivityForResult(intent, 122);
		}
	}
	
}
