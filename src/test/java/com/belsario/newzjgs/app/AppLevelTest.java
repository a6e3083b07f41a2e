/*
 * Covers start-up behaviour decided at application level. Push and its notification channel should
 * come up only when an agreement is stored. GlobalConfiguration's x5 kernel check is driven by the
 * tbs preference. The title bar and fade transitions are checked on OriginQrcodeActivity.
 * Robolectric gives each test a fresh application, so the agreement state comes only from which
 * application class @Config names.
 */
package com.belsario.newzjgs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.transition.Fade;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.OriginQrcodeActivity;
import com.belsario.newzjgs.utils.SpTools;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppLevelTest {

    /**
     * This field is initialised per test instance, after Robolectric has created that test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private NotificationChannel channel() {
        // NotificationManager returns null when no channel with id 1 exists. That null is how the
        // no-agreement test detects that no channel was made.
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1");
    }

    @Test
    @Config(application = AgreedApp.class)
    public void launchAfterAgreementStartsPushWithItsChannel() {
        // A non-empty registration id is taken as the sign that the push SDK was started during
        // application start-up.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        NotificationChannel channel = channel();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("示例推送", channel.getGroup());
        assertTrue(channel.shouldVibrate());
        assertTrue(channel.shouldShowLights());
    }

    @Test
    public void launchWithoutAgreementStartsNoSdk() {
        // Without AgreedApp, the manifest application runs with no agreement stored, and the id
        // stays an empty string.
        assertEquals("", JPushInterface.getRegistrationID(app));
        assertNull(channel());
    }

    private boolean x5Touched() {
        // list returns null while shared_prefs does not exist yet, hence the null check. Any file
        // with the tbs_ prefix counts as the x5 SDK having written state.
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        return prefs != null && Arrays.stream(prefs).anyMatch(n -> n.startsWith("tbs_"));
    }

    @Test
    public void x5CheckResetsAndDownloadsOnlyWhileNoKernelStateIsStored() {
        GlobalConfiguration config = new GlobalConfiguration();
        // Worked order: tbs 1 returns 0, tbs -1 leaves no tbs_ file, and only tbs 0 creates one.
        // The 0 case must run last, because once a tbs_ file exists x5Touched stays true and the
        // -1 check would prove nothing.
        SpTools.putInt(app, "tbs", 1);
        assertEquals(0, config.checkTbsAndDownload(app));
        SpTools.putInt(app, "tbs", -1);
        config.checkTbsAndDownload(app);
        assertFalse(x5Touched());
        SpTools.putInt(app, "tbs", 0);
        config.checkTbsAndDownload(app);
        assertTrue(x5Touched());
    }

    @Test
    public void titleBarIsSetUpOnceWithTheScreenTitleAndAWorkingBack() {
        ActivityController<OriginQrcodeActivity> controller = Robolectric.buildActivity(OriginQrcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OriginQrcodeActivity.class)).setup();
        OriginQrcodeActivity screen = controller.get();
        ActionBar bar = screen.getSupportActionBar();
        // Masking with DISPLAY_SHOW_TITLE isolates that one flag. Zero means the ActionBar's own
        // title is hidden and the toolbar_title view carries the text instead.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        TextView title = screen.findViewById(R.id.toolbar_title);
        assertEquals("二维码", title.getText().toString());
        // The text is changed and then the lifecycle is cycled. If set-up ran again on restart or
        // resume, the title would return to 二维码.
        title.setText("changed");
        controller.pause().stop().restart().start().resume();
        assertEquals("changed", title.getText().toString());
        screen.findViewById(R.id.toolbar_back).performClick();
        // isFinishing is true once finish has been called, so the back view's click ends the
        // screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensFadeInAndOut() {
        OriginQrcodeActivity screen = Robolectric.buildActivity(OriginQrcodeActivity.class).setup().get();
        assertTrue(screen.getWindow().getEnterTransition() instanceof Fade);
        assertTrue(screen.getWindow().getExitTransition() instanceof Fade);
    }
}
