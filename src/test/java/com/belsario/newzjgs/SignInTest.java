/*
 * Drives a full sign-in through TestEnv against the StandInServer, then checks the two outcomes a
 * user would see: a stored token and HomeActivity as the next screen.
 */
package com.belsario.newzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void goodPasswordStoresTheTokenAndOpensHome() {
        TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(RxSPTool.getString(app, "zjgsuToken").isEmpty());
        // getNextStartedActivity takes only the first queued start, so any screen started before
        // Home would make this comparison fail.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
