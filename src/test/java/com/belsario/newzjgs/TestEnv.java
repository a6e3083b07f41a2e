/*
 * Holds the steps the other test classes share. startServer launches the StandInServer once per
 * JVM and resets static state a fresh process would not carry. signIn walks through storing the
 * school and filling in the login form. waitFor polls a condition while draining the main looper.
 * signIn calls startServer itself, so tests that only sign in need no setup, while tests that
 * never sign in call startServer from their @Before. Server replies reach the app asynchronously,
 * so callers assert only after waitFor returns.
 */
package com.belsario.newzjgs;

import static org.junit.Assert.fail;

import android.app.Application;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.standin.StandInServer;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.RxSPTool;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the stand-in server, started once per JVM, and a wait that keeps the main
 * looper running while the app's requests come back.
 */
public final class TestEnv {

    /** The stand-in's demo school and a student of it (stubs/.../standin/data). */
    public static final String SCHOOL = "AE79A745A3C1779DE0538713470A4D9F";
    /**
     * These are credentials the StandInServer accepts for SCHOOL. signIn waits on hasLogin, so a
     * wrong pair ends in a timeout failure rather than an exception.
     */
    public static final String STUDENT = "2021001";
    public static final String STUDENT_PASSWORD = "Stud@2024";

    private TestEnv() {
    }

    /**
     * Signs in as a user would: the school chosen, then the login screen filled in and sent.
     * Returns the login screen, which has started HomeActivity.
     */
    public static LoginActivity signIn(String user, String password) {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The school is stored before LoginActivity is built. The wait below relies on the screen
        // fetching this school's configuration as it starts.
        RxSPTool.putString(app, "schoolId", SCHOOL);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form is typed and sent only after loginUrl is saved, so the sign-in never races the
        // configuration request.
        waitFor("the school's configuration", () -> !RxSPTool.getString(app, "loginUrl").isEmpty());
        ((EditText) login.findViewById(R.id.et_please_input_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_please_input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // The hasLogin flag, not the token or the next activity, is what ends the wait. Callers
        // check those other results themselves.
        waitFor("sign-in", () -> RxSPTool.getBoolean(app, "hasLogin"));
        return login;
    }

    /**
     * Starts the stand-in server once per JVM, and clears what a new app process would not have:
     * FileProvider's cache of storage roots (each test has its own storage) and the login button's
     * last-tap mark (RxTool.isFastClick).
     */
    public static void startServer() {
        // The FileProvider reset runs on every call, before the once-per-JVM check. Each test has
        // fresh storage, while the static cache would still hold the previous test's roots.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Without this reset, a sign-in made soon after another test's could see its button press
        // ignored.
        ReflectionHelpers.setStaticField(RxTool.class, "lastCallTime", 0L);
        // A system property is visible to the whole JVM, whatever class loader runs the current
        // test, so it outlasts any one test.
        if (System.getProperty("standin.running") != null) {
            return;
        }
        try {
            // Server files go under target/standin, relative to the working directory. An
            // IOException aborts the calling test wrapped in IllegalStateException.
            StandInServer.start(new File("target/standin"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The property is set only after start succeeds, so a failed start is tried again by the
        // next test.
        System.setProperty("standin.running", "true");
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 60000 ms ahead. With a 20 ms sleep per pass, that allows roughly 3000
        // checks before the test fails with the description in what.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper first runs the callbacks that background work has posted, so
            // state written on the main thread is visible to condition.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives background threads time to finish their requests without a
            // busy spin.
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // This restores the interrupt flag instead of swallowing it; the loop still runs until
            // the deadline or the condition.
            Thread.currentThread().interrupt();
        }
    }
}
