package com.quavonex.waterqa.widget.index;

/**
 * 表盘上的一段区间：[min, max]，area为该段的名称
 */
public class SesameItemModel {
	private String area;
	private int min;
	private int max;

	public void setArea(String area) {
		this.area = area;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
