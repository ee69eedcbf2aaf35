package com.calrano.oxygen.utils;

import java.util.Collection;

public class CheckUtil {

    /**
     * True for null, an empty text or collection. Any other object is not empty.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        return false;
    }
}
