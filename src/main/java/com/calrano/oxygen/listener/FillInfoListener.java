/*
 * Asks whether the page may advance, gives its error text, and fills in the info.
 */
package com.calrano.oxygen.listener;

import com.calrano.oxygen.bean.UserExtensionInfo;

public interface FillInfoListener {

    boolean canFlipNextPage();

    String getErrorMsg();

    void fillInfo(UserExtensionInfo info);
}
