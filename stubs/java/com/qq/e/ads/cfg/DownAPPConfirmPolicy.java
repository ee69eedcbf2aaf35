// Stand-in for the GDT ad SDK's DownAPPConfirmPolicy (com.qq.e.ads.cfg).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
