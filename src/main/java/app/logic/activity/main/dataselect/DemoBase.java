package app.logic.activity.main.dataselect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;

/**
 * Base of the chart screens: the light typeface for axis labels and a wait dialog while data loads.
 */
public abstract class DemoBase extends Activity {

    protected Typeface mTfLight = Typeface.create("sans-serif-light", Typeface.NORMAL);

    private ProgressDialog waitDialog;

    protected void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage("正在加载...");
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    protected void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
