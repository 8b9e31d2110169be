/*
 * Callback for an area picker: confirm passes the chosen indices and names, and cancel reports
 * dismissal.
 */
package com.quavonex.waterqa.widget.address;

public interface SelectAreaWheelPopWOnClick {

	/**
	 * 完成按钮
	 */
	public void sureOnClick(int provinceIndex,int cityIndex,int areasIndex,String province, String city, String area);


	public void cancleOnClick();

}
