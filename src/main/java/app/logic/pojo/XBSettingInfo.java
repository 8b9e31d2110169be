/*
 * Plain holder for one setting entry: a numeric type code, temperature and time as text, menu
 * type, temperature, time and label as text, and a list of orders. Nothing is parsed or validated,
 * so callers convert the strings themselves.
 */
package app.logic.pojo;

import java.util.List;

public class XBSettingInfo {
	/**
	 * Type code stored as given; this class gives no meaning to its values.
	 */
	private int settingType;
	/**
	 * 温度
	 */
	private String temperture;
	/**
	 * 时间
	 */
	private String time;
	private String menuType;
	private String menuTemp;
	private String menuTime;
	private String menuText;
	/**
	 * Kept by reference: setOrderList stores the caller's list and getOrderList returns that same
	 * list, so changes made through either side are visible through the other. It is null until
	 * set.
	 */
	private List<XBOrderInfo> orderList;
	public int getSettingType() {
		return settingType;
	}
	public void setSettingType(int settingType) {
		this.settingType = settingType;
	}
	public String getTemperture() {
		return temperture;
	}
	public void setTemperture(String temperture) {
		this.temperture = temperture;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getMenuTemp() {
		return menuTemp;
	}
	public void setMenuTemp(String menuTemp) {
		this.menuTemp = menuTemp;
	}
	public String getMenuTime() {
		return menuTime;
	}
	public void setMenuTime(String menuTime) {
		this.menuTime = menuTime;
	}
	public String getMenuText() {
		return menuText;
	}
	public void setMenuText(String menuText) {
		this.menuText = menuText;
	}
	public List<XBOrderInfo> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<XBOrderInfo> orderList) {
		this.orderList = orderList;
	}
	
	
}
