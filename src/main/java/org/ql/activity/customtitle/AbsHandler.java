/*
 * Base for a custom title bar handler: onCreate stores the Activity that getActivity returns, and
 * the background color is 0 until set. Subclasses supply the layout id, title view and background
 * view, and handle title text, title color, status bar color and window focus changes.
 */
package org.ql.activity.customtitle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public abstract class AbsHandler {
    protected Activity activity;
    protected int backgroudColor=0;

    public Activity getActivity() {
        return activity;
    }

    public void setBackgroudColor(int bgColor) {
        this.backgroudColor=bgColor;
    }

    public int getBackgroudColor() {
        return backgroudColor;
    }

    /**
     * Until this runs, getActivity returns null.
     */
    public void onCreate(Activity activity) {
        this.activity=activity;
    }

    public abstract void setTitleColor(int titleColor);

    public abstract TextView getTitleView();

    public abstract View getBackground();

    public abstract int getLayout();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void setStatusBarColor(int statusBarColor);

    public abstract void setTitle(int titleId);

    public abstract void setTitle(CharSequence title);
}
