package com.fenvidor.wordzenen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * The app's start, left out of the default test run: runs MainActivity in its host, Robolectric,
 * with the stand-in ad server, and the steps of -Dsteps, separated by ";".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AdServer.start();
        Host host = new Host(MainActivity.class);
        host.report("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                Object result = host.step(step);
                host.report(step.trim() + (result != null ? " -> " + result : ""));
            }
        }
    }
}
