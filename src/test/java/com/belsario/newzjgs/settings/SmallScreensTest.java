/*
 * Checks three small screens built with Robolectric. The no-network tip and the scan-error tip
 * must each show their toolbar title and close from the toolbar's back button. The home-page QR
 * switch must write its state to RxSPTool and read it back on a new instance. assertBackCloses
 * holds the shared check and relies on navigationButton to find the back arrow among the toolbar's
 * children.
 */
package com.belsario.newzjgs.settings;

import static com.belsario.newzjgs.settings.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.CustomEditHomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.NoNetTipActivity;
import com.belsario.newzjgs.mvp.ui.activity.ScanErrorActivity;
import com.github.iielse.switchbutton.SwitchView;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /**
     * Compares the toolbar title with the string resource, clicks the navigation button, and
     * requires the activity to be finishing afterwards.
     */
    private static void assertBackCloses(Activity activity, int toolbarId, int title) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        assertEquals(activity.getString(title), toolbar.getTitle().toString());
        navigationButton(toolbar).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Takes the first ImageButton child as the back arrow; a toolbar with no such child fails the
     * test with an AssertionError.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void noNetworkTipShowsAndGoesBack() {
        assertBackCloses(Robolectric.buildActivity(NoNetTipActivity.class).setup().get(), R.id.toolbar_no_net, R.string.no_net_title);
    }

    @Test
    public void scanErrorTipShowsAndGoesBack() {
        assertBackCloses(Robolectric.buildActivity(ScanErrorActivity.class).setup().get(), R.id.toolbar_no_scan, R.string.scan_error_title);
    }


    @Test
    public void homeQrSwitchStoresItsState() {
        CustomEditHomeActivity activity = Robolectric.buildActivity(CustomEditHomeActivity.class).setup().get();
        SwitchView sv = activity.findViewById(R.id.sv_custom);
        // Each click flips the switch and stores open or noOpen under homeShowQr; starting closed,
        // click one opens it, click two closes it and click three opens it again.
        assertFalse(sv.isOpened());
        sv.performClick();
        assertEquals("open", RxSPTool.getString(app(), "homeShowQr"));
        sv.performClick();
        assertEquals("noOpen", RxSPTool.getString(app(), "homeShowQr"));
        sv.performClick();
        // A fresh activity must read homeShowQr back, so the third click leaves the new instance
        // opened.
        activity = Robolectric.buildActivity(CustomEditHomeActivity.class).setup().get();
        assertTrue(((SwitchView) activity.findViewById(R.id.sv_custom)).isOpened());
        assertBackCloses(activity, R.id.custom_edit_toolbar, R.string.title_custom_edit);
    }
}
