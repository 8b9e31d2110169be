package com.quavonex.waterqa.widget.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quavonex.waterqa.util.DensityUtil;

/**
 * 仪表盘：240度的圆弧按各区间分段，区间起点处标刻度，当前值处画圆点，中间写数值和说明
 */
public class SesameCreditPanel extends View {
	private static final float START = 150, SWEEP = 240;
	private static final int[] COLORS = { 0xFF3FB0F0, 0xFF4CC46F, 0xFFF5C02B, 0xFFF28A2E, 0xFFE8453C };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private SesameModel model;

	public SesameCreditPanel(Context context) {
		super(context);
	}

	public void setDataModel(SesameModel model) {
		this.model = model;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = DensityUtil.dip2px(getContext(), 200);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	/** 数值在圆弧上对应的角度 */
	private float angleOf(int value) {
		int range = Math.max(model.getTotalMax() - model.getTotalMin(), 1);
		float v = Math.max(model.getTotalMin(), Math.min(model.getTotalMax(), value));
		return START + SWEEP * (v - model.getTotalMin()) / range;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (model == null) {
			return;
		}
		float stroke = DensityUtil.dip2px(getContext(), 8);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - stroke * 3;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(stroke * 1.3f);
		for (int i = 0; i < model.getSesameItemModels().size(); i++) {
			SesameItemModel item = model.getSesameItemModels().get(i);
			float from = angleOf(item.getMin());
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, from, angleOf(item.getMax()) - from, false, paint);
			// 区间起点刻度
			double rad = Math.toRadians(from);
			float tr = radius + stroke * 2;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(item.getMin()), cx + (float) (tr * Math.cos(rad)),
					cy + (float) (tr * Math.sin(rad)), paint);
		}

		// 当前值位置
		double rad = Math.toRadians(angleOf(model.getUserTotal()));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), stroke, paint);

		paint.setTextSize(stroke * 5);
		canvas.drawText(String.valueOf(model.getUserTotal()), cx, cy + stroke, paint);
		paint.setTextSize(stroke * 1.8f);
		canvas.drawText(model.getAssess() == null ? "" : model.getAssess(), cx, cy + stroke * 4, paint);
	}
}
