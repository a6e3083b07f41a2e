package com.belsario.newzjgs;

import static org.junit.Assert.fail;

import com.belsario.newzjgs.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: the stand-in server, started once per JVM, and a wait that keeps the main
 * looper running while the app's requests come back.
 */
public final class TestEnv {

    private TestEnv() {
    }

    public static void startServer() {
        if (System.getProperty("standin.running") != null) {
            return;
        }
        try {
            StandInServer.start(new File("target/standin"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("standin.running", "true");
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
