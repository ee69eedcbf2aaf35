/*
 * Callback for an add action and for confirming with a chosen fitListId.
 */
package com.calrano.oxygen.listener;

public interface LessonSheetAddListener {

    void onAddClick();

    void onSureClick(int fitListId);
}
