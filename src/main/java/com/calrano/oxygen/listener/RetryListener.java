/*
 * Single callback that fires when a retry control is clicked.
 */
package com.calrano.oxygen.listener;

public interface RetryListener {
    void onRetryClick();
}
