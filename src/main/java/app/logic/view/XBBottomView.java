/*
 * Wires the bottom bar of an activity's layout. initView looks up the back button and two text
 * views, and the back button finishes that activity. initView must run after the activity's
 * content view is set, and the public fields stay null until it does.
 */
package app.logic.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavonex.waterqa.R;

public class XBBottomView {

	private Activity mActivity;

	public TextView tv1;
	public TextView tv2;
	public ImageButton backBtn;


	public void initView(Activity activity) {
		mActivity = activity;
		backBtn = (ImageButton) activity.findViewById(R.id.xb_bottom_back_btn);

		tv1 = (TextView) activity.findViewById(R.id.xb_bottom_txt1_tv);
		tv2 = (TextView) activity.findViewById(R.id.xb_bottom_txt2_tv);
		this.backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackBtnClick();
			}
		});
	}



	/**
	 * Closes the activity passed to initView; it relies on initView having stored mActivity.
	 */
	private void onBackBtnClick() {
		mActivity.finish();
	}

	
}
