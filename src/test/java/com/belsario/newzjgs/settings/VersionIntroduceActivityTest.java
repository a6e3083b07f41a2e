/*
 * Checks the version history list. Its rows load from TestEnv's server for the stored school,
 * newest first, and a pull to refresh loads again without adding rows. When the school is unknown
 * or missing, the adapter holds a single row that inflates the no-data layout. openAndWaitForRows
 * waits for any row, the empty row included, and then requires the refresh layout to have settled
 * in state None.
 */
package com.belsario.newzjgs.settings;

import static com.belsario.newzjgs.settings.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.VersionIntroduceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.vondear.rxtool.RxSPTool;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionIntroduceActivityTest {

    private VersionIntroduceActivity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    /**
     * Returns once the adapter has at least one item; the empty view counts as one, so this also
     * serves the no-data cases.
     */
    private void openAndWaitForRows() {
        TestEnv.startServer();
        activity = Robolectric.buildActivity(VersionIntroduceActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_version_list);
        refresh = activity.findViewById(R.id.smart_refresh);
        TestEnv.waitFor("the rows", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(RefreshState.None, refresh.getState());
    }

    /**
     * The empty view is a single row whose first child came from view_no_data, told apart from a
     * data row by its source layout id.
     */
    private void assertShowsTheEmptyView() {
        assertEquals(1, list.getAdapter().getItemCount());
        ViewGroup empty = (ViewGroup) Screens.row(list, 0).itemView;
        assertEquals(R.layout.view_no_data, empty.getChildAt(0).getSourceLayoutResId());
    }

    @Test
    public void listsTheSchoolsVersionsNewestFirst() {
        Screens.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        openAndWaitForRows();
        assertEquals(Arrays.asList("2.10.0版本", "2.9.3版本", "2.0.0版本", "1.9.0版本"), Screens.texts(list, R.id.tv_version));
        assertTrue(((android.widget.TextView) Screens.row(list, 0).itemView.findViewById(R.id.tv_introduce)).getText().toString().contains("新增摇一摇"));

        // Requests served so far are counted before refreshing so the wait can tell a new load
        // from the first. The list must still hold four rows afterwards, so a refresh replaces its
        // rows instead of appending to them.
        int before = com.belsario.newzjgs.standin.StandInServer.requests().size();
        refresh.autoRefresh();
        TestEnv.waitFor("the second load", () -> com.belsario.newzjgs.standin.StandInServer.requests().size() > before
                && refresh.getState() == RefreshState.None);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownSchoolShowsTheEmptyView() {
        // An id the server has no versions for.
        RxSPTool.putString(app(), "schoolId", "0000");
        openAndWaitForRows();
        assertShowsTheEmptyView();
    }

    @Test
    public void noStoredSchoolEndsTheRefresh() {
        // With no schoolId stored the refresh must still end in state None and show the empty
        // view.
        openAndWaitForRows();
        assertShowsTheEmptyView();
    }
}
