/*
 * Callback that confirms with a plan name or reports a cancel.
 */
package com.calrano.oxygen.listener;

public interface LessonSheetUpdateListener {

    void onConfirmClick(String planName);

    void onCancel();
}
