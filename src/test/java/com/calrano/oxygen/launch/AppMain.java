package com.calrano.oxygen.launch;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Plain main(): runs RunApp (Robolectric sandbox + launcher activity) through JUnitCore. */
public final class AppMain {
    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        Result r = core.run(RunApp.class);
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
