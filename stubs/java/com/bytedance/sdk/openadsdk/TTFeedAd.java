// Stand-in for the Bytedance ad SDK's TTFeedAd (com.bytedance.sdk.openadsdk); never loaded here.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTFeedAd {

    TTImage getIcon();

    List<TTImage> getImageList();
}
