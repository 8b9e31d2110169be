/*
 * Draws a circular progress gauge: a white ring, an arc in the set color sweeping clockwise from
 * the top by progress/max, a small dot on the ring at the arc's angle, and the whole percentage
 * centred, with an optional caption below. setProgress clamps the value and calls postInvalidate,
 * so it can be called off the UI thread. setMax and the color, width and caption setters only
 * store fields, which the next onDraw reads.
 */
package com.quavonex.waterqa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.util.DensityUtil;

public class CircleProgressView1 extends View {
	private int progress;

	private int max;

	private float roundWidth;

	private int color;

	private Paint paint;

	private int textColor;

	public final static int STROKE = 0;

	public final static int FILL = 1;

	/**
	 * When true, onDraw adds the caption below the percentage; it is set through isFalgxia.
	 */
	private boolean falgxia;

	/**
	 * Angle of the dot in radians, recomputed from progress on every draw.
	 */
	private double hudu;

	public CircleProgressView1(Context context) {
		this(context, null);
	}

	public CircleProgressView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// roundWidth goes through dip2px for the ring's stroke but is used as raw pixels for the
		// arc's inset in onDraw.
		roundWidth = 5;
		max = 100;
		hudu = 0;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);// 消除锯齿
		/**
		 * 画最外层的大圆环
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// Both centre coordinates of the ring come from half the width, with the radius 20 pixels
		// inside it.
		int radius = centre - 20; // 圆环的半径
		paint.setColor(Color.WHITE); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), roundWidth - 1)); // 设置圆环的宽度
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		/**
		 * 画圆弧 ，画圆环的进度
		 */
		int dis = (int) (centre - roundWidth*4);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);

		paint.setAntiAlias(true); // 消除锯齿

		// dis is centre minus four times roundWidth; with the default of 5 that is centre - 20,
		// equal to radius, so the arc lies on the white ring. The sweep uses integer division:
		// progress 33 of max 100 gives 11880 / 100 = 118 degrees.
		RectF rectf = new RectF(centre - dis, centre - dis, centre + dis, centre + dis); // 用于定义的圆弧的形状和大小的界限

		// 根据进度画圆弧
			canvas.drawArc(rectf, -90, progress * 360 / max, false, paint); // 顺时针绘制progress的角度
			// 在外圆环上按进度（以max为满）画小圆点
			hudu = Math.PI * 2 / max * progress;
			
			// Angle runs clockwise from the top: x uses sin and y subtracts cos because screen y
			// grows downward, so a quarter of max puts the dot at the ring's right edge.
			double roundx = getWidth()/2 + Math.sin(hudu)*radius;
			// Unlike the ring, y is measured from half the height, and the dot's 4-pixel radius is
			// not scaled by density.
			double roundy = getHeight() / 2 - Math.cos( hudu)*radius;
			canvas.drawCircle ((float)roundx, (float)roundy,  4 , paint);
		

		/**
		 * 画进度百分比
		 */
		int width = getWidth();
		int height = getHeight();

		paint.setTextSize(DensityUtil.dip2px(getContext(), 40)); // 字体大小
		paint.setStrokeWidth(2);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL); // 百分比字体设为实心
		// For example, progress 1 of max 3 gives 33.33, truncated to 33.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + ""); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		paint.descent();
		// The baseline sits at half the height, so the digits are drawn above the centre line.
		canvas.drawText(percent + "", width / 2 - textWidth / 2, height / 2 , paint); // 画出进度百分比
		/**
		 * 画进度下面的文字
		 */
		if (falgxia) {
			paint.setColor(getResources().getColor(R.color.blue1));
			paint.setTextSize(DensityUtil.dip2px(getContext(), 14)); // 字体大小
			textWidth = paint.measureText("TDS值"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
			canvas.drawText("TDS值", width / 2 - textWidth / 2, 3 * height / 4 + 14, paint); // 画出文字
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// max is a divisor in onDraw, so values below 1 are rejected.
		if (max <= 0) {
			throw new IllegalArgumentException("max not less than 1");
		}
		this.max = max;
	}

	/**
	 * 获取当前进度
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		System.out.println("progress的值是："+progress);
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, e.g. 150 with max 100 is stored as 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	/**
	 * 获取圆环宽度
	 * 
	 * @return
	 */
	public float getRoundWidth() {
		return roundWidth;
	}

	/**
	 * 设置圆环宽度
	 */
	public void setRoundWidth(float roundWidth) {
		// Like setColor and setTextColor, this requests no redraw; the value applies at the next
		// onDraw.
		this.roundWidth = roundWidth;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * 进度百分比文字的颜色
	 */
	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * 是否显示进度下面的字
	 */
	public void isFalgxia(boolean falgxia) {
		this.falgxia = falgxia;

	}
}
