/*
 * Drives the settings screen under Robolectric. Each test builds the activity afresh through
 * open(), reads the row captions from its RecyclerView, then taps rows or the logout view. It then
 * checks the started intent and the values left in RxSPTool preferences. Sign-in state and the
 * cached school JSON are written before open(), and the tests reopen the screen after changing
 * them, so the rows show what was stored when the activity was set up. The Screens helpers supply
 * tapping, text reading and the target class of an intent.
 */
package com.belsario.newzjgs.settings;

import static com.belsario.newzjgs.settings.Screens.app;
import static com.belsario.newzjgs.settings.Screens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.ChangeCountActivity;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.CustomEditHomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SettingActivity;
import com.belsario.newzjgs.mvp.ui.activity.VersionCheckActivity;
import com.vondear.rxtool.RxSPTool;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity activity;
    private RecyclerView list;

    /**
     * Builds a new activity through Robolectric's full setup and rebinds list to its recycler,
     * dropping any earlier activity; call it again after changing preferences that affect the
     * rows.
     */
    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        list = activity.findViewById(R.id.setting_recycler);
    }

    /**
     * Captions of the rows in adapter order, as Screens.texts reads them from each row's
     * tv_setting_name view.
     */
    private List<String> rows() {
        return Screens.texts(list, R.id.tv_setting_name);
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Signed in as a teacher the list has five rows with the identity switch second, so taps
        // at positions 0 to 4 map to the five screens checked below.
        Screens.signIn(Screens.TEACHER, Screens.TEACHER_PASSWORD);
        open();
        assertEquals(Arrays.asList("版本更新", "切换身份", "分享应用", "隐私政策", "首页自动打开校园码"), rows());
        assertEquals(VersionCheckActivity.class.getName(), target(Screens.tap(activity, list, 0)));
        assertEquals(ChangeCountActivity.class.getName(), target(Screens.tap(activity, list, 1)));
        Intent share = Screens.tap(activity, list, 2);
        assertEquals(CommonWebActivity.class.getName(), target(share));
        // The share row reuses the web screen and is told apart by the web_share extra being the
        // string 1.
        assertEquals("1", share.getStringExtra("web_share"));
        Intent privacy = Screens.tap(activity, list, 3);
        // The privacy row loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/privacyLife.html", privacy.getStringExtra("web_url"));
        assertEquals(CustomEditHomeActivity.class.getName(), target(Screens.tap(activity, list, 4)));
    }

    @Test
    public void switchIdentityRowOnlyWhenTheSchoolAllowsIt() {
        // With no sign-in and no school cache the identity row is absent, so every later row moves
        // up by one.
        open();
        assertEquals(Arrays.asList("版本更新", "分享应用", "隐私政策", "首页自动打开校园码"), rows());
        // A school cache whose faceAuth is false still hides the row; only true brings it back, at
        // index 1.
        RxSPTool.putJSONCache(app(), "schoolCache", "{\"faceAuth\":false}");
        open();
        assertFalse(rows().contains("切换身份"));
        RxSPTool.putJSONCache(app(), "schoolCache", "{\"faceAuth\":true}");
        open();
        assertEquals("切换身份", rows().get(1));
        assertEquals(ChangeCountActivity.class.getName(), target(Screens.tap(activity, list, 1)));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Screens.signIn(Screens.TEACHER, Screens.TEACHER_PASSWORD);
        // A session cookie is planted so the test can show that logout clears it: getCookie must
        // then return null.
        android.webkit.CookieManager.getInstance().setCookie("https://myapp.school.example", "JSESSIONID=1");
        open();
        activity.findViewById(R.id.tv_log_out).performClick();

        // Logout starts the login screen and finishes the settings screen, so back cannot return
        // here.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertTrue(activity.isFinishing());
        // The empty strings and origin_type 0 are the signed-out values that logout writes back.
        assertFalse(RxSPTool.getBoolean(app(), "hasLogin"));
        assertEquals("", RxSPTool.getString(app(), "zjgsuToken"));
        assertEquals("", RxSPTool.getString(app(), "userNick"));
        assertEquals("0", RxSPTool.getString(app(), "origin_type"));
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://myapp.school.example"));
        // The last broadcast the app sent must carry badge_count 0; the -1 default makes a missing
        // extra fail the check.
        Intent badge = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void logoutClearsTheCachesOfTheUserType() {
        // Runs once for origin_type 1 and once for 2, refilling the five caches before each pass
        // so each logout starts from the same state.
        String[] keys = {"banner", "fwmy", "newone", "schoolfour", "course"};
        for (String type : new String[]{"1", "2"}) {
            for (String key : keys) {
                RxSPTool.putJSONCache(app(), key, "[]");
            }
            RxSPTool.putString(app(), "origin_type", type);
            open();
            activity.findViewById(R.id.tv_log_out).performClick();
            // Type 1 clears banner, fwmy, newone and schoolfour and keeps course; type 2 clears
            // banner, fwmy and course and keeps newone and schoolfour.
            boolean teacher = "1".equals(type);
            assertNull(RxSPTool.readJSONCache(app(), "banner"));
            assertNull(RxSPTool.readJSONCache(app(), "fwmy"));
            assertEquals(teacher, RxSPTool.readJSONCache(app(), "newone") == null);
            assertEquals(teacher, RxSPTool.readJSONCache(app(), "schoolfour") == null);
            assertEquals(!teacher, RxSPTool.readJSONCache(app(), "course") == null);
        }
    }
}
