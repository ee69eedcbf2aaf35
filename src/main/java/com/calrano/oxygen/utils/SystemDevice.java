/*
 * Builds one process-wide snapshot of device and build identifiers from the application context on
 * the first call to get(). Every later call returns that same snapshot. The device id is the IMEI
 * when it can be read. When the lookup throws or gives nothing, ANDROID_ID is used instead.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.calrano.oxygen.App;

/**
 * Device and app facts sent with every request. Every field is non-null.
 */
public class SystemDevice {
    private static SystemDevice instance;

    public String DEVICE_ID;
    public String BRAND;
    public String SDK_VERSION;
    public String PRODUCT;
    public String MODEL;
    public String HARDWARE;
    public String ID;
    public String MANUFACTURER;
    public String VERSION_CODE;
    public String VERSION_NAME;
    public String CHANNEL;

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances.
     */
    public static synchronized SystemDevice get() {
        if (instance == null) {
            instance = new SystemDevice(App.getInstance());
        }
        return instance;
    }

    private SystemDevice(Context context) {
        String imei = "";
        try {
            imei = SystemUtil.getIMEI(context);
        } catch (Exception e) {
            // Newer systems refuse the IMEI to ordinary apps; ANDROID_ID is used instead.
        }
        // This also covers a null returned by getIMEI, because TextUtils.isEmpty counts null as
        // empty.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        DEVICE_ID = nonNull(imei);
        BRAND = nonNull(Build.BRAND);
        // SDK_INT is an int, so String.valueOf can never give null, and nonNull is not needed
        // here.
        SDK_VERSION = String.valueOf(Build.VERSION.SDK_INT);
        PRODUCT = nonNull(Build.PRODUCT);
        MODEL = nonNull(Build.MODEL);
        HARDWARE = nonNull(Build.HARDWARE);
        ID = nonNull(Build.ID);
        MANUFACTURER = nonNull(Build.MANUFACTURER);
        VERSION_CODE = nonNull(SystemUtil.getVersionCode(context));
        VERSION_NAME = nonNull(SystemUtil.getVersionName(context));
        CHANNEL = nonNull(SystemUtil.getUmengChannel(context));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
