/*
 * Exercises the city picker: paging the city list from the StandInServer by pulling up, local
 * search with its no-data view, opening the schools of a tapped city, and the first-launch path.
 * On first launch, a location fix resolved through HangzhouGeocoder puts the located city above
 * the list. open waits for the first page of ten. cities reads the adapter's data list directly.
 * layout lets queued main-thread work and RecyclerView layout run, so view holders exist before
 * they are clicked. layout and showsNoData are package-level statics that ChooseSchoolTest reuses.
 */
package com.belsario.newzjgs.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.ChooseCityActivity;
import com.belsario.newzjgs.mvp.ui.activity.ChooseSchoolActivity;
import com.belsario.newzjgs.mvp.ui.activity.GuideActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.belsario.newzjgs.standin.StandInServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Geocoder answering every fix with 杭州市 (the platform's gives no address under Robolectric). */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Returning true lets code that checks whether a geocoder is available go on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored, so every call gets the same single address
            // with locality 杭州市.
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        // The server is needed even though nobody signs in, because the city and school lists come
        // from it.
        TestEnv.startServer();
        // Permissions are granted before any screen is built, so no permission prompt takes part
        // in these flows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    private ChooseCityActivity open() {
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        // Ten matches the pageSize=10 that the request assertions below expect.
        TestEnv.waitFor("the first page of cities", () -> cities(city).size() == 10);
        return city;
    }

    @SuppressWarnings("unchecked")
    static List<String> cities(ChooseCityActivity city) {
        // getData holds only the data rows. In these lists, adapter positions run one ahead of
        // these indexes: 温州市 is data index 1 but adapter position 2.
        return ((BaseQuickAdapter<String, ?>) ((RecyclerView) city.findViewById(R.id.mRv)).getAdapter()).getData();
    }

    static void layout() {
        // idleFor advances the paused main looper by 100 ms and runs everything due in that
        // window, including layout passes and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void pullingUpLoadsTheNextPagesInOrder() {
        ChooseCityActivity city = open();
        RecyclerView list = city.findViewById(R.id.mRv);
        View refresh = city.findViewById(R.id.mChooseSchool_refresh);
        // There are two rounds. The first pull grows the list from 10 to 20 rows, and the second
        // from 20 to 25, the last page returning only 5.
        for (int rows = 20; rows <= 25; rows += 5) {
            // The pull is made with the list scrolled to its last row, as a user would make it,
            // with a layout pass in between.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout();
            pullUp(refresh);
            // rows is copied into an effectively final local so the lambda can capture it.
            int expected = rows;
            TestEnv.waitFor(rows + " cities", () -> cities(city).size() == expected);
            layout();
        }
        assertEquals("杭州市", cities(city).get(0));
        // Index 24 is the twenty-fifth and last row, so the pages arrived in order after 杭州市 at
        // the top.
        assertEquals("西安市", cities(city).get(24));
        String base = "GET https://portal.vendor.example:6643/api/v1/school/cities?page=";
        List<String> asked = StandInServer.requests();
        // The page parameter is an offset. After 10 rows the next request asks page=10, and after
        // 20 rows page=20, each with pageSize=10.
        assertTrue(asked.contains(base + "10&pageSize=10"));
        assertTrue(asked.contains(base + "20&pageSize=10"));
    }

    private static void pullUp(View view) {
        // All four events share downTime t and are 10 ms apart. The finger goes down near the
        // bottom edge, moves 100 and then 400 pixels up, and lifts at the height of the last move.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starting 10 pixels above the bottom edge keeps the touch inside the view.
        float y = view.getHeight() - 10f;
        float[] ys = {y, y - 100, y - 400, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // The event uses metaState 0, and recycle returns it to the pool once dispatched.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void searchShowsTheMatchesOnlyAndARowOpensItsSchools() {
        ChooseCityActivity city = open();
        EditText search = city.findViewById(R.id.mEt_search);
        search.setText("拉萨");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 拉萨 matches no city, so the wait is for the list to empty.
        TestEnv.waitFor("no city", () -> cities(city).isEmpty());
        city.findViewById(R.id.mIv_deleteSearch).performClick();
        // Clearing the search restores the first page of 10 at once, with no wait.
        assertEquals(10, cities(city).size());

        search.setText("州");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(5, cities(city).size()); // filtered at once, on the UI thread that also fills the list
        // Of the 5 matches, 温州市 is the second, at data index 1.
        assertEquals("温州市", cities(city).get(1));
        layout();
        RecyclerView list = city.findViewById(R.id.mRv);
        // Adapter position 2 holds data index 1, so this taps 温州市.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertSchoolsOpenedFor("温州市");
    }

    /** Whether the list shows the no-data view. */
    static boolean showsNoData(RecyclerView list) {
        ArrayList<View> found = new ArrayList<>();
        // Finding views by the no_data text detects the empty view wherever the adapter places it.
        // FIND_VIEWS_WITH_TEXT matches on displayed text.
        list.findViewsWithText(found, list.getContext().getString(R.string.no_data), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void aSecondSearchWithNoMatchKeepsTheNoDataViewUntilAMatch() {
        ChooseCityActivity city = open();
        EditText search = city.findViewById(R.id.mEt_search);
        RecyclerView list = city.findViewById(R.id.mRv);
        // A one-element array lets the anonymous observer change the counter. A size check alone
        // cannot tell a second empty result from the first, so every onChanged counts.
        int[] redrawn = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // These are two no-match searches in a row, and the second must keep the no-data view that
        // the first put up.
        for (String none : new String[]{"北京", "重庆"}) {
            int before = redrawn[0];
            search.setText(none);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The wait is for any redraw after before, not for emptiness, since the list is
            // already empty from the previous round.
            TestEnv.waitFor("the search's result", () -> redrawn[0] > before);
            assertTrue(cities(city).isEmpty());
            layout();
            assertTrue(showsNoData(list));
        }
        search.setText("州");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestEnv.waitFor("the matching cities", () -> cities(city).size() == 5);
        layout();
        // Once matches arrive, the no-data view must be gone. The layout just before makes the
        // RecyclerView reflect the new data.
        assertFalse(showsNoData(list));
        // Here the tv_school view in each row holds the city name.
        assertEquals("温州市", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_school)).getText().toString());
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void onTheFirstLaunchTheLocatedCityHeadsTheListAndOpensItsSchools() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // HangzhouGeocoder ignores these coordinates; they only need to make up a complete fix.
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation makes this fix what the shadowed LocationManager reports to the app.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each getNextStartedActivity call consumes one queued intent, so these calls follow the
        // screens in order: splash, then guide, then, after skipping, the city list.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.pw_guide_skip).performClick();
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView located = city.findViewById(R.id.text);
        // contentEquals compares with the view's CharSequence without converting it to a String.
        TestEnv.waitFor("the located city", () -> "杭州市".contentEquals(located.getText()));
        located.performClick();
        assertSchoolsOpenedFor("杭州市");
    }

    private void assertSchoolsOpenedFor(String cityName) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseSchoolActivity.class.getName(), next.getComponent().getClassName());
        // choosedCityId carries the city's name, not a numeric id.
        assertEquals(cityName, next.getStringExtra("choosedCityId"));
    }
}
