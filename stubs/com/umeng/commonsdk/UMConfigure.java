/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.umsdk:common, not served here):
 * the calls the app makes, collecting and sending nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {}

    /** Before consent: the real SDK only records the key and channel. */
    public static void preInit(Context context, String appKey, String channel) {}

    /** After consent: the real SDK starts collecting for the channel. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {}

    /** Hands the device's OAID to the listener; this machine has no OAID provider, so it is empty. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }

    /** The device id and MAC address the SDK reports for test devices: the Android id, and no MAC, which apps cannot read. */
    public static String[] getTestDeviceInfo(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return new String[] {id == null ? "" : id, ""};
    }

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }
}
