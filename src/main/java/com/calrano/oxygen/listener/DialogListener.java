/*
 * Dialog callback with one method for confirm and one for cancel.
 */
package com.calrano.oxygen.listener;

public interface DialogListener {
    void onConfirm();
    void onCancel();
}
