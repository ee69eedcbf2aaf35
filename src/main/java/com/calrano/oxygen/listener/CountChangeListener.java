/*
 * Reports new motion and comment totals as plain integer counts.
 */
package com.calrano.oxygen.listener;

public interface CountChangeListener {
    void onMotionChange(int count);

    void onCommentChange(int count);
}
