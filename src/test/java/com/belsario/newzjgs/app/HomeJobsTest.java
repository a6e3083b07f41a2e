/*
 * Runs Home-screen jobs after a real sign-in against the StandInServer. The jobs are version
 * checks as the screen returns to the foreground, retained tab fragments, binding the push
 * registration id to the user, and badge counts reaching both the launcher and the message tab.
 * home() reproduces the hand-off from login to Home. The other helpers read fragments, tab models
 * and broadcast intents, so each test asserts only what a user or the server would observe.
 */
package com.belsario.newzjgs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.shake.Device;
import com.belsario.newzjgs.standin.StandInServer;
import com.belsario.newzjgs.utils.imp.BadgeUpdateCallback;
import com.belsario.newzjgs.utils.shortcutbadger.ShortcutBadger;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Signs in, then leaves the login screen the way it goes when Home opens. */
    private ActivityController<HomeActivity> home() {
        LoginActivity login = TestEnv.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // The login screen is paused and stopped through the instrumentation, as happens when Home
        // covers it, before Home itself is built.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(login);
        return Robolectric.buildActivity(HomeActivity.class, Device.started(HomeActivity.class)).setup();
    }

    private static List<Fragment> tabs(HomeActivity home) {
        // Waiting for exactly five fragments avoids reading the list while tabs are still being
        // added.
        TestEnv.waitFor("the tabs", () -> home.getSupportFragmentManager().getFragments().size() == 5);
        return home.getSupportFragmentManager().getFragments();
    }

    private static NavigationTabBar.Model tab(HomeActivity home, String title) {
        NavigationTabBar bar = home.findViewById(R.id.ntb_horizontal);
        // get() throws NoSuchElementException when no tab carries that title, which fails the
        // calling test.
        return bar.getModels().stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    private static void assertBadges(HomeActivity home, String tab, int count) {
        Device.later(1000);
        NavigationTabBar.Model model = tab(home, tab);
        // For a count of 0 the tab badge must be hidden, and for any positive count it must be
        // shown.
        assertEquals(count > 0, ReflectionHelpers.getField(model, "badgeShowed"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The reduce keeps the last matching broadcast, so only the most recent badge update is
        // checked. get() fails if no such broadcast was sent.
        Intent last = sent.stream().filter(i -> ShortcutBadger.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction()))
                .reduce((a, b) -> b).get();
        // The default of -1 tells a missing extra apart from a real count of 0.
        assertEquals(count, last.getIntExtra(ShortcutBadger.EXTRA_BADGE_COUNT, -1));
        if (count > 0) {
            // The badge title is compared only for positive counts, because a hidden badge has no
            // title to show.
            assertEquals(String.valueOf(count), ReflectionHelpers.getField(model, "badgeTitle"));
        }
    }

    private static long versionChecks() {
        return Device.served("/api/v1/app/version/check");
    }

    @Test
    public void returningToTheForegroundOnHomeChecksTheVersionAgain() {
        // The count is measured from before rather than from zero, because the server and its
        // counters are shared by every test in the JVM.
        long before = versionChecks();
        ActivityController<HomeActivity> home = home();
        TestEnv.waitFor("the checks of login, Home and its coming to the front", () -> versionChecks() == before + 3);
        home.pause().stop();
        home.restart().start().resume();
        // One pause, stop, restart, start and resume cycle must add exactly one check, for four in
        // all.
        TestEnv.waitFor("the check on return", () -> versionChecks() == before + 4);
    }

    @Test
    public void everyFragmentIsRetained() {
        for (Fragment f : tabs(home().get())) {
            // The fragment's class name is the assertion message, so a failure names the tab that
            // is not retained.
            assertTrue(f.getClass().getSimpleName(), f.getRetainInstance());
        }
    }

    @Test
    public void homeBindsThePushRegistrationIdToTheUser() {
        home();
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertFalse(id.isEmpty());
        // The wait polls the server until the binding it recorded for the student equals the id
        // the device holds.
        TestEnv.waitFor("the push binding", () -> id.equals(StandInServer.pushBinding(TestEnv.STUDENT)));
    }

    @Test
    public void countsFromTheMessagePageBadgeTheLauncherAndTheMessageTab() {
        HomeActivity home = home().get();
        // Tabs are told apart by their title argument. A fragment without arguments maps to null
        // and is skipped.
        WebViewFragment messages = (WebViewFragment) tabs(home).stream()
                .filter(f -> "消息".equals(f.getArguments() == null ? null : f.getArguments().getString("title"))).findFirst().get();
        // Worked case: a count of 5 shows "5" on the 消息 tab and broadcasts 5 to the launcher. A
        // count of 0 then hides the tab badge and broadcasts 0.
        messages.updateBadgeNew(5, "message");
        assertBadges(home, "消息", 5);
        messages.updateBadgeNew(0, "message");
        assertBadges(home, "消息", 0);
    }

    @Test
    public void countOnlyUpdateBadgesTheMessageTab() {
        // Home itself implements BadgeUpdateCallback. A bare count of 3, with no type, is expected
        // on the message tab.
        HomeActivity home = home().get();
        ((BadgeUpdateCallback) home).updateBadge(3);
        assertBadges(home, "消息", 3);
    }
}
