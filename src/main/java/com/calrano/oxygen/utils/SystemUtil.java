/*
 * Static helpers that read device and app state through Android system services: network
 * reachability, the analytics channel, the device ID, app version, the clipboard and installed
 * packages. Each method takes a caller-supplied Context and queries the matching service or
 * PackageManager; they keep no state and can be called in any order.
 */
package com.calrano.oxygen.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

public class SystemUtil {

    /**
     * 网络是否可用
     * @param noToast 为true时无网络不提醒
     */
    public static Boolean isNetworkReachable(Context context, boolean noToast){
        // A null context gives false with no toast; any other context is used to look up the
        // connectivity service below.
        if(context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isNetReachable = networkInfo != null && networkInfo.isAvailable();
        // The toast appears only when the network is unreachable and noToast is false; the
        // one-argument overload passes true, so it never toasts.
        if (!isNetReachable && !noToast) {
            ToastUtil.toast(context, "当前网络不可用");
        }
        return isNetReachable;
    }

    /**
     * 网络是否可用
     */
    public static Boolean isNetworkReachable(Context context){
        return isNetworkReachable(context, true);
    }


    public static boolean isGoogleChannel(Context context){
        String channel = getUmengChannel(context);
        // TextUtils.isEmpty is checked first, so a null channel returns false instead of throwing
        // on equals.
        return !TextUtils.isEmpty(channel) && channel.equals("google");
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // The device ID is read only when READ_PHONE_STATE is granted; otherwise, or when the
        // service is missing or returns null, an empty string is returned.
        if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = tm.getDeviceId();
        }
        if(imei == null) imei = "";
        return imei;
    }

    public static String getUmengChannel(Context ctx){
        return AnalyticsConfig.getChannel(ctx);
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";
        PackageManager manager = context.getPackageManager();
        try {
            // versionCode is an int, so appending an empty string turns it into text; if the
            // package lookup fails, the empty default is returned.
            versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void setClipboardData(Context context, String text){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData classData = ClipData.newPlainText(null, text);
        if(cm != null)
            cm.setPrimaryClip(classData);
    }

    /**
     * 获取所有已安装的APP
     */
    public static String getInstallApp(Context context) {
        // Each package adds one "label,packageName;" entry, so two apps give
        // "LabelA,pkg.a;LabelB,pkg.b;" and no packages give an empty string.
        String result = "";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for (PackageInfo info : packinfos) {
            result += info.applicationInfo.loadLabel(pm).toString() + "," + info.packageName + ";";
        }
        return result;
    }
}
