/*
 * Copies each entry of the fragment's arguments Bundle into the field of the same name during
 * onCreate, by reflection. getArgs hands every key to getArg, which looks for a declared field on
 * the runtime class and then on each superclass in turn, stopping before Fragment. A key with no
 * matching field makes getArgs throw a RuntimeException, so every argument key must match a field
 * name. A fragment with no arguments is left unchanged.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * 帮助从bundle中获取参数
 */
public class BaseArgFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgs();
    }

    protected void getArgs() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        Set<String> keySet = args.keySet();
        for (String keyName : keySet) {
            try {
                for (String arg : keySet) {
                    if (!getArg(getClass(), args, arg)) {
                        throw new RuntimeException("not find field[" + arg + "] in class[" + getClass() + "] with his super classes");
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected boolean getArg(Class clz, Bundle args, String keyName) {
        try {
            Object obj = args.get(keyName);
            // getDeclaredField sees only this class's own fields, so the superclass walk in the
            // catch block is what finds inherited fields.
            Field field = clz.getDeclaredField(keyName);
            field.setAccessible(true);
            // If the value's type does not fit the field, set throws and the search moves on to
            // the superclass, so a wrong-typed match also ends as "not find field".
            field.set(this, obj);
            return true;
        } catch (Exception e) {
            Class superClz = clz.getSuperclass();
            // Fragment's own fields are never searched; fields of BaseArgFragment are checked just
            // before this stop.
            if (superClz == Fragment.class) {
                return false;
            } else if (getArg(superClz, args, keyName)) {
                return true;
            }
        }
        return false;
    }
}
