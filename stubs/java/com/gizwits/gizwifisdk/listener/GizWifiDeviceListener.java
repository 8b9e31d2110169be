// Stands in for the Gizwits device SDK: reports of one GizWifiDevice (override what you need).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GizWifiDeviceListener {
    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                               ConcurrentHashMap<String, Object> dataMap, int sn) {
    }

    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
    }
}
