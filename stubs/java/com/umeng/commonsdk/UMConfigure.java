package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for the Umeng analytics SDK, which no reachable registry serves. It sends no
 * analytics and has no OAID service: getOaid answers null, as on a device without one.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Empty here; Umeng's own init starts its SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static boolean isDebugLog() {
        return false;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
