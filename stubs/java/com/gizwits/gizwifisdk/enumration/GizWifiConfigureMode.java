// Stands in for the Gizwits device SDK: how setDeviceOnboarding hands the Wi-Fi settings to a device.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiConfigureMode {
    GizWifiAirLink
}
