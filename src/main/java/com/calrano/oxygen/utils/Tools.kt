/*
 * Creates a fragment of the reified type by its class name through Fragment.instantiate, using the
 * App instance as context, with an argument Bundle or with none, and casts the result to that
 * type.
 */
package com.calrano.oxygen.utils

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.calrano.oxygen.App

inline fun <reified T : Fragment> instantiateFragment(
    args: Bundle
): T {
    return Fragment.instantiate(
        App.getInstance(),
        T::class.java.name,
        args
    ) as T
}


inline fun <reified T : Fragment> instantiateFragment(
): T {
    return Fragment.instantiate(
        App.getInstance(),
        T::class.java.name,
        null
    ) as T
}
