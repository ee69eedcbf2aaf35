/*
 * Click callback that passes the tapped MotionInfo together with its motion index.
 */
package com.calrano.oxygen.listener;

import com.calrano.oxygen.bean.MotionInfo;

public interface MotionItemClickListener {
    void onMotionItemClick(MotionInfo resMetaInfo, int motionIndex);
}
