/*
 * Keyboard input callbacks: inserting and deleting an emoji, plus selecting or removing a
 * ResMetaInfo.
 */
package com.calrano.oxygen.listener;

import com.calrano.oxygen.bean.ResMetaInfo;

public interface KeyboardListener {
    void onEmojiClick(String emoji);

    void onEmojiDelete();

    void onResMetaInfoSelect(ResMetaInfo resMetaInfo);

    void onResMetaInfoDelete(ResMetaInfo resMetaInfo);
}
