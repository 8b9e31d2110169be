package app.logic.pojo;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

/**
 * 机智云设备类型封装
 *
 */
public class YYGizWifiDevice extends GizWifiDevice {

}
