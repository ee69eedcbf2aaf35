/*
 * Reads the telephony device identifier and never returns null: callers get an empty string
 * whenever the identifier cannot be read.
 */
package com.zenrodor.client.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

public class SystemUtil {
    public static String getIMEI(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission the read is skipped, and a SecurityException thrown
        // anyway is also turned into the empty result.
        if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                imei = tm.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }
        }
        return imei == null ? "" : imei;
    }
}
