package com.quavonex.waterqa.bean;

/**
 * 报修卡
 */
public class Card {
	private int id;
	private String name;
	private String productType;
	private String productCode;
	private String buyDate;
	private String warrantyPeriod;
	private String userName;
	private String warrantyPhone;
	private String detailedAddress;
	private String remark;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public String getWarrantyPeriod() {
		return warrantyPeriod;
	}

	public String getUserName() {
		return userName;
	}

	public String getWarrantyPhone() {
		return warrantyPhone;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public String getRemark() {
		return remark;
	}
}
