/*
 * Robolectric tests drive the home tab of the signed-in home screen. Each test signs in through
 * HomeScreen and waits for the data the app requests from StandInServer. It then taps views or
 * list rows and checks which screen the app started or which request the server logged. The shared
 * `home` field holds the screen a test opened, so the @After method can tear its activity down.
 * Views are looked up again in the home fragment's view tree on every call, so each lookup sees
 * the current layout. Waits poll through TestEnv.waitFor instead of fixed sleeps; only the crash
 * test sleeps.
 */
package com.belsario.newzjgs.home;

import static com.belsario.newzjgs.home.HomeScreen.app;
import static com.belsario.newzjgs.home.HomeScreen.served;
import static com.belsario.newzjgs.home.HomeScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.model.entity.NewsData;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.NoNetTipActivity;
import com.belsario.newzjgs.standin.StandInServer;
import com.vondear.rxtool.RxSPTool;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static final String TEACHER = "T1001";
    private static final String TEACHER_PASSWORD = "Teach@2024";

    /**
     * Set by each test that opens a screen; a test that only signs in leaves it null, and close()
     * then does nothing.
     */
    private HomeScreen home;

    /**
     * Destroys the activity after every test, so that network callbacks and pending work of one
     * test's screen do not run into the next.
     */
    @After
    public void close() {
        if (home != null) {
            home.close();
        }
    }

    /**
     * The generic return lets callers assign to the view type they need; the cast is unchecked, so
     * a wrong type fails with ClassCastException at the caller. It needs the home fragment's view
     * to exist, that is, a screen opened first.
     */
    private <T extends View> T view(int id) {
        return home.home().getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
    }

    /**
     * Counts adapter items rather than laid-out children, so it works before the list has ever
     * been measured.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Keeps polling until the list holds exactly `rows` items; any other count keeps waiting until
     * TestEnv.waitFor gives up.
     */
    private void waitForRows(int listId, int rows) {
        TestEnv.waitFor(rows + " rows", () -> count(view(listId)) == rows);
    }

    /** Taps row position of a list as a user does. */
    private void tapRow(int listId, int position) {
        // A RecyclerView under Robolectric has no size and no view holders until it is measured
        // and laid out. Forcing an exact 1080 by 4000 pixel layout creates holders for the rows
        // that fit; a position outside that area has no holder, and the click below would throw.
        RecyclerView list = view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Claims the oldest CommonWebActivity start whose title extra equals `title`, waiting until
     * one appears.
     */
    private static Intent page(String title) {
        return started(CommonWebActivity.class, title);
    }

    @Test
    public void bannerShowsTheSchoolsBannersAndOpensTheNewsTapped() {
        home = HomeScreen.student();
        // The banner widget's first child is taken to be its ViewPager; the wait ends once that
        // pager's adapter reports three pages.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) view(R.id.bannerView)).getChildAt(0);
        TestEnv.waitFor("banners", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // Reads the widget's private page list. A click on the second banner must open the news
        // detail ending in id n0201.
        List<View> banners = ReflectionHelpers.getField(view(R.id.bannerView), "pages");
        banners.get(1).performClick();
        assertTrue(page("新闻").getStringExtra("web_url").endsWith("/news/detail?id=n0201"));
    }

    @Test
    public void serviceTabsShowTheirListsAndOpenTheServiceTapped() {
        home = HomeScreen.student();
        // The first service tab shows 3 rows and the second shows 6. On the second tab, row 0
        // opens service S01, and the last row, 5, opens the service index page instead of a
        // service.
        waitForRows(R.id.rv_license_list, 3);
        tap(R.id.service_tab_os2);
        waitForRows(R.id.rv_license_list, 6);
        tapRow(R.id.rv_license_list, 0);
        Intent service = page("成绩查询");
        assertEquals("https://myapp.school.example/service/app?id=S01", service.getStringExtra("web_url"));
        tapRow(R.id.rv_license_list, 5);
        assertEquals("https://myapp.school.example/service/index", page("服务").getStringExtra("web_url"));
        // The third tab has two rows; the second of them opens the calendar link.
        tap(R.id.service_tab_os3);
        waitForRows(R.id.rv_license_list, 2);
        tapRow(R.id.rv_license_list, 1);
        assertEquals("https://myapp.school.example/links/calendar", page("校历").getStringExtra("web_url"));
    }

    @Test
    public void editingMyServicesReloadsThemOnReturn() {
        home = HomeScreen.student();
        tap(R.id.service_tab_os4);
        waitForRows(R.id.rv_license_list, 4);
        tapRow(R.id.rv_license_list, 3);
        Intent editor = page("服务中心");
        assertEquals("https://myapp.school.example/index/appEdit", editor.getStringExtra("web_url"));
        // Counts the my-services calls made so far. Returning from the editor with any result,
        // here RESULT_CANCELED, must cause at least one more call.
        int before = served("/api/service/my");
        shadowOf(home.activity).receiveResult(editor, Activity.RESULT_CANCELED, null);
        TestEnv.waitFor("my services again", () -> served("/api/service/my") > before);
    }

    @Test
    public void courseTableShowsThisWeekAndMovesByWeeks() {
        home = HomeScreen.student();
        // This week's Monday, or today if today is Monday. The screen asks for Monday to Friday:
        // Monday 2024-09-02 gives endDate 2024-09-06, that is, plusDays(4).
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        TestEnv.waitFor("this week's courses", () -> served("startDate=" + monday + "&endDate=" + monday.plusDays(4)) > 0
                && ((TextView) view(R.id.tv_tv_week)).getText().toString().contains(monday + " ~ " + monday.plusDays(4)));
        // Next, then previous twice, nets one week back: +7, -7, -7. The label must then read
        // monday.minusDays(7) to monday.minusDays(3), the Friday before.
        tap(R.id.iv_bt_next);
        TestEnv.waitFor("next week", () -> served("startDate=" + monday.plusDays(7) + "&endDate=" + monday.plusDays(11)) > 0);
        tap(R.id.iv_bt_prev);
        tap(R.id.iv_bt_prev);
        TestEnv.waitFor("last week", () -> ((TextView) view(R.id.tv_tv_week)).getText().toString()
                .contains(monday.minusDays(7) + " ~ " + monday.minusDays(3)));
        // Reads the course table's private `courses` list to prove the shown week actually holds
        // entries.
        assertFalse(((List<?>) ReflectionHelpers.getField(view(R.id.csv_course_table), "courses")).isEmpty());
    }

    @Test
    public void weekRangeIsMondayToFridayAndSundayBelongsToTheWeekBefore() throws Exception {
        home = HomeScreen.student();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Each row lists an input day, the expected start and the expected end. Saturday
        // 2024-09-07 and Sunday 2024-09-08 both fall back to the week of Monday 2024-09-02. Monday
        // 2024-12-30 spans the new year and ends on 2025-01-03.
        String[][] cases = {
                {"2024-09-02", "2024-09-02", "2024-09-06"},
                {"2024-09-06", "2024-09-02", "2024-09-06"},
                {"2024-09-07", "2024-09-02", "2024-09-06"},
                {"2024-09-08", "2024-09-02", "2024-09-06"},
                {"2024-12-30", "2024-12-30", "2025-01-03"},
        };
        for (String[] c : cases) {
            // Calls the private method by reflection with a Date. The input day is passed as the
            // assertion message, so a failing row names its own case.
            ReflectionHelpers.callInstanceMethod(home.home(), "updateWeekRange", ClassParameter.from(Date.class, day.parse(c[0])));
            assertEquals(c[0], c[1], ReflectionHelpers.getField(home.home(), "weekStartDate"));
            assertEquals(c[0], c[2], ReflectionHelpers.getField(home.home(), "weekEndDate"));
        }
    }

    /**
     * Reads the token the app stored; expiredPasswordSignsOut expects it to be empty after
     * sign-out.
     */
    private static String token() {
        return RxSPTool.getString(app(), "zjgsuToken");
    }

    private void pull() {
        // Calls the layout's private refresh listener directly, skipping a simulated swipe
        // gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(view(R.id.srl_home), "mListener").onRefresh();
    }

    @Test
    public void pullToRefreshSignsInAgainWithTheAccountOrTheIdentityInUse() {
        home = HomeScreen.signIn(TEACHER, TEACHER_PASSWORD);
        // The first pull must sign in again with the stored account: the token must change and the
        // refresh must stop.
        String first = token();
        pull();
        TestEnv.waitFor("sign-in again", () -> !first.equals(token()) && !((SwipeRefreshLayout) view(R.id.srl_home)).isRefreshing());
        // Once an identity and its sign are stored, the next pull must go through the SSO token
        // call and yield yet another token.
        RxSPTool.putString(app(), "identity", "G2023007");
        RxSPTool.putString(app(), "identitySign", "sg-G2023007-b71e05");
        String account = token();
        pull();
        TestEnv.waitFor("identity sign-in", () -> served("/cas/v2/tokens/sso") > 0 && !account.equals(token()));
    }

    @Test
    public void expiredTokenIsRenewedAndTheWeekLoadedAgain() {
        home = HomeScreen.student();
        TestEnv.waitFor("first week", () -> served("/api/course/list") > 0);
        String token = token();
        // After the server expires its tokens, the next week request must get a new token and
        // repeat the course list call with it as access_token.
        StandInServer.expireTokens();
        tap(R.id.iv_bt_next);
        TestEnv.waitFor("new token", () -> !token.equals(token()));
        String renewed = token();
        TestEnv.waitFor("week with the new token", () -> served("/api/course/list?access_token=" + renewed) > 0);
        // Expiring tokens a second time checks that loading a service tab also signs in again.
        StandInServer.expireTokens();
        tap(R.id.service_tab_os2);
        TestEnv.waitFor("signed in again for the services", () -> !renewed.equals(token()));
    }

    @Test
    public void expiredPasswordSignsOut() {
        home = HomeScreen.student();
        // Stores credentials that the test expects the server to reject as an expired password.
        // The pull then signs in with them, and the app must open login, clear hasLogin, empty the
        // token and keep a modifyUrl containing modifyPwd.
        RxSPTool.putString(app(), "userName", "2021002");
        RxSPTool.putString(app(), "passWord", "Old@2020");
        pull();
        started(LoginActivity.class);
        assertFalse(RxSPTool.getBoolean(app(), "hasLogin"));
        assertTrue(RxSPTool.getString(app(), "modifyUrl").contains("modifyPwd"));
        assertEquals("", token());
    }

    @Test
    public void noNetworkShowsTheTipWhichOpensItsHelp() {
        HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // The active network is cleared after sign-in but before the launch, so the home screen
        // starts offline; launch() does not wait for a start page.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = HomeScreen.launch();
        assertEquals(View.VISIBLE, view(R.id.st_tip).getVisibility());
        tap(R.id.st_tip);
        started(NoNetTipActivity.class);
    }

    @Test
    public void newsTabsShowTheirNewestFiveAndOpenItemsAndMore() {
        home = HomeScreen.signIn(TEACHER, TEACHER_PASSWORD);
        // The second news tab shows its newest five items. Row 0 opens detail n0201, and "more"
        // opens the list with showType=02.
        tap(R.id.news_tab_os2);
        waitForRows(R.id.rv_news_list, 5);
        tapRow(R.id.rv_news_list, 0);
        assertTrue(page("关于召开教学工作会议的通知").getStringExtra("web_url").endsWith("/news/detail?id=n0201"));
        tap(R.id.tv_news_more);
        assertTrue(page("会议通知").getStringExtra("web_url").endsWith("/news/list?showType=02"));
    }

    @Test
    public void schoolFileTabsShowTheirNewestFiveAndOpenMore() {
        home = HomeScreen.signIn(TEACHER, TEACHER_PASSWORD);
        // The third school-file tab works the same way; its "more" link opens the list with
        // showType=74.
        tap(R.id.school_tab_os3);
        waitForRows(R.id.rv_school_list, 5);
        tap(R.id.tv_school_more);
        assertTrue(page("领导讲话").getStringExtra("web_url").endsWith("/news/list?showType=74"));
    }

    @Test
    public void emptyNewsForTheShownFourthTabEmptiesItsRows() {
        home = HomeScreen.signIn(TEACHER, TEACHER_PASSWORD);
        tap(R.id.news_tab_os4);
        waitForRows(R.id.rv_news_list, 5);
        // The fragment is handed an empty NewsData directly, as if the fourth tab's load had
        // returned nothing.
        NewsData none = new NewsData();
        none.setItems(new ArrayList<>());
        home.home().onNewsFourLoaded(none);
        HomeScreen.idle(100);
        // getChildCount counts laid-out rows, unlike count(), so it checks what is actually shown
        // after the 100 ms idle.
        assertEquals(0, ((RecyclerView) view(R.id.rv_news_list)).getChildCount());
    }

    @Test
    public void weekButtonAndLeavingWithinTheFirstSecondDoNotCrash() throws InterruptedException {
        // Captures anything thrown on any thread. It is a one-element array because the lambda can
        // only capture effectively final variables. The previous default handler is restored in
        // finally, so later tests keep the usual one.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
            home = HomeScreen.launch();
            // Taps next week and closes the screen at once, then sleeps 1.5 s of real time so that
            // work still running on other threads can finish; anything it throws ends up in
            // crash[0].
            tap(R.id.iv_bt_next);
            home.close();
            Thread.sleep(1500);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Robolectric's ConnectivityManager shadow records every registered NetworkCallback.
     */
    private static Set<ConnectivityManager.NetworkCallback> networkCallbacks() {
        return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks();
    }

    @Test
    public void networkIsWatchedByOneCallbackThatEndsWithTheScreen() {
        home = HomeScreen.student();
        // Two refreshes must not register extra callbacks: exactly one remains.
        pull();
        pull();
        assertEquals(1, networkCallbacks().size());
        ConnectivityManager.NetworkCallback watch = networkCallbacks().iterator().next();
        // One available-then-lost cycle is fed to the callback. Closing the screen must then
        // unregister it, and idling 3000 ms runs any work those events posted after the screen is
        // gone.
        Network wifi = ShadowNetwork.newInstance(1);
        watch.onAvailable(wifi);
        watch.onLost(wifi);
        home.close();
        assertTrue(networkCallbacks().isEmpty());
        HomeScreen.idle(3000);
    }

    @Test
    public void modeOtherThanCoursesShowsNewsAndSchoolFiles() {
        HomeScreen.signInOnly(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // Set after sign-in and before the screen opens, so the home tab reads it when it starts
        // and shows news and school files instead of the course table.
        RxSPTool.putString(app(), "origin_type", "0");
        home = HomeScreen.open();
        assertEquals(View.VISIBLE, view(R.id.lnl_schooldocs_content).getVisibility());
        assertEquals(View.GONE, view(R.id.csv_course_table).getVisibility());
        waitForRows(R.id.rv_news_list, 5);
    }
}
