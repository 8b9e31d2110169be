/*
 * Holds a snapshot of one water dispenser or kettle device's state in mutable fields with getter
 * and setter pairs, next to the SDK device object it belongs to. createDeviceWithGizDevice builds
 * an instance that holds only the SDK device. Every status field keeps its Java default (false, 0
 * or null) until callers copy values in through the setters. No setter checks ranges or keeps
 * fields consistent with each other, so callers own that.
 */
package app.logic.pojo;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.io.Serializable;

/**
 * 饮水机model
 *
 */
public class XBDeviceInfo implements Serializable{
	
	//水壶工作模式
	public static final int kWorkMode_Standby = 0;
	/**
	 * Values for WorkMode: 0 standby, 1 boil, 2 dechlorination, 3 keep warm.
	 */
	public static final int kWorkMode_Boil = 1;
	public static final int kWorkMode_Dechlorination = 2;
	public static final int kWorkMode_KeepWarm = 3;
	
	/**
	 * SDK device this snapshot belongs to; only the factory and setGizDeviceInfo set it.
	 */
	private GizWifiDevice gizDeviceInfo; //设备
	
	//////////////////////////饮水机/////////////
	private boolean Power_OnOff;          //开关机
	private boolean Pure_OnOff;           //制热开关
	private boolean KeepWarm_OnOff;       //保温开关
	private int KeepWarm_Temperature ;    //保温温度
	private int KeepWarm_Times;           //保温次数
	/**
	 * Meant to hold one of the kWorkMode constants, but setWorkMode stores any int, so readers
	 * should handle values outside 0 to 3.
	 */
	private int WorkMode;                 //水壶工作模式
	private int Pure_Temperature;         //制热温度
	private int TDS;                      //TDS值
	private int Water_Temperature;        //水温值
	private boolean NoneKettle;          //无水壶
	private boolean LackWater;           //缺水
	private int KeepWarm_RemainTime;     //保温剩余时间
	private boolean Timing_OnOff;      //定时开关
	/**
	 * Timing_Hour and Timing_Min are stored as given with no range check; a value such as 25 hours
	 * or 70 minutes passes through unchanged.
	 */
	private int Timing_Hour;           //定时器小时
	private int Timing_Min;            //定时器分钟
	private boolean xb_device_online;       //是否在线
	/**
	 * The getter is isNotBoarding and the setter setNotBoarding, so bean-style tools see the
	 * property as notBoarding.
	 */
	private boolean isNotBoarding;		//是否上船
	
	
	/**
	 * mac, did and productKey are separate copies of identifiers; nothing here fills them from
	 * gizDeviceInfo or keeps them in sync with it.
	 */
	private String mac;
	
	private String did;
	private String productKey;

	private boolean Activation;
	
	/**
	 * Factory that attaches only the SDK device, so all status fields start at false, 0 or null. A
	 * null gizDevice is stored as is.
	 */
	public static XBDeviceInfo createDeviceWithGizDevice(GizWifiDevice gizDevice) {
		XBDeviceInfo _devInfo = new XBDeviceInfo();
		_devInfo.setGizDeviceInfo(gizDevice);
		return _devInfo;
	}
	public GizWifiDevice getGizDeviceInfo() {
		return gizDeviceInfo;
	}

	public void setGizDeviceInfo(GizWifiDevice gizDeviceInfo) {
		this.gizDeviceInfo = gizDeviceInfo;
	}

	public boolean isPower_OnOff() {
		return Power_OnOff;
	}

	public void setPower_OnOff(boolean power_OnOff) {
		Power_OnOff = power_OnOff;
	}

	public boolean isPure_OnOff() {
		return Pure_OnOff;
	}

	public void setPure_OnOff(boolean pure_OnOff) {
		Pure_OnOff = pure_OnOff;
	}

	public boolean isKeepWarm_OnOff() {
		return KeepWarm_OnOff;
	}

	public void setKeepWarm_OnOff(boolean keepWarm_OnOff) {
		KeepWarm_OnOff = keepWarm_OnOff;
	}

	public int getKeepWarm_Temperature() {
		return KeepWarm_Temperature;
	}

	public void setKeepWarm_Temperature(int keepWarm_Temperature) {
		KeepWarm_Temperature = keepWarm_Temperature;
	}

	public int getKeepWarm_Times() {
		return KeepWarm_Times;
	}

	public void setKeepWarm_Times(int keepWarm_Times) {
		KeepWarm_Times = keepWarm_Times;
	}

	public int getWorkMode() {
		return WorkMode;
	}

	/**
	 * Stores the mode without validation; for example, setWorkMode(7) is kept and later returned
	 * by getWorkMode.
	 */
	public void setWorkMode(int workMode) {
		WorkMode = workMode;
	}

	public int getPure_Temperature() {
		return Pure_Temperature;
	}

	public void setPure_Temperature(int pure_Temperature) {
		Pure_Temperature = pure_Temperature;
	}

	public int getTDS() {
		return TDS;
	}

	public void setTDS(int tDS) {
		TDS = tDS;
	}

	public int getWater_Temperature() {
		return Water_Temperature;
	}

	public void setWater_Temperature(int water_Temperature) {
		Water_Temperature = water_Temperature;
	}

	public boolean isNoneKettle() {
		return NoneKettle;
	}

	public void setNoneKettle(boolean noneKettle) {
		NoneKettle = noneKettle;
	}

	public boolean isLackWater() {
		return LackWater;
	}

	public void setLackWater(boolean lackWater) {
		LackWater = lackWater;
	}

	public int getKeepWarm_RemainTime() {
		return KeepWarm_RemainTime;
	}

	public void setKeepWarm_RemainTime(int keepWarm_RemainTime) {
		KeepWarm_RemainTime = keepWarm_RemainTime;
	}

	public boolean isTiming_OnOff() {
		return Timing_OnOff;
	}

	public void setTiming_OnOff(boolean timing_OnOff) {
		Timing_OnOff = timing_OnOff;
	}

	public int getTiming_Hour() {
		return Timing_Hour;
	}

	public void setTiming_Hour(int timing_Hour) {
		Timing_Hour = timing_Hour;
	}

	public int getTiming_Min() {
		return Timing_Min;
	}

	public void setTiming_Min(int timing_Min) {
		Timing_Min = timing_Min;
	}

	public boolean isXb_device_online() {
		return xb_device_online;
	}

	public void setXb_device_online(boolean xb_device_online) {
		this.xb_device_online = xb_device_online;
	}

	/**
	 * 是否上船
	 * @return
	 */
	public boolean isNotBoarding() {
		return isNotBoarding;
	}

	/**
	 * Named without the "is" prefix even though the field keeps it, so the field and the setter
	 * parameter share one name and this. is required.
	 */
	public void setNotBoarding(boolean isNotBoarding) {
		this.isNotBoarding = isNotBoarding;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}
	public boolean isActivation() {
		return Activation;
	}
	public void setActivation(boolean activation) {
		Activation = activation;
	}
	
}
