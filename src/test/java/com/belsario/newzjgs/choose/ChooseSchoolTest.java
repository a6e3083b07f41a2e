/*
 * Tests the school picker for a city passed in as choosedCityId. It covers the school list and
 * name search, the no-data view after clearing a failed search, and confirming a school.
 * Confirming must store the school, restart through SplashActivity and bring up LoginActivity with
 * the new school's configuration. open builds the screen with that extra and waits until the
 * expected number of schools has loaded from the StandInServer. Counts follow the server's data:
 * 杭州市 has two schools and 宁波市 one.
 */
package com.belsario.newzjgs.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vondear.rxtool.RxSPTool;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SureCancelDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolTest {

    /**
     * This is the expected id both for the school found by searching 理工 and for the one confirmed
     * in 宁波市.
     */
    private static final String SCHOOL_B = "B7E4C2D9A1F3465E9C8B7A6D5E4F3021";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.startServer();
        // Storage permission is granted before any screen is built, so no prompt takes part in the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ChooseSchoolActivity open(String city, int schools) {
        Intent intent = new Intent(app, ChooseSchoolActivity.class).putExtra("choosedCityId", city);
        ChooseSchoolActivity school = Robolectric.buildActivity(ChooseSchoolActivity.class, intent).setup().get();
        // Waiting for an exact count, not just a non-empty list, keeps a partial or stale list
        // from passing.
        TestEnv.waitFor("the schools of " + city, () -> schools(school).size() == schools);
        return school;
    }

    @SuppressWarnings("unchecked")
    private static List<SchoolEntity> schools(ChooseSchoolActivity school) {
        // Only data rows are returned, not header views.
        return ((BaseQuickAdapter<SchoolEntity, ?>) ((RecyclerView) school.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static void search(ChooseSchoolActivity school, String text) {
        EditText search = school.findViewById(R.id.et_search);
        search.setText(text);
        // Results arrive after this returns, so callers wait on the list size.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listsTheCitysSchoolsAndSearchesByName() {
        ChooseSchoolActivity school = open("杭州市", 2);
        assertEquals("杭州市", ((TextView) school.findViewById(R.id.tv_welcome_city_name)).getText().toString());
        // The first school is 示例大学, so the match for 理工 below must be the other one.
        assertEquals("示例大学", schools(school).get(0).getName());

        search(school, "理工");
        TestEnv.waitFor("the school found", () -> schools(school).size() == 1);
        // The match is checked by id rather than by name.
        assertEquals(SCHOOL_B, schools(school).get(0).getId());

        search(school, "不存在的学校");
        TestEnv.waitFor("no school", () -> schools(school).isEmpty());
    }

    @Test
    public void clearingASearchWithNoMatchKeepsTheNoDataView() {
        ChooseSchoolActivity school = open("杭州市", 2);
        RecyclerView list = school.findViewById(R.id.recycler_view);
        search(school, "医科");
        TestEnv.waitFor("no school", () -> schools(school).isEmpty());
        // Laying out between the search and the clear makes the no-data view present before the
        // delete tap. The test then proves that clearing keeps it rather than bringing back the
        // list.
        ChooseCityTest.layout();
        school.findViewById(R.id.iv_delete_search).performClick();
        ChooseCityTest.layout();
        assertTrue(ChooseCityTest.showsNoData(list));
    }

    @Test
    public void confirmingASchoolMakesItTheSchoolTheAppSignsInTo() {
        // This makes the screen after Splash LoginActivity, as asserted below.
        RxSPTool.putString(app, "isFirstLaunch", "false"); // the guide has run
        ChooseSchoolActivity school = open("宁波市", 1);
        // Laying out the rows creates the view holder at adapter position 1.
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) school.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ((SureCancelDialog) ShadowDialog.getLatestDialog()).getSureView().performClick();
        // Tapping the row alone stores nothing; schoolId changes once the dialog's sure view is
        // clicked.
        assertEquals(SCHOOL_B, RxSPTool.getString(app, "schoolId"));

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The same id travels to Splash in chooseSchoolId.
        assertEquals(SCHOOL_B, splash.getStringExtra("chooseSchoolId"));
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The wait ends only when loginUrl equals the address of SCHOOL_B's sign-in page, not the
        // one stored for the first school.
        TestEnv.waitFor("the chosen school's sign-in page", () ->
                "https://uia.campus.example/cas".equals(RxSPTool.getString(app, "loginUrl")));
        // The login screen's welcome text shows the chosen school's name.
        assertEquals("示例理工学院", ((TextView) signIn.findViewById(R.id.tv_welcome_app_developer)).getText().toString());
    }
}
