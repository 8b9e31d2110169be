// Stands in for the Gizwits device SDK: a device's network state (Controlled = online and subscribed).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
    GizDeviceOffline, GizDeviceOnline, GizDeviceControlled
}
