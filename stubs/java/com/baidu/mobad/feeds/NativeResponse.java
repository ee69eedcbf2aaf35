// Stand-in for the Baidu ad SDK's NativeResponse (com.baidu.mobad.feeds); never loaded here.
package com.baidu.mobad.feeds;

public interface NativeResponse {
}
