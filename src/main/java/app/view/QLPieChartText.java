/*
 * Draws a ring view: a full-size ImageView child that can be rotated, a main text centered with a
 * bitmap below it, and an optional smaller second text above. init adds the child and enables
 * onDraw, and onLayout stretches each child over the whole view. Setters store the texts, colors,
 * dp sizes, bitmap and angle. onDraw draws nothing without the main text and rotates the child
 * only when both texts are set.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.utils.helpers.YYUtils;

/**
 * 圆环显示
 */
public class QLPieChartText extends ViewGroup {

	private Context context;
	private String txt;
	private String txt2;
	private int txtSize;
	private int txtSize2;
	private int txtColor;
	private int txtColor2;
	private Paint paint = new Paint();
	private Bitmap bitmap;
	private ImageView forgroudImgView;
	private float angle;
	private float currentAngle = 0;

	public QLPieChartText(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public QLPieChartText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public QLPieChartText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public QLPieChartText(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}

	private void init() {
		angle = 0;
		txtSize = YYUtils.dp2px(24, getContext());
		// The second text defaults to 16 dp, against 24 dp for the main one; both size setters
		// convert dp to pixels.
		txtSize2 = YYUtils.dp2px(16, getContext());
		txtColor = Color.GREEN;
		txtColor2 = Color.GREEN;
		forgroudImgView = new ImageView(getContext());
		forgroudImgView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(forgroudImgView);
		// Needed because a ViewGroup does not call onDraw by default.
		setWillNotDraw(false);

	}

	public void setCenterText(String txt) {
		this.txt = txt;
		invalidate();
	}

	public void setCenterTextColor(int color) {
		this.txtColor = color;
	}
	
	public void setMinText(String txt) {
		this.txt2 = txt;
		invalidate();
	}

	public void setMinTextColor(int color) {
		this.txtColor2 = color;
	}
	

	public void setCenterTextSize(int size) {
		txtSize = YYUtils.dp2px(size, getContext());
	}
	public void setMinTextSize(int size) {
		txtSize2 = YYUtils.dp2px(size, getContext());
	}

	public void setCircleImageId(int drawableId) {
		bitmap = BitmapFactory.decodeResource(getContext().getResources(),
				drawableId);
		invalidate();
	}

	public void setForgroudImageId(int drawableId) {
		forgroudImgView.setImageResource(drawableId);
		invalidate();
	}

	/**
	 * No invalidate here; the angle takes effect on the next draw.
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (txt != null) {
			paint.setColor(txtColor);
			paint.setTextSize(txtSize);
			Rect txtRect = new Rect();
			paint.getTextBounds(txt, 0, txt.length(), txtRect);
			canvas.drawText(txt, (getWidth() - txtRect.width()) / 2,
					(getHeight() + txtRect.height()) / 2, paint);
			canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2,
					(getHeight() + txtRect.height()) / 2 + bitmap.getHeight(),
					paint);
			if (txt2 != null) {

				Rect txtRect2 = new Rect();
				// The paint is shared, so its color and size are set again for the main text at
				// the start of each onDraw.
				paint.setColor(txtColor2);
				paint.setTextSize(txtSize2);
				paint.getTextBounds(txt2, 0, txt2.length(), txtRect2);
				// The baseline sits above the middle by half the sum of both text heights.
				// Example: a 200 px view with a 30 px main text and a 20 px second text gives y
				// (200 - 30 - 20) / 2 = 75, above the main baseline at 115.
				canvas.drawText(txt2, (getWidth() - txtRect2.width()) / 2,
					(getHeight()  - txtRect.height() - txtRect2.height()) / 2, paint);
				forgroudImgView.setRotation(angle);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();

		// 子 view 铺满本控件，坐标相对于本控件
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.layout(0, 0, r - l, b - t);
		}
	}

}
