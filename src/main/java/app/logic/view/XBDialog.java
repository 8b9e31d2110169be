/*
 * Shows a countdown dialog built on the shared dialog layout. The constructor stores the texts,
 * and onCreate calls init, which fills the title, button and tip texts, hides the edit and notice
 * areas and shows the time area. setTime starts a self-rescheduling Handler loop. Titles
 * containing 保温 or 预约 tick once a minute through bwhandler, and all other titles tick once a
 * second through handler. Each tick updates mTime and posts the next tick while isAlive is true,
 * and the dialog dismisses itself when time reaches 0. onStop clears isAlive so the loop stops
 * posting further ticks.
 */
package app.logic.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavonex.waterqa.R;

public class XBDialog extends Dialog {
	// 定义回调事件，用于dialog的点击事件  
	public interface ClickListenerInterface {  
		  
		public void doCancel();  
	  
		public void doConfirm();  
	}  
	  
	private String dialogTitle;  
	private String cacelButtonText;
	private String confirmButtonText;
	private String title; 

	private Context context;  
	
	private ImageButton backBtn;  
	private Button okBtn;  
	private TextView titleTv;  
	
	private EditText editTextView;  
	private TextView noticeTv;  
	
	private View timeView;  
	private TextView tips;  
	private TextView timeDesc;  
	private TextView mTime;
	private String okBtnTitle;
	private String cancelBtnTitle;
	
	private String txtContent;  
	private String tipsText;
	private int time;
	
	private boolean isAlive = true; 
	private ClickListenerInterface clickListenerInterface;  

	public XBDialog(Context context, String title, String confirmButtonText,  
			String cacelButtonText, String txtContent, String tipsText) {
		super(context,R.style.app_time_dialog); 
		this.context = context;
		this.dialogTitle = title;
		this.okBtnTitle = confirmButtonText;
		this.cancelBtnTitle = cacelButtonText;
		this.txtContent =txtContent; 
		this.tipsText = tipsText;
	}  
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		init();
	}  
  
	/**
	 * Runs from onCreate, so the views exist only once the dialog has been created; ticks write to
	 * mTime, which is set here.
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
		noticeTv.setVisibility(View.GONE);
		
		backBtn.setOnClickListener(new clickListener());
		okBtn.setOnClickListener(new clickListener());
		
		timeView = findViewById(R.id.xb_dialog_conten_view_time);
		timeDesc = (TextView)findViewById(R.id.xb_dialog_txt_view_time);
		mTime = (TextView)findViewById(R.id.xb_dialog_txt_view_time_count);
		tips = (TextView)findViewById(R.id.xb_dialog_txt_view_tips);
		
		timeView.setVisibility(View.VISIBLE);
		okBtn.setText(okBtnTitle);
		timeDesc.setText(txtContent);
		tips.setText(tipsText);
		
	} 

	// 每秒倒计时
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Decrements before displaying, so time=5 shows "4秒" first, then one second later
			// "3秒", and so on. The tick after the display reaches 0 dismisses the dialog.
			if(time>0){
				time--;
				// Dechlorination titles show minutes and seconds once 60 or more seconds remain;
				// for example, time=125 becomes 124 and shows "2分4秒", while time=60 becomes 59 and
				// shows "59秒".
				if(dialogTitle.contains("除氯")){
					if(time >= 60){
						System.out.println(time/60 + "分" +time%60 + "秒");
						mTime.setText(time/60 + "分" +time%60 + "秒");
					}else{
						System.out.println(time + "秒");
						mTime.setText(time + "秒");
					}
				}else{
					mTime.setText(time + "秒");
				}
				// Clears any tick already queued, so this handler never holds more than one
				// pending tick.
				removeMessages(0);
				if(isAlive)sendEmptyMessageDelayed(0, 1000);
			}else{
				dismiss();
			}
		}
	};
	
	// 每分钟倒计时
	private Handler bwhandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Displays before decrementing, which is the reverse of the per-second handler. time=3
			// shows "3分", then a minute later "2分", then "1分", and the next tick finds 0 and
			// dismisses.
			if(time>0){
				mTime.setText(time+"分");
				time--;
				
				removeMessages(0);
				if(isAlive)sendEmptyMessageDelayed(0, 60000);
			}else{
				dismiss();
			}
		}
		
	};
	
	/**
	 * Also sets isAlive back to true, so a countdown can restart after onStop. The loop is started
	 * only while the dialog is not showing. If it is already showing, only time is replaced, and a
	 * running loop picks up the new value on its next tick.
	 */
	public void setTime(int times){
		time = times;
		isAlive = true;
		if(!isShowing()){
			// The title text decides the tick length: for example, a title containing 保温 counts
			// down in minutes, and a title containing 除氯 counts down in seconds.
			if(dialogTitle.contains("保温")||dialogTitle.contains("预约")){
				//保温和预约发送1分钟
				bwhandler.sendEmptyMessage(0);
			}else{
				handler.sendEmptyMessage(0);
			}
		}
		
	}
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface){
		this.clickListenerInterface = clickListenerInterface;
	}
	
	/**
	 * Forwards the back and OK taps to the listener set through setClicklistener, which must be
	 * set before either button is tapped.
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
	
	/**
	 * Clearing isAlive lets at most one more queued tick run, and that tick does not schedule
	 * another.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		isAlive = false;
	}
	
}
