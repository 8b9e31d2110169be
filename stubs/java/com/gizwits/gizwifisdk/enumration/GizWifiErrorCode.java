// Stands in for the Gizwits device SDK: result codes of the SDK, its cloud and its devices.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS,
    GIZ_SDK_PARAM_INVALID,
    GIZ_SDK_DEVICE_NOT_READY,
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT,
    GIZ_OPENAPI_TOKEN_INVALID,
    GIZ_OPENAPI_USER_NOT_EXIST,
    GIZ_OPENAPI_USERNAME_PASSWORD_ERROR,
    GIZ_OPENAPI_USERNAME_UNAVAILABLE
}
