// Stand-in for Heytap (OPPO) push's ICallBackResultService (com.heytap.msp.push.callback.ICallBackResultService).
package com.heytap.msp.push.callback;

/**
 * register is empty in these stubs, so none of these callbacks fires.
 */
public interface ICallBackResultService {

    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);
}
