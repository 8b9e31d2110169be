/*
 * Shows a ring as a full-size ImageView child, plus text and a bitmap drawn in onDraw. init adds
 * the child and turns on self-drawing, and onLayout stretches every child over the whole view.
 * Setters store the text, color, dp size, bitmap and angle. onDraw draws and rotates the child
 * only while text is set.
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
public class QLPieChart extends ViewGroup {

	private Context context;
	private String txt;
	private int txtSize;
	private int txtColor;
	private Paint paint = new Paint();
	private Bitmap bitmap;
	private ImageView forgroudImgView;
	private float angle;
	private float currentAngle = 0;

	public QLPieChart(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public QLPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public QLPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public QLPieChart(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}

	private void init() {
		angle = 0;
		// Size setters take dp and store pixels, as this 24 dp default does.
		txtSize = YYUtils.dp2px(24, getContext());
		txtColor = Color.GREEN;
		forgroudImgView = new ImageView(getContext());
		forgroudImgView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(forgroudImgView);
		// A ViewGroup skips onDraw by default; without this call the text and bitmap never show.
		setWillNotDraw(false);

	}

	public void setCenterText(String txt) {
		this.txt = txt;
		invalidate();
	}

	public void setCenterTextColor(int color) {
		this.txtColor = color;
	}

	public void setCenterTextSize(int size) {
		txtSize = YYUtils.dp2px(size, getContext());
	}

	public void setCircleImageId(int drawableId) {
		// The old bitmap is recycled before the new one is decoded.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		bitmap = BitmapFactory.decodeResource(getContext().getResources(),
				drawableId);
		invalidate();
	}

	public void setForgroudImageId(int drawableId) {
		forgroudImgView.setImageResource(drawableId);
		invalidate();
	}

	public void setAngle(float angle) {
		// Only stores the angle; it reaches the child on the next onDraw.
		if (this.angle != angle) {
			this.angle = angle;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (txt != null) {
			paint.setColor(txtColor);
			paint.setTextSize(txtSize);
			Rect txtRect = new Rect();
			paint.getTextBounds(txt, 0, txt.length(), txtRect);
			// Text is centered across, with its baseline half the text height below the middle.
			// Example: a 200 px tall view and 30 px text height give baseline y 115.
			canvas.drawText(txt, (getWidth() - txtRect.width()) / 2,
					(getHeight() + txtRect.height()) / 2, paint);
			// Needs setCircleImageId to have run; the bitmap's top lies one bitmap height below
			// the text baseline.
			canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2,
					(getHeight() + txtRect.height()) / 2 + bitmap.getHeight(),
					paint);
			forgroudImgView.setRotation(angle);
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
