// Stand-in for the GDT ad SDK's NativeUnifiedAD (com.qq.e.ads.nativ): every load reports "no ad" on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {

    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mListener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onNoAD(new AdError(-1, "no ad"));
            }
        });
    }
}
