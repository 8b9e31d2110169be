// Stands in for the Gizwits device SDK and its cloud: accounts kept in memory, kettles added by
// setDeviceOnboarding and listed by getBoundDevices. Every answer reaches the current listener later,
// posted to the main looper.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GizWifiSDK {
    private static final GizWifiSDK instance = new GizWifiSDK();

    private GizWifiSDKListener listener;
    /** account name -> {uid, password} */
    private final Map<String, String[]> users = new HashMap<String, String[]>();
    /** token -> uid */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final List<GizWifiDevice> devices = new ArrayList<GizWifiDevice>();

    public static GizWifiSDK sharedInstance() {
        return instance;
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private interface Answer {
        void to(GizWifiSDKListener l);
    }

    private void answer(final Answer a) {
        post(new Runnable() {
            @Override
            public void run() {
                GizWifiSDKListener l = listener;
                if (l != null) {
                    a.to(l);
                }
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private synchronized String newToken(String uid) {
        String token = newId();
        tokens.put(token, uid);
        return token;
    }

    public void userLoginAnonymous() {
        final String uid = newId();
        final String token = newToken(uid);
        answer(new Answer() {
            public void to(GizWifiSDKListener l) {
                l.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token);
            }
        });
    }

    public void userLogin(String username, String password) {
        String[] user;
        synchronized (this) {
            user = username == null ? null : users.get(username);
        }
        final GizWifiErrorCode code = user == null ? GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST
                : !user[1].equals(password) ? GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR
                : GizWifiErrorCode.GIZ_SDK_SUCCESS;
        final String uid = code == GizWifiErrorCode.GIZ_SDK_SUCCESS ? user[0] : null;
        final String token = uid == null ? null : newToken(uid);
        answer(new Answer() {
            public void to(GizWifiSDKListener l) {
                l.didUserLogin(code, uid, token);
            }
        });
    }

    public void registerUser(String username, String password, String verifyCode, GizUserAccountType accountType) {
        GizWifiErrorCode code;
        String uid = null;
        synchronized (this) {
            // verifyCode and accountType are ignored in this stub, so any new non-empty name and
            // password register; the real SDK checks the verification code when a phone number is
            // registered.
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                code = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else if (users.containsKey(username)) {
                code = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVAILABLE;
            } else {
                uid = newId();
                users.put(username, new String[]{uid, password});
                code = GizWifiErrorCode.GIZ_SDK_SUCCESS;
            }
        }
        final GizWifiErrorCode result = code;
        final String fUid = uid;
        final String token = uid == null ? null : newToken(uid);
        answer(new Answer() {
            public void to(GizWifiSDKListener l) {
                l.didRegisterUser(result, fUid, token);
            }
        });
    }

    public void changeUserPassword(String token, String oldPassword, String newPassword) {
        GizWifiErrorCode code;
        synchronized (this) {
            String uid = tokens.get(token);
            String[] user = null;
            for (String[] u : users.values()) {
                if (u[0].equals(uid)) {
                    user = u;
                }
            }
            if (uid == null) {
                code = GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
            } else if (user == null) {
                code = GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST; // anonymous accounts have no password
            } else if (!user[1].equals(oldPassword)) {
                code = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR;
            } else if (newPassword == null || newPassword.isEmpty()) {
                code = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else {
                user[1] = newPassword;
                code = GizWifiErrorCode.GIZ_SDK_SUCCESS;
            }
        }
        final GizWifiErrorCode result = code;
        answer(new Answer() {
            public void to(GizWifiSDKListener l) {
                l.didChangeUserPassword(result);
            }
        });
    }

    /** Lists the kettles onboarded on this phone to a signed-in user (the uid's valid token). */
    public void getBoundDevices(String uid, String token, List<String> productKeys) {
        final GizWifiErrorCode code;
        final List<GizWifiDevice> list;
        synchronized (this) {
            boolean valid = uid != null && uid.equals(tokens.get(token));
            code = valid ? GizWifiErrorCode.GIZ_SDK_SUCCESS : GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
            // Any valid token sees every kettle onboarded in this process, and productKeys is
            // ignored; the real SDK lists only the devices bound to that user, filtered by the
            // product keys given.
            list = new ArrayList<GizWifiDevice>(valid ? devices : new ArrayList<GizWifiDevice>());
        }
        answer(new Answer() {
            public void to(GizWifiSDKListener l) {
                l.didDiscovered(code, list);
            }
        });
    }

    /** The kettle joins the network named ssid; a WPA key must be empty (open network) or 8+ characters. */
    public void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
                                    int timeout, List<GizWifiGAgentType> gagentTypes) {
        GizWifiErrorCode code;
        GizWifiDevice device = null;
        // softAPSSIDPrefix, timeout and gagentTypes are ignored and the answer is posted at once,
        // unlike the real SDK, which waits up to timeout seconds for a device to join.
        if (ssid == null || ssid.isEmpty() || mode == null) {
            code = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
        } else if (key != null && !key.isEmpty() && key.length() < 8) {
            code = GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT;
        } else {
            device = new GizWifiDevice();
            synchronized (this) {
                devices.add(device);
            }
            code = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        }
        final GizWifiErrorCode result = code;
        final GizWifiDevice d = device;
        answer(new Answer() {
            public void to(GizWifiSDKListener l) {
                l.didSetDeviceOnboarding(result, d == null ? null : d.getMacAddress(), d == null ? null : d.getDid(),
                        d == null ? null : GizWifiDevice.PRODUCT_KEY);
            }
        });
    }
}
