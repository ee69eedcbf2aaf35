/*
 * Abstract base that adds the FillInfoListener contract to BaseFragment.
 */
package com.calrano.oxygen.fragment;

import com.calrano.oxygen.listener.FillInfoListener;

public abstract class BaseFillInfoFragment extends BaseFragment implements FillInfoListener {
}
