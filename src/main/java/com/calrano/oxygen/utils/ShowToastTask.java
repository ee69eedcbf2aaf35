/*
 * A Runnable that, when run, shows a short centered toast through ToastUtil.show, and does nothing
 * if the context is null or the message is empty.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.text.TextUtils;

final class ShowToastTask implements Runnable {
    final Context context;
    final String msg;

    ShowToastTask(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.show(context, "" + msg, false);
    }
}
