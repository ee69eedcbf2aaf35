/*
 * Callback that receives the chosen birth date as a string.
 */
package com.calrano.oxygen.listener;

public interface BirthDaySelectListener {
    void onBirthDaySelected(String dateStr);
}
