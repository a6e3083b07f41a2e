/*
 * Helpers shared by the home-screen tests. They sign in through TestEnv, build HomeActivity from
 * the intent the sign-in started, and reach its tabs through the pager adapter. Activities the app
 * starts are drained from Robolectric's shadow application into a shared queue, so each test can
 * claim the one it expects even when others started in between. A request mark taken at sign-in
 * lets served() count only the server calls made after that point. signInOnly must come first,
 * because it resets the mark and the queue; launch or open follows.
 */
package com.belsario.newzjgs.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.adapter.MainPagerAdapter;
import com.belsario.newzjgs.standin.StandInServer;
import com.belsario.newzjgs.utils.widget.X5WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import unnamed.HomeFragment;
import unnamed.WebViewFragment;

/** The signed-in home screen and ways into its tabs. */
final class HomeScreen {

    final ActivityController<HomeActivity> controller;
    final HomeActivity activity;
    /**
     * Set only by open(); it stays null after a bare launch().
     */
    Intent startPage;

    private HomeScreen(ActivityController<HomeActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Requests served before this test's sign-in; served() counts the later ones only. */
    private static int mark;

    static HomeScreen signIn(String user, String password) {
        signInOnly(user, password);
        return open();
    }

    static LoginActivity signInOnly(String user, String password) {
        // The server starts before its log is read. The mark and the queue are reset before
        // sign-in, so requests and screens left over from earlier tests are neither counted nor
        // claimed.
        TestEnv.startServer();
        mark = StandInServer.requests().size();
        opened.clear();
        return TestEnv.signIn(user, password);
    }

    /** Starts the home screen the last sign-in opened, and waits for the start page it opens. */
    static HomeScreen open() {
        HomeScreen home = launch();
        home.startPage = started(CommonWebActivity.class, "温馨校园");
        return home;
    }

    static HomeScreen launch() {
        // Builds the activity from the HomeActivity intent the sign-in started, so it gets the
        // app's own extras; without a sign-in first, that wait fails. setup() runs create, start,
        // resume and visible.
        return new HomeScreen(Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup());
    }

    static HomeScreen student() {
        return signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
    }

    void close() {
        try {
            // A test that closes the screen itself, as the crash test does, makes the later @After
            // call land here.
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already finished by the test
        }
    }

    ViewPager pager() {
        return activity.findViewById(R.id.home_pager);
    }

    /**
     * Tests use position 0 for messages, 1 for the approve list and 4 for the "my" page.
     */
    WebViewFragment tab(int position) {
        return (WebViewFragment) ((MainPagerAdapter) pager().getAdapter()).getItem(position);
    }

    HomeFragment home() {
        // The home fragment sits at pager position 2; the cast fails if the adapter's order
        // changes.
        return (HomeFragment) ((MainPagerAdapter) pager().getAdapter()).getItem(2);
    }

    static android.webkit.WebView webView(WebViewFragment tab) {
        ViewGroup frame = tab.getView().findViewById(R.id.frame_layout);
        // The frame's first child is the X5WebView; its getView() gives the platform WebView whose
        // shadow records loads and clients.
        return (android.webkit.WebView) ((X5WebView) frame.getChildAt(0)).getView();
    }

    static ShadowWebView web(WebViewFragment tab) {
        return shadowOf(webView(tab));
    }

    /** Screens the app started and no test has taken yet, oldest first. */
    private static final List<Intent> opened = new ArrayList<>();

    /** Takes the oldest screen the app started that matches, waiting for it. */
    static Intent started(String what, Predicate<Intent> which) {
        // A one-element array carries the match out of the lambda.
        Intent[] found = new Intent[1];
        TestEnv.waitFor(what, () -> {
            List<Intent> newest = new ArrayList<>();
            // The shadow hands back the most recent start first, so inserting each one at the
            // front restores the start order before they are appended to the queue.
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                newest.add(0, i);
            }
            opened.addAll(newest);
            for (Intent i : opened) {
                if (which.test(i)) {
                    // The loop returns right after the removal, so the iterator is never advanced
                    // past a changed list.
                    opened.remove(i);
                    found[0] = i;
                    return true;
                }
            }
            // Starts that don't match stay queued for later calls; the wait repeats until a match
            // comes or the time runs out.
            return false;
        });
        return found[0];
    }

    static Intent started(Class<?> screen, String title) {
        // A null title matches any title. The title is read from the extra "web_tile", exactly as
        // named.
        return started(screen.getSimpleName() + " " + title, i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(screen.getName())
                && (title == null || title.equals(i.getStringExtra("web_tile"))));
    }

    static Intent started(Class<?> screen) {
        return started(screen, null);
    }

    static Intent started(String action) {
        // Matches intents by action alone, for example the ACTION_CHOOSER the file chooser test
        // claims.
        return started(action, i -> action.equals(i.getAction()));
    }

    /** Forgets the screens started so far. */
    static void forgetStarted() {
        // Also drains starts the shadow still holds, not only the ones already moved into
        // `opened`.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // dropped
        }
        opened.clear();
    }

    /**
     * Counts requests logged after the mark whose text contains `call` as a substring. For
     * example, "/api/course/list" also matches that path with any query string attached.
     */
    static int served(String call) {
        int n = 0;
        List<String> all = StandInServer.requests();
        for (String r : all.subList(mark, all.size())) {
            if (r.contains(call)) {
                n++;
            }
        }
        return n;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
