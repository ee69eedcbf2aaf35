/*
 * Type annotation that holds a layout resource id in value() and is kept at runtime so reflection
 * can read it.
 */
package com.calrano.oxygen.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    public int value();
}
