package com.quavonex.waterqa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * 气泡背景：setFlag(true)后气泡从底部升起，setFlag(false)停止
 */
public class BubbleLayout extends FrameLayout {
	private static final int COUNT = 12;
	private final float[] x = new float[COUNT], y = new float[COUNT], r = new float[COUNT], speed = new float[COUNT];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private boolean flag;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!flag) {
				return;
			}
			for (int i = 0; i < COUNT; i++) {
				y[i] -= speed[i];
				if (y[i] + r[i] < 0) {
					reset(i, getHeight() + r[i]);
				}
			}
			invalidate();
			postDelayed(this, 40);
		}
	};

	public BubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(Color.argb(90, 255, 255, 255));
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
		removeCallbacks(tick);
		if (flag) {
			post(tick);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (int i = 0; i < COUNT; i++) {
			reset(i, random.nextFloat() * h);
		}
	}

	private void reset(int i, float startY) {
		float density = getResources().getDisplayMetrics().density;
		r[i] = (3 + random.nextInt(8)) * density;
		x[i] = random.nextFloat() * getWidth();
		y[i] = startY;
		speed[i] = (1 + random.nextFloat() * 2) * density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!flag) {
			return;
		}
		for (int i = 0; i < COUNT; i++) {
			canvas.drawCircle(x[i], y[i], r[i], paint);
		}
	}
}
