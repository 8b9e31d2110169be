/*
 * Shows a countdown dialog activity. showDialog packs a title, text, tip and second count into the
 * intent, onCreate copies them into the time views, and a Handler ticks once a second until the
 * count runs out. Button presses and the timeout end the dialog through close, which stops the
 * ticks. Only the OK button returns RESULT_OK; the back button and the timeout return
 * RESULT_CANCELED. Static isShow and instance expose the current dialog to other code.
 */
package app.logic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.utils.common.Listener;

import com.quavonex.waterqa.R;

import org.ql.activity.customtitle.ActActivity;
import org.ql.activity.customtitle.OnActActivityResultListener;

public class XBTimeDialogView extends Activity implements View.OnClickListener {

	public static boolean isShow = false;
	/**
	 * Last dialog created; onDestroy clears it only if no newer dialog has replaced it.
	 */
	public static Activity instance = null;

	private String dialogTitle, okBtnTitle, cancelBtnTitle, txtContent,
			tipsText;

	private int time;

	private TextView tips, timeDesc, noticeTv, mTime;

	private EditText editTextView;
	private View timeView;

	private ImageButton backBtn;

	private Button okBtn;

	private TextView titleTv;

	/**
	 * Keys of the intent extras; showDialog writes the first six and onCreate reads them.
	 */
	public static final String kDialogTitleKey = "kDialogTitleKey";
	public static final String kOkButtonTitleKey = "kOkButtonTitleKey";
	public static final String kCancelButtonTitleKey = "kCancelButtonTitleKey";
	public static final String kOkTimeKey = "kOkButtonTimeKey";
	public static final String kOkTipKey = "kOkButtonTipKey";
	public static final String kTextContectKey = "kTextContectKey";

	public static final String kEditEnableKey = "kEditEnableKey";
	public static final String kHintTxtKey = "kHintTxtKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is shared: its edit and text views are hidden below, and only the time block
		// is shown.
		setContentView(R.layout.xb_dialog_base_view);
		instance = this;
		dialogTitle = getIntent().getStringExtra(kDialogTitleKey);
		okBtnTitle = getIntent().getStringExtra(kOkButtonTitleKey);
		cancelBtnTitle = getIntent().getStringExtra(kCancelButtonTitleKey);
		txtContent = getIntent().getStringExtra(kTextContectKey);
		// A missing count becomes 0, so the first tick closes the dialog as cancelled.
		time = getIntent().getIntExtra(kOkTimeKey, 0);
		tipsText = getIntent().getStringExtra(kOkTipKey);
		backBtn = (ImageButton) findViewById(R.id.xb_dialog_back_btn);
		okBtn = (Button) findViewById(R.id.xb_dialog_ok_btn);
		titleTv = (TextView) findViewById(R.id.xb_dialog_title_tv);
		editTextView = (EditText) findViewById(R.id.xb_dialog_edtxt_view);
		noticeTv = (TextView) findViewById(R.id.xb_dialog_txt_view);

		titleTv.setText(dialogTitle);
		editTextView.setVisibility(View.GONE);
		noticeTv.setVisibility(View.GONE);

		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

		timeView = findViewById(R.id.xb_dialog_conten_view_time);
		timeDesc = (TextView) findViewById(R.id.xb_dialog_txt_view_time);
		mTime = (TextView) findViewById(R.id.xb_dialog_txt_view_time_count);
		tips = (TextView) findViewById(R.id.xb_dialog_txt_view_tips);

		timeView.setVisibility(View.VISIBLE);
		okBtn.setText(okBtnTitle);
		timeDesc.setText(txtContent);
		tips.setText(tipsText);

		// Starts the countdown; handler is already set because field initializers run before
		// onCreate. With time 3 the label shows 2秒, 1秒, 0秒 a second apart, and the next tick
		// closes the dialog, about three seconds in.
		handler.sendEmptyMessage(0);

		isShow = true;
	}

	// 处理计时操作
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The count drops before it is shown, so the starting value never appears.
			if (time > 0) {
				time = time - 1;
				mTime.setText(new StringBuilder(String.valueOf(time)).append(
						"秒").toString());
				// Posted with what 0 so that close and onDestroy can drop the pending tick by that
				// code.
				sendEmptyMessageDelayed(0, 1000);
			} else {
				close(false);
			}

		}
	};

	@Override
	public void onClick(View v) {

		// Only the OK button yields RESULT_OK, which is the one result that runs showDialog's
		// callback.
		switch (v.getId()) {
		case R.id.xb_dialog_back_btn:
			close(false);
			break;
		case R.id.xb_dialog_ok_btn:
			close(true);
			break;

		default:
			break;
		}

	}

	/**
	 * The result has to be set before finish so the caller receives it. isShow and the pending tick
	 * are cleared first.
	 */
	private void close(boolean clickOkBtn) {
		isShow = false;
		handler.removeMessages(0);
		if (clickOkBtn)
			setResult(Activity.RESULT_OK);
		else
			setResult(Activity.RESULT_CANCELED);
		finish();
	}

	// However the dialog ends (close, or a caller finishing instance), the tick stops and the
	// static instance lets go of it.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
		if (instance == this)
			instance = null;
	}

	public static void showDialog(ActActivity activity, String title,
			String contenText, int time, String tips,
			final Listener<Void, String> callback) {
		Intent intent = new Intent();
		intent.setClass(activity, XBTimeDialogView.class);
		intent.putExtra(kCancelButtonTitleKey, "取消");
		intent.putExtra(kDialogTitleKey, title);
		intent.putExtra(kOkTimeKey, time);
		intent.putExtra(kOkTipKey, tips);
		intent.putExtra(kOkButtonTitleKey, "取消");
		intent.putExtra(kTextContectKey, contenText);

		// Set before the activity starts so it is in place for the result; results for other
		// request codes are ignored.
		activity.setActivityResultListener(new OnActActivityResultListener() {

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				if (requestCode == 121 && resultCode == Activity.RESULT_OK
						&& callback != null) {
					callback.onCallBack(null, null);
				}

			}
		});

		activity.startActivityForResult(intent, 121);

	}

}
