/*
 * Shows a plain message dialog on the same layout as the countdown dialog. It hides the edit field
 * and shows txtContent in the notice view. The constructor stores the texts, onCreate calls init
 * to bind them, and taps on the back and OK buttons are forwarded to a caller-supplied
 * ClickListenerInterface. The button titles passed in are stored but not applied to the buttons
 * here.
 */
package app.logic.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavonex.waterqa.R;

public class XBDialogTip extends Dialog {
	// 定义回调事件，用于dialog的点击事件  
	public interface ClickListenerInterface {  
		  
		public void doCancel();  
	  
		public void doConfirm();  
	}  
	  
	private String cacelButtonText;
	private String confirmButtonText;
	private String title; 

	private Context context;  
	
	private ImageButton backBtn;  
	private Button okBtn;  
	private TextView titleTv;  
	
	private EditText editTextView;  
	private TextView noticeTv;  
	
	private String dialogTitle;  
	private String okBtnTitle;
	private String cancelBtnTitle;
	
	private String txtContent;  
	  
	private ClickListenerInterface clickListenerInterface;  
	private int time;
	private View timeView;
	private TextView tips;
	private TextView timeDesc;
	private TextView mTime;

	/**
	 * Only dialogTitle and txtContent reach the views in init; the dialog uses the app_time_dialog
	 * style.
	 */
	public XBDialogTip(Context context,String title, String confirmButtonText,  
			String cacelButtonText, String txtContent) {
		super(context,R.style.app_time_dialog); 
		this.context = context;
		this.dialogTitle = title;
		this.okBtnTitle = confirmButtonText;
		this.cancelBtnTitle = cacelButtonText;
		this.txtContent = txtContent;
	}  
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		init();
	}  
  
	/**
	 * Called from onCreate, so the views are bound only after the dialog is created. The edit
	 * field is always hidden and the notice text always shown.
	 */
	public void init() {  
		View view = LayoutInflater.from(context).inflate(  
				R.layout.xb_dialog_base_view, null);  
		this.setContentView(view);
		
		backBtn = (ImageButton)findViewById(R.id.xb_dialog_back_btn);
		okBtn = (Button)findViewById(R.id.xb_dialog_ok_btn);
		titleTv = (TextView)findViewById(R.id.xb_dialog_title_tv);
		
		editTextView = (EditText)findViewById(R.id.xb_dialog_edtxt_view);
		noticeTv = (TextView)findViewById(R.id.xb_dialog_txt_view);
		
		titleTv.setText(dialogTitle);
		editTextView.setVisibility(View.GONE);
		
		noticeTv.setVisibility(View.VISIBLE);
		noticeTv.setText(txtContent);
		
		backBtn.setOnClickListener(new clickListener());
		okBtn.setOnClickListener(new clickListener());
		
	} 

	/**
	 * Must be called before the user can tap either button, because the click handler calls this
	 * listener without checking it.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface){
		this.clickListenerInterface = clickListenerInterface;
	}
	
	/**
	 * Back maps to doCancel and OK maps to doConfirm; any other view id is ignored.
	 */
	private class clickListener implements android.view.View.OnClickListener {

		@Override  
		public void onClick(View v) {  
			switch (v.getId()) {  
			case R.id.xb_dialog_back_btn:  
				clickListenerInterface.doCancel();  
				break;  
			case R.id.xb_dialog_ok_btn:  
				clickListenerInterface.doConfirm();  
				break;  
				default:
					break;
			}  
		}  
		
	}
	
}
