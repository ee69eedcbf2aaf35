/*
 * Generic click callback that hands over the tapped item of type O.
 */
package com.calrano.oxygen.listener;

public interface ItemClickListener<O> {
    void onItemClick(O obj);
}
