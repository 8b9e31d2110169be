/*
 * Serializable holder for one booking, built only from fields with getters and setters. The
 * booking time is kept as separate hour and minute strings, and orderType selects which of the
 * temperature, time and menu fields apply. enable records whether the booking is switched on.
 */
package app.logic.pojo;

import java.io.Serializable;

/**
 * 一条预约：名称、开始时间，和类型（0 快速煮水，1 保温，2 菜单）对应的设置
 */
public class XBOrderInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized bookings readable after compatible changes
	 * to the field list.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a long, so an id is 0 until setOrderId is called.
	 */
	private long orderId;
	private String order_name;
	/**
	 * Hour and minute are strings, not numbers, so callers format and parse them, for example "07"
	 * and "30".
	 */
	private String bookHour;
	private String bookMinute;
	private int orderType;
	private String order_temperature;
	private String time;
	private String menuText;
	private String menuTemp;
	private String menuTime;
	/**
	 * Defaults to false, so a new booking is disabled until setEnable(true).
	 */
	private boolean enable;

	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}
	public String getBookHour() {
		return bookHour;
	}
	public void setBookHour(String bookHour) {
		this.bookHour = bookHour;
	}
	public String getBookMinute() {
		return bookMinute;
	}
	public void setBookMinute(String bookMinute) {
		this.bookMinute = bookMinute;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getOrder_temperature() {
		return order_temperature;
	}
	public void setOrder_temperature(String order_temperature) {
		this.order_temperature = order_temperature;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMenuText() {
		return menuText;
	}
	public void setMenuText(String menuText) {
		this.menuText = menuText;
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
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
