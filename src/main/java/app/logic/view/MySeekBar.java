/*
 * SeekBar with a public getter for its thumb drawable, whose bounds tell where a label must go to
 * stay on the thumb.
 */
package app.logic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 可取得滑块的 SeekBar（用来让数值标签跟随滑块）
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Drawable getSeekBarThumb() {
		return getThumb();
	}
}
