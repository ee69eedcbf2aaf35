/*
 * Receives height and weight together as two integers in one callback.
 */
package com.calrano.oxygen.listener;

public interface HeightAndWeightChangeListener {

    void onValueChange(int height, int weight);
}
