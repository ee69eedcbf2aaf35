// Stand-in for the GDT (Tencent) ad SDK's GDTADManager (com.qq.e.comm.managers): set-up does nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager sInstance = new GDTADManager();

    public static GDTADManager getInstance() {
        return sInstance;
    }

    public void initWith(Context context, String appId) {
    }
}
