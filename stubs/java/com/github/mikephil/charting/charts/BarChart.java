// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): draws plain bars scaled to the
// left axis, the axes' labels from their formatters and a tip bitmap above one bar; a tap on a bar selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Fits a plotting box inside the padding and the axis labels. It maps x linearly over the data's x
 * range, widened by half a unit on each side, and y from 0 (when no minimum is set) up to the left
 * axis maximum. The bars, labels, tip bitmap and tap tests all go through this mapping, which is
 * recomputed on each call.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final RectF mBar = new RectF();
    private Bitmap mTip;
    private int mTipIndex;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // This stand-in draws no bar shadows or values on the bars.
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** Draws bitmap above the bar at index in the first data set (no bitmap when index has no bar). */
    public void setImageBitmap(Bitmap bitmap, int index) {
        mTip = bitmap;
        mTipIndex = index;
        invalidate();
    }

    public void getBarBounds(BarEntry e, RectF outputRect) {
        layoutContent();
        barRect(e, outputRect);
    }

    /** LEFT is the only axis this stand-in takes positions on. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        layoutContent();
        return MPPointF.getInstance(xToPx(e.getX()), yToPx(e.getY(), mAxisLeft));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            layoutContent();
            BarEntry hit = null;
            for (int s = 0; s < mData.getDataSetCount() && hit == null; s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount() && hit == null; i++) {
                    barRect(set.getEntryForIndex(i), mBar);
                    if (event.getX() >= mBar.left && event.getX() <= mBar.right
                            && event.getY() >= mContent.top && event.getY() <= mContent.bottom) {
                        hit = set.getEntryForIndex(i);
                    }
                }
            }
            if (hit != null) {
                // The listener gets an empty Highlight here, whereas MPAndroidChart passes one
                // that names the bar's x, y and data set index.
                mSelectionListener.onValueSelected(hit, new Highlight());
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        layoutContent();
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                barRect(set.getEntryForIndex(i), mBar);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(mBar, mPaint);
            }
        }

        IBarDataSet first = mData.getDataSetCount() > 0 ? mData.getDataSetByIndex(0) : null;
        if (mTip != null && first != null && mTipIndex >= 0 && mTipIndex < first.getEntryCount()) {
            barRect(first.getEntryForIndex(mTipIndex), mBar);
            canvas.drawBitmap(mTip, mBar.centerX() - mTip.getWidth() / 2f, mBar.top - mTip.getHeight(), null);
        }
    }

    /** The plotting area: the view less its padding, 14dp above, the y labels on both sides and the x labels below. */
    private void layoutContent() {
        float left = getPaddingLeft() + labelWidth(mAxisLeft);
        float right = getWidth() - getPaddingRight() - labelWidth(mAxisRight);
        float top = getPaddingTop() + dp(14);
        textPaint(mXAxis, Paint.Align.CENTER);
        float bottom = getHeight() - getPaddingBottom() - mPaint.getFontSpacing() - dp(4);
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float labelWidth(YAxis axis) {
        textPaint(axis, Paint.Align.LEFT);
        float width = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, mPaint.measureText(label(axis, yLabelValue(axis, i))));
        }
        return width + dp(6);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        textPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mContent.left - dp(3) : mContent.right + dp(3);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float v = yLabelValue(axis, i);
            canvas.drawText(label(axis, v), x, yToPx(v, axis) + mPaint.getTextSize() / 3, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        float min = xMin(), max = xMax();
        float step = Math.max(mXAxis.getGranularity(), Math.round((max - min) / mXAxis.getLabelCount()));
        if (step <= 0) {
            step = (max - min) / mXAxis.getLabelCount();
        }
        textPaint(mXAxis, Paint.Align.CENTER);
        for (float v = (float) Math.ceil(min / step) * step; v <= max; v += step) {
            canvas.drawText(label(mXAxis, v), xToPx(v), mContent.bottom + dp(2) + mPaint.getTextSize(), mPaint);
        }
    }

    private void textPaint(ComponentBase c, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(c.getTextColor());
        mPaint.setTextSize(dp(c.getTextSize()));
        mPaint.setTypeface(c.getTypeface());
        mPaint.setTextAlign(align);
    }

    private static String label(AxisBase axis, float v) {
        return axis.getValueFormatter().getFormattedValue(v, axis);
    }

    private void barRect(BarEntry e, RectF out) {
        float half = mData.getBarWidth() / 2;
        float zero = yToPx(0, mAxisLeft);
        float top = Math.max(mContent.top, Math.min(zero, yToPx(e.getY(), mAxisLeft)));
        out.set(xToPx(e.getX() - half), top, xToPx(e.getX() + half), zero);
    }

    private float xMin() {
        float set = mXAxis.getAxisMinValue();
        return !Float.isNaN(set) ? set : mData.getXMin() - 0.5f;
    }

    private float xMax() {
        float set = mXAxis.getAxisMaxValue();
        return !Float.isNaN(set) ? set : mData.getXMax() + 0.5f;
    }

    private float yMin(YAxis axis) {
        return Float.isNaN(axis.getAxisMinValue()) ? 0 : axis.getAxisMinValue();
    }

    private float yMax(YAxis axis) {
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            return axis.getAxisMaxValue();
        }
        float max = (mData == null ? 0 : mData.getYMax()) * (1 + axis.getSpaceTop() / 100f);
        return max > yMin(axis) ? max : yMin(axis) + 1;
    }

    private float yLabelValue(YAxis axis, int i) {
        return yMin(axis) + i * (yMax(axis) - yMin(axis)) / (axis.getLabelCount() - 1);
    }

    private float xToPx(float x) {
        float min = xMin(), max = xMax();
        return mContent.left + (max > min ? (x - min) / (max - min) : 0.5f) * mContent.width();
    }

    private float yToPx(float y, YAxis axis) {
        float min = yMin(axis), max = yMax(axis);
        return mContent.bottom - (y - min) / (max - min) * mContent.height();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
