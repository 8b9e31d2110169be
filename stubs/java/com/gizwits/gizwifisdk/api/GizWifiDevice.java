// Stands in for the Gizwits device SDK's device object, with a simulated Wi-Fi kettle behind it: a typed
// state of data points that write() changes and every report carries, alerts, and an online state.
// Reports reach the device listener later, posted to the main looper, as
// {"data": data points, "alerts": {"LackWater", "NoneKettle"}}; an offline kettle answers with no data.
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GizWifiDevice implements Parcelable {
    static final String PRODUCT_KEY = "kettle0001";
    private static final Map<String, GizWifiDevice> registry = new ConcurrentHashMap<String, GizWifiDevice>();
    private static final AtomicInteger counter = new AtomicInteger();
    /** Written together with the others, these switches decide WorkMode. */
    private static final List<String> SWITCHES =
            Arrays.asList("Power_OnOff", "Pure_OnOff", "KeepWarm_OnOff", "Timing_OnOff", "Stop_EVA_Cl");

    /** The product's data points, each with its type (Boolean or Integer) and a new kettle's value. */
    private static Map<String, Object> initialState() {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("Power_OnOff", false);          // heating on
        s.put("Pure_OnOff", false);           // heat to Pure_Temperature
        s.put("Pure_Temperature", 0);
        s.put("KeepWarm_OnOff", false);
        s.put("KeepWarm_Temperature", 0);
        s.put("KeepWarm_Times", 0);           // minutes
        s.put("KeepWarm_RemainTime", 0);      // minutes
        s.put("WorkMode", 0);                 // 0 standby, 1 boil, 2 dechlorinate, 3 keep warm
        s.put("EVA_Cl_Time", 0);              // seconds of dechlorination left
        s.put("Stop_EVA_Cl", false);
        s.put("Timing_OnOff", false);         // booked start
        s.put("Timing_Hour", 0);
        s.put("Timing_Min", 0);
        s.put("TDS", 80);                     // ppm
        s.put("Water_Temperature", 25);       // ℃
        return s;
    }

    private final String did;
    private final String mac;
    private final Map<String, Object> state = initialState();
    private final Map<String, Object> alerts = new LinkedHashMap<String, Object>();
    private GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.GizDeviceOnline;
    private boolean subscribed;
    private volatile GizWifiDeviceListener listener;

    public GizWifiDevice() {
        int n = counter.incrementAndGet();
        mac = String.format("ACCF23%06X", n);
        did = String.format("KTL%013d", n);
        alerts.put("LackWater", false);
        alerts.put("NoneKettle", false);
        registry.put(did, this);
    }

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return mac;
    }

    public String getProductName() {
        return "kettle";
    }

    public String getAlias() {
        return "";
    }

    public synchronized GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public void setSubscribe(boolean subscribe) {
        boolean changed;
        synchronized (this) {
            subscribed = subscribe;
            changed = netStatus != GizWifiDeviceNetStatus.GizDeviceOffline && setNet(true);
        }
        if (changed) {
            netReport();
        }
    }

    /** Merges the data points into the kettle's state and reports it; the whole write is refused if a key is unknown or a value has the wrong type. */
    public void write(Map<String, ?> data, int sn) {
        GizWifiErrorCode code;
        synchronized (this) {
            Map<String, Object> typed = data == null ? null : typed(data);
            if (netStatus == GizWifiDeviceNetStatus.GizDeviceOffline) {
                code = GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY;
            } else if (typed == null) {
                code = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
            } else {
                state.putAll(typed);
                for (String k : SWITCHES) {
                    if (typed.containsKey(k)) {
                        deriveWorkMode(typed);
                        break;
                    }
                }
                code = GizWifiErrorCode.GIZ_SDK_SUCCESS;
            }
        }
        report(code, sn);
    }

    public void getDeviceStatus() {
        report(getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline
                ? GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY : GizWifiErrorCode.GIZ_SDK_SUCCESS, 0);
    }

    private void deriveWorkMode(Map<String, Object> written) {
        if (written.containsKey("Stop_EVA_Cl") && state.get("WorkMode").equals(2)) {
            state.put("Power_OnOff", false);
        }
        boolean power = (Boolean) state.get("Power_OnOff");
        if (!power) { // switching off also drops a booked start
            state.put("Pure_OnOff", false);
            state.put("KeepWarm_OnOff", false);
            state.put("Timing_OnOff", false);
        }
        int mode = !power || (Boolean) state.get("Timing_OnOff") ? 0 : (Boolean) state.get("KeepWarm_OnOff") ? 3 : 1;
        if (mode == 3) {
            state.put("KeepWarm_RemainTime", state.get("KeepWarm_Times"));
        }
        state.put("WorkMode", mode);
    }

    /** Values with the data points' types (numbers sent as strings become Integers), or null if any is wrong. */
    private Map<String, Object> typed(Map<String, ?> data) {
        Map<String, Object> out = new HashMap<String, Object>();
        for (Map.Entry<String, ?> e : data.entrySet()) {
            Object cur = state.get(e.getKey());
            Object v = e.getValue();
            if (cur instanceof Integer && v instanceof Number) {
                v = ((Number) v).intValue();
            } else if (cur instanceof Integer && v instanceof String) {
                try {
                    v = Integer.valueOf(((String) v).trim());
                } catch (NumberFormatException ex) {
                    return null;
                }
            } else if (!(cur instanceof Boolean && v instanceof Boolean)) {
                return null;
            }
            out.put(e.getKey(), v);
        }
        return out;
    }

    private void report(final GizWifiErrorCode code, final int sn) {
        final ConcurrentHashMap<String, Object> dataMap;
        synchronized (this) {
            if (code != GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY) { // a refused write reports the unchanged state
                dataMap = new ConcurrentHashMap<String, Object>();
                dataMap.put("data", new ConcurrentHashMap<String, Object>(state));
                dataMap.put("alerts", new ConcurrentHashMap<String, Object>(alerts));
            } else {
                dataMap = null;
            }
        }
        GizWifiSDK.post(new Runnable() {
            @Override
            public void run() {
                GizWifiDeviceListener l = listener;
                if (l != null) {
                    l.didReceiveData(code, GizWifiDevice.this, dataMap, sn);
                }
            }
        });
    }

    private boolean setNet(boolean online) {
        GizWifiDeviceNetStatus old = netStatus;
        netStatus = !online ? GizWifiDeviceNetStatus.GizDeviceOffline
                : subscribed ? GizWifiDeviceNetStatus.GizDeviceControlled : GizWifiDeviceNetStatus.GizDeviceOnline;
        return old != netStatus;
    }

    private void netReport() {
        final GizWifiDeviceNetStatus status = getNetStatus();
        GizWifiSDK.post(new Runnable() {
            @Override
            public void run() {
                GizWifiDeviceListener l = listener;
                if (l != null) {
                    l.didUpdateNetStatus(GizWifiDevice.this, status);
                }
            }
        });
    }

    // ---- the kettle itself, driven by tests ----

    /** Sets a data point (e.g. "TDS", "Water_Temperature", "WorkMode") as the kettle would, then reports if online. */
    public void simulate(String key, Object value) {
        Map<String, Object> one = new HashMap<String, Object>();
        one.put(key, value);
        synchronized (this) {
            Map<String, Object> typed = typed(one);
            if (typed == null) {
                throw new IllegalArgumentException("no data point " + key + " of that type");
            }
            state.putAll(typed);
        }
        pushIfOnline();
    }

    /** Raises or clears the alert "LackWater" or "NoneKettle", then reports if online. */
    public void simulateAlert(String name, boolean on) {
        synchronized (this) {
            if (!alerts.containsKey(name)) {
                throw new IllegalArgumentException("no alert " + name);
            }
            alerts.put(name, on);
        }
        pushIfOnline();
    }

    private void pushIfOnline() {
        if (getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOffline) {
            report(GizWifiErrorCode.GIZ_SDK_SUCCESS, 0);
        }
    }

    public void simulateOnline(boolean online) {
        synchronized (this) {
            setNet(online);
        }
        netReport();
    }

    public synchronized Map<String, Object> getSimulatedState() {
        return new HashMap<String, Object>(state);
    }

    // ---- Parcelable: only the did travels; the same live device comes back ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
    }

    public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            return registry.get(in.readString());
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };
}
