/*
 * Checks that VisitorActivity shows the site stored in the visitorUrl and visitorTitle
 * preferences, splits links between its own page and other screens and leads to login, and that
 * LoginActivity offers a way back to it only once that address is known. The login screen fetches
 * the address from the started server and writes it to preferences, so the second test waits for
 * it before building a second login screen.
 */
package com.belsario.newzjgs.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.VisitorActivity;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    private static final String VISITOR_URL = "https://myapp.school.example/visitor";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started intent off the queue, so each call moves past one started screen.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theVisitorPageShowsTheSchoolsVisitorSiteWithItsBridgeAndLeadsToLogin() {
        // Both values must be stored before the screen is built, since it reads them during setup.
        RxSPTool.putString(app, "visitorUrl", VISITOR_URL);
        RxSPTool.putString(app, "visitorTitle", "掌上示例大学");
        VisitorActivity visitor = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        assertEquals("掌上示例大学", ((TextView) visitor.findViewById(R.id.tv_title)).getText().toString());
        // The X5WebView is the first child of web_container, and getView gives the platform
        // WebView that Robolectric can shadow.
        X5WebView web = (X5WebView) ((ViewGroup) visitor.findViewById(R.id.web_container)).getChildAt(0);
        ShadowWebView page = shadowOf((WebView) web.getView());
        assertEquals(VISITOR_URL, page.getLastLoadedUrl());
        // The activity itself is registered under the name android as the page's script interface.
        assertSame(visitor, page.getJavascriptInterface("android"));
        // A link outside the visitor site goes to another app as a view intent, while one under
        // VISITOR_URL loads in place.
        page.getWebViewClient().shouldOverrideUrlLoading((WebView) web.getView(), "https://www.example.org/news");
        assertEquals("https://www.example.org/news", shadowOf(app).getNextStartedActivity().getDataString());
        page.getWebViewClient().shouldOverrideUrlLoading((WebView) web.getView(), VISITOR_URL + "/news");
        assertEquals(VISITOR_URL + "/news", page.getLastLoadedUrl());

        // The third argument is empty and unchecked; the fourth becomes web_tab on the opened web
        // screen.
        visitor.openWeb("新闻", "https://myapp.school.example/news", "", "2");
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://myapp.school.example/news", news.getStringExtra("web_url"));
        assertEquals("2", news.getStringExtra("web_tab"));

        visitor.findViewById(R.id.rl_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void theLoginScreensBackLeadsToTheVisitorPageOnceTheSchoolHasOne() {
        TestEnv.startServer();
        RxSPTool.putString(app, "schoolId", TestEnv.SCHOOL);
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no visitor address stored yet, the back row stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.rl_back).getVisibility());
        TestEnv.waitFor("the visitor page address", () -> VISITOR_URL.equals(RxSPTool.getString(app, "visitorUrl")));

        // A new login screen reads the stored address at setup, so the first one keeps its hidden
        // back row.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_back).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_back).getVisibility());
        login.findViewById(R.id.tv_back).performClick();
        assertEquals(VisitorActivity.class.getName(), nextStarted());
        // Going back to the visitor page also closes login.
        assertTrue(login.isFinishing());
    }
}
