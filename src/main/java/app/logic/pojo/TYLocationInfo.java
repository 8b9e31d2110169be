/*
 * A longitude and latitude pair in degrees, filled in by TYLocationManager.
 */
package app.logic.pojo;

/**
 * 经纬度
 */
public class TYLocationInfo {
	public double longitude;
	public double latitude;
}
