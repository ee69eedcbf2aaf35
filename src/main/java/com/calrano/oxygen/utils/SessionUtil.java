package com.calrano.oxygen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.bean.UserInfo;
import com.google.gson.Gson;

/**
 * The logged-in user, kept as JSON in SharedPreferences, with a flag for a completed profile.
 * Logged out: no session, sig "" and uid 0.
 */
public class SessionUtil {
    private static final String KEY_SESSION = "CACHE_SESSION_USER";
    private static final String KEY_IMPROVE_INFOMATION = "CACHE_IMPROVE_INFOMATION";

    /**
     * Null when logged out. A null context reads through the application.
     */
    public static UserInfo getSession(Context context) {
        if (context == null) {
            context = App.getInstance();
        }
        String json = ParseUtils.parseString(SPUtils.get(context, KEY_SESSION, ""));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    public static boolean isLogin(Context context) {
        return getSession(context) != null;
    }

    /**
     * When logged out and goLogin is set, the login screen is opened as well.
     */
    public static boolean isLogin(Context context, boolean goLogin) {
        boolean login = isLogin(context);
        if (!login && goLogin) {
            LoginActivity.openAndLogin(context);
        }
        return login;
    }

    public static String getSig(Context context) {
        UserInfo user = getSession(context);
        return user == null || user.getSig() == null ? "" : user.getSig();
    }

    public static int getUid(Context context) {
        UserInfo user = getSession(context);
        return user == null || user.getUid() == null ? 0 : user.getUid();
    }

    public static void save(Context context, UserInfo user) {
        SPUtils.put(context, KEY_SESSION, new Gson().toJson(user));
    }

    /**
     * Saves a login: the user with its sig, and whether the profile counts as completed.
     */
    public static void save(Context context, UserInfo user, int isNew, String sig, boolean improveInfomation) {
        user.setSig(sig);
        save(context, user);
        SPUtils.put(context, KEY_IMPROVE_INFOMATION, improveInfomation);
    }

    public static void setFinishImproveInfomation(Context context) {
        SPUtils.put(context, KEY_IMPROVE_INFOMATION, true);
    }

    public static boolean hasImproveInfomation(Context context) {
        return (Boolean) SPUtils.get(context, KEY_IMPROVE_INFOMATION, false);
    }

    public static void logout(Context context) {
        SPUtils.put(context, KEY_SESSION, "");
        SPUtils.put(context, KEY_IMPROVE_INFOMATION, false);
    }
}
