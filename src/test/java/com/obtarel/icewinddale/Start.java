package com.obtarel.icewinddale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start example (mvn -B test -Dtest=Start): the host's part, then IWDEE is created. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Sends log output to the console so the start run can be read.
        ShadowLog.stream = System.out;
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.buildActivity(IWDEE.class).create();
    }
}
