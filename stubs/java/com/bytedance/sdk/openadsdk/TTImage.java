// Stand-in for the Bytedance ad SDK's TTImage (com.bytedance.sdk.openadsdk).
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
