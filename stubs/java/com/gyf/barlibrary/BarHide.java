// Stand-in for ImmersionBar's BarHide enum (com.gyf.barlibrary.BarHide).
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR
}
