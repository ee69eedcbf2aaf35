// Stand-in for the GDT ad SDK's NativeUnifiedADData (com.qq.e.ads.nativ); never loaded here.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
