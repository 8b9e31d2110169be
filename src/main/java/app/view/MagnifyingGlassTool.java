/*
 * Paints a magnifier onto a canvas supplied by its host view. It draws the whole background bitmap
 * first, then a circle around the chosen center that holds the same bitmap scaled by factor. The
 * constructor sets everything up, and the setters rebuild the circle path or the scale matrix.
 * draw does nothing until scanEnable(true) is called.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;

import app.utils.helpers.YYUtils;

import com.quavonex.waterqa.R;

/**
 * 放大镜工具类
 * 
 *
 */
public class MagnifyingGlassTool{

	private Path drawPath;
	private float factor;
	private int circleCenterX;
	private int circleCenterY;
	private Bitmap backgroudImg;

	private boolean scanEnable;

	private View parentView;

	private Context context;

	private int magnifyingGlassBackgroudImgResId;
	private Matrix matrix;
	private int radius;

	/**
	 * @param context
	 * @param parenView
	 *            父容器view
	 */
	public MagnifyingGlassTool(Context context, View parenView) {
		this.context = context;
		this.parentView = parenView;

		initView(context);
	}

	private void initView(Context context) {
		magnifyingGlassBackgroudImgResId = R.drawable.xb_selected_bg;
		drawPath = new Path();
		matrix = new Matrix();
		// Radius is half the display width; the context must be an Activity for this cast.
		radius = (int) (0.5 * YYUtils.getDisplaySize((Activity) context).x);
		factor = 1.5f;
		backgroudImg = BitmapFactory.decodeResource(context.getResources(),
				magnifyingGlassBackgroudImgResId);
		// 创建圆
		drawPath.addCircle(radius, radius, radius,
				android.graphics.Path.Direction.CW);
		matrix.setScale(factor, factor);
		// The center starts at the parent's middle, using the parent's size at this moment;
		// setCircleCenter replaces it.
		circleCenterX = (int) (parentView.getWidth() * 0.5);
		circleCenterY = (int) (parentView.getHeight() * 0.5);
	}

	/**
	 * 开关
	 * 
	 * @param enable
	 */
	public void scanEnable(boolean enable) {
		this.scanEnable = enable;
	}

	public boolean isScanEnable() {
		return scanEnable;
	}

	/**
	 * 设置父容器view
	 * 
	 * @param parent
	 */
	public void setParentView(View parent) {
		this.parentView = parent;
	}

	/**
	 * 设置圆心
	 * @param x X轴
	 * @param y Y轴
	 */
	public void setCircleCenter(int x, int y) {
		this.circleCenterX = x;
		this.circleCenterY = y;
	}

	public int getMagnifyingGlassBackgroudImgResId() {
		return magnifyingGlassBackgroudImgResId;
	}

	public void setMagnifyingGlassBackgroudImgResId(
			int magnifyingGlassBackgroudImgResId) {
		this.magnifyingGlassBackgroudImgResId = magnifyingGlassBackgroudImgResId;
		backgroudImg = BitmapFactory.decodeResource(context.getResources(),
				magnifyingGlassBackgroudImgResId);
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
		// Reset first so the path holds only the new circle.
		drawPath.reset();
		// 创建圆
		drawPath.addCircle(radius, radius, radius,
				android.graphics.Path.Direction.CW);
	}

	public float getFactor() {
		return factor;
	}

	public void setFactor(float factor) {
		this.factor = factor;
		matrix.setScale(factor, factor);
	}

	/**
	 * 画放大镜
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (!scanEnable)
			return;
		canvas.drawBitmap(backgroudImg, 0, 0, null);
		// Puts the origin at the corner of the circle's box, so the path built around (radius,
		// radius) lands on the center.
		canvas.translate(circleCenterX - radius, circleCenterY - radius);
		canvas.clipPath(drawPath);// 根据路径截取一部分，后来的都相对此区域展开，这个位置挺重要

		// Shifts so the scaled bitmap point under the center sits in the middle of the circle.
		// Example: radius 100, center (200, 300) and factor 1.5 give a net offset of (-100, -150),
		// so point (200, 300), scaled to (300, 450), draws at (200, 300).
		canvas.translate(radius - circleCenterX * factor, radius - circleCenterY
				* factor);// factor为进行的缩放
		canvas.drawBitmap(backgroudImg, matrix, null);
	}
}
