/*
 * Small conversions: dp to pixels using the screen density, and the default display's size in
 * pixels.
 */
package app.utils.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public class YYUtils {

	public static int dp2px(int dp, Context context) {
		// The +0.5f rounds rather than truncating: 15dp at density 1.5 gives 22.5+0.5 = 23px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽高（像素）
	 */
	public static Point getDisplaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}
}
