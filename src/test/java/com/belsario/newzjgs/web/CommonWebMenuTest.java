/*
 * Exercises the options menu of CommonWebActivity: openMenu signs in, opens the page with icon,
 * share and collection extras, reports the page as finished, opens the menu popup and clicks one
 * option by its view id. Each test then checks what that option produced: a pinned shortcut, a
 * share chooser, or the collection dialog and its answer.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.webkit.WebView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.DialogWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonWebMenuTest {

    private static final String URL = "https://myapp.school.example/app/card";

    private static CommonWebActivity openMenu(int option) {
        Web.signIn();
        CommonWebActivity a = Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "一卡通", URL)
                .putExtra("web_icon", "https://myapp.school.example/static/card.png")
                .putExtra("web_share", "1").putExtra("web_collection", "1").putExtra("web_collection_id", "c7"));
        WebView v = Web.view(a);
        shadowOf(v).getWebViewClient().onPageFinished(v, URL);
        a.findViewById(R.id.container_menu).performClick();
        // The menu is a popup window, so the option is looked up in the latest popup's content
        // view rather than in the activity.
        shadowOf(Web.app()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        return a;
    }

    @Test
    public void addToDesktopPinsAShortcutToThePage() {
        openMenu(R.id.pw_popup_add_desktop);
        ShortcutManager sm = (ShortcutManager) Web.app().getSystemService(Context.SHORTCUT_SERVICE);
        // The shortcut is not pinned yet when the click returns, so the test polls for it.
        TestEnv.waitFor("the pinned shortcut", () -> !sm.getPinnedShortcuts().isEmpty());
        ShortcutInfo pinned = sm.getPinnedShortcuts().get(0);
        assertEquals("一卡通", pinned.getShortLabel().toString());
        // The shortcut reopens this screen on the same address through web_url.
        assertEquals(URL, pinned.getIntent().getStringExtra("web_url"));
        assertEquals(CommonWebActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
    }

    @Test
    public void shareSendsThePageLink() {
        CommonWebActivity a = openMenu(R.id.pw_popup_share);
        // The started intent wraps the send intent as EXTRA_INTENT, the way a chooser does.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
    }

    @Test
    public void collectAsksTheDialogAndShowsItsAnswer() {
        CommonWebActivity a = openMenu(R.id.pw_popup_collect);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(DialogWebActivity.class.getName(), ask.getComponent().getClassName());
        // web_collection_id is passed on as collectionId.
        assertEquals("c7", ask.getStringExtra("collectionId"));
        assertEquals(URL, ask.getStringExtra("collectionUrl"));
        // Feeds an OK result carrying msg back to the page; the toast with that text appears only
        // after the result is handled, hence the wait.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("msg", "收藏成功"));
        TestEnv.waitFor("the toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
