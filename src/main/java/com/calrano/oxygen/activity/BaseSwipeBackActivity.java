package com.calrano.oxygen.activity;

/**
 * Base of the screens that a swipe from the edge may close. The swipe gesture is not offered in
 * this build, so enabling or disabling it changes nothing.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    public void setSwipeBackEnable(boolean enable) {
    }
}
