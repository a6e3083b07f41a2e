/*
 * Tests ShakeResultActivity, a web screen opened with a title and URL. It loads the URL into its
 * WebView, keeps same-host links inside with a mobileSecret header, and hands other hosts to an
 * outside viewer. It also shows load progress, walks back through page history before closing, and
 * exposes the "android" bridge and download listener that the other web screens share.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.ShakeResultActivity;
import com.belsario.newzjgs.mvp.ui.activity.TbsFileOpenActivity;
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShakeResultPageTest {

    private static final String URL = "https://myapp.school.example/meet/17";

    private static ShakeResultActivity open(String url) {
        // A null URL is allowed here and is tested below.
        return Web.open(ShakeResultActivity.class, Web.page(ShakeResultActivity.class, "摇一摇", url));
    }

    @Test
    public void opensItsPageAndNavigatesWithTheSecretHeader() {
        ShakeResultActivity a = open(URL);
        WebView v = Web.view(a);
        assertEquals(URL, shadowOf(v).getLastLoadedUrl());
        // A link on the same host is consumed (true) and loaded in the WebView itself with extra
        // headers that include mobileSecret.
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, URL + "/more"));
        assertEquals(URL + "/more", shadowOf(v).getLastLoadedUrl());
        assertNotNull(shadowOf(v).getLastAdditionalHttpHeaders().get("mobileSecret"));
        // A link to another host is also consumed, but it is opened through a started activity
        // with the link as its data, and the WebView stays on the previous page.
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "https://www.example.org/news"));
        assertEquals("https://www.example.org/news", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(URL + "/more", shadowOf(v).getLastLoadedUrl());
        // A progress of 60 from the chrome client is copied to the horizontal progress bar.
        shadowOf(v).getWebChromeClient().onProgressChanged(v, 60);
        assertEquals(60, ((ProgressBar) a.findViewById(R.id.progress_horizontal)).getProgress());
    }

    @Test
    public void anEmptyUrlClosesTheScreenWithoutLoading() {
        // Without a URL the screen finishes during creation before inflating its layout, so the
        // progress bar does not exist.
        ShakeResultActivity a = open(null);
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(R.id.progress_horizontal));
    }

    @Test
    public void backGoesBackInThePageBeforeClosingTheScreen() {
        ShakeResultActivity a = open(URL);
        // With history available, a full back press (down then up) goes back one page instead of
        // finishing.
        Web.shadow(a).setCanGoBack(true);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, Web.shadow(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // The close button finishes the screen with RESULT_OK.
        a.findViewById(R.id.close_frames).performClick();
        assertTrue(a.isFinishing());
        assertEquals(ShakeResultActivity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void theBridgeOpensPagesAndDownloadsOpenThePreview() {
        ShakeResultActivity a = open(URL);
        ((WebWithAndroidInterface) Web.shadow(a).getJavascriptInterface("android")).openWeb("活动", URL + "/act", null, "2");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL + "/act", web.getStringExtra("web_url"));
        // A download here opens the preview with the name from the disposition and the given
        // length, just as on CommonWebActivity.
        Web.shadow(a).getDownloadListener().onDownloadStart(URL + "/f", "UA", "attachment; filename=\"plan.docx\"", "application/msword", 4096);
        Intent file = shadowOf(a).getNextStartedActivity();
        assertEquals(TbsFileOpenActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("plan.docx", file.getStringExtra("fileName"));
        assertEquals(4096, file.getLongExtra("fileLength", 0));
    }
}
