// Stands in for the Gizwits device SDK: Wi-Fi module types setDeviceOnboarding may be told to look for.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiGAgentType {
    GizGAgentESP
}
