package com.calrano.oxygen.net.resp;

import android.content.Context;

import com.calrano.oxygen.utils.ToastUtil;

import java.io.Serializable;

/**
 * The envelope of every classic reply: {"error": bool, "code": int, "errmsg": string, ...}.
 */
public class BaseResp implements Serializable {
    private boolean error;
    private int code;
    private String errmsg;

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * True when the reply carries no error. On an error, errmsg is shown as a toast when ctx is not null.
     */
    public boolean isSuccess(Context ctx) {
        if (error && ctx != null) {
            ToastUtil.toast(ctx, errmsg);
        }
        return !error;
    }

    /**
     * A null reply counts as a failure.
     */
    public static boolean isSuccess(Context ctx, BaseResp resp) {
        return resp != null && resp.isSuccess(ctx);
    }
}
