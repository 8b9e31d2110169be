package com.quavonex.waterqa.widget.index;

import java.util.ArrayList;

/**
 * 表盘数据：当前值、说明文字、总范围和各段区间
 */
public class SesameModel {
	private int userTotal;
	private String assess;
	private int totalMin;
	private int totalMax;
	private ArrayList<SesameItemModel> sesameItemModels = new ArrayList<SesameItemModel>();

	public int getUserTotal() {
		return userTotal;
	}

	public void setUserTotal(int userTotal) {
		this.userTotal = userTotal;
	}

	public String getAssess() {
		return assess;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	public int getTotalMin() {
		return totalMin;
	}

	public void setTotalMin(int totalMin) {
		this.totalMin = totalMin;
	}

	public int getTotalMax() {
		return totalMax;
	}

	public void setTotalMax(int totalMax) {
		this.totalMax = totalMax;
	}

	public ArrayList<SesameItemModel> getSesameItemModels() {
		return sesameItemModels;
	}

	public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
		this.sesameItemModels = sesameItemModels;
	}
}
