/*
 * Exercises the version screen: the school name and installed version it shows, the check against
 * the server, the update dialog, the download service and the install hand-off. Tests open the
 * activity through open(), which starts TestEnv's server and keeps the controller so tearDown can
 * destroy it. The Updates subscriber collects UpdateEvent posts from the download so tests can
 * wait on them. Asynchronous answers are awaited with TestEnv.waitFor on a condition, and
 * started() drains the app's queue of started activities to find one by its action.
 */
package com.belsario.newzjgs.settings;

import static com.belsario.newzjgs.settings.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.model.entity.UpdateEvent;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.belsario.newzjgs.mvp.ui.activity.VersionCheckActivity;
import com.belsario.newzjgs.mvp.ui.activity.VersionIntroduceActivity;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.vondear.rxtool.RxSPTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.LoadingDialog;
import unnamed.PromptDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckActivityTest {

    /**
     * School id whose server answer yields only the already-latest toast.
     */
    private static final String SCHOOL_B = "B7E4C2D9A1F3465E9C8B7A6D5E4F3021";
    /**
     * Toast text expected whenever the server version is not newer than the installed one.
     */
    private static final String LATEST = "当前已是最新版本";

    /**
     * EventBus subscriber that records every UpdateEvent in order of arrival; only the tests that
     * wait on downloads register it.
     */
    public static class Updates {
        final List<UpdateEvent> events = new ArrayList<>();

        @Subscriber
        public void update(UpdateEvent event) {
            events.add(event);
        }
    }

    private final Updates updates = new Updates();
    private ActivityController<VersionCheckActivity> controller;

    /**
     * Runs after every test, including those that never registered updates or never opened the
     * screen; the null check covers the second case.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(updates);
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Starts the server before setup so requests made while the activity starts can be answered.
     * Replaces controller, so tearDown destroys only the last opened activity.
     */
    private VersionCheckActivity open() {
        TestEnv.startServer();
        controller = Robolectric.buildActivity(VersionCheckActivity.class).setup();
        return controller.get();
    }

    /**
     * Consumes started intents one by one until one has the given action; intents passed over are
     * lost to later calls, and running out throws.
     */
    private static Intent started(String action) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }

    /**
     * Builds a server answer in which only currentVersion varies between callers; the content and
     * download URL are fixed.
     */
    private static ZfVersionInfo version(String name) {
        ZfVersionInfo info = new ZfVersionInfo();
        info.setCurrentVersion(name);
        info.setContent("修复已知问题");
        info.setDownLoadUrl("https://portal.vendor.example:6643/download/newzjgs-2.10.0");
        return info;
    }

    /**
     * True only when the newest dialog is an UpdateDialog that is still showing, so a dismissed
     * update dialog, or a later dialog of another type, reads as false.
     */
    private static boolean updateDialogShows() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof UpdateDialog && d.isShowing();
    }

    /**
     * Creates the intent service and handles the intent directly, because a started service is
     * only recorded by Robolectric and never runs.
     */
    private static void runDownload(Intent service) {
        Robolectric.buildIntentService(DownLoadAppService.class, service).create().handleIntent();
    }

    @Test
    public void showsTheSchoolAndVersionAndOpensTheHistory() {
        Screens.signIn(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        VersionCheckActivity activity = open();
        assertEquals(RxSPTool.getString(app(), "schoolName"), ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString().isEmpty());
        // The installed version name is shown without a V prefix; the comparison test below treats
        // 2.9.3 as the current version.
        assertEquals("2.9.3", ((TextView) activity.findViewById(R.id.tv_version_id)).getText().toString());
        activity.findViewById(R.id.rl_function_introduction).performClick();
        assertEquals(VersionIntroduceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() {
        // The answer for this school offers 2.10.0, and the storage and internet permissions are
        // granted so the download may go ahead.
        RxSPTool.putString(app(), "schoolId", TestEnv.SCHOOL);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        EventBus.getDefault().register(updates);
        VersionCheckActivity activity = open();

        activity.findViewById(R.id.rl_check_new_version).performClick();
        // The loading dialog shows as soon as the row is clicked, and it must be gone by the time
        // the update dialog appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        TestEnv.waitFor("the update dialog", VersionCheckActivityTest::updateDialogShows);
        assertFalse(loading.isShowing());
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("V2.10.0升级提示", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());

        dialog.findViewById(R.id.btn_update_now).performClick();
        // Update now starts DownLoadAppService instead of downloading inside the click; its
        // download_file extra is the apk file name.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals("newzjgs-2.10.0.apk", service.getStringExtra("download_file"));
        runDownload(service);
        // The service posts an UpdateEvent when it is done; a file of non-zero length means the
        // bytes were written. A notification with id 10 is left posted, the same id the failure
        // test passes as download_id.
        TestEnv.waitFor("the download", () -> !updates.events.isEmpty());
        assertTrue(updates.events.get(0).getFile().length() > 0);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(10));

        // Installing first asks for the unknown-sources permission. Reporting RESULT_OK back to
        // the activity leads to the install intent, which views the apk through the app's file
        // provider with the package-archive MIME type.
        Intent allow = started(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        shadowOf(activity).receiveResult(allow, Activity.RESULT_OK, null);
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belsario.newzjgs.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void theNewestVersionOfTheSchoolSaysSo() {
        // Nothing is granted or registered here: the only answer is the latest-version toast, and
        // no update dialog may appear.
        RxSPTool.putString(app(), "schoolId", SCHOOL_B);
        VersionCheckActivity activity = open();
        activity.findViewById(R.id.rl_check_new_version).performClick();
        TestEnv.waitFor("the answer", () -> LATEST.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(updateDialogShows());
    }

    @Test
    public void onlyANewerServerVersionOffersTheUpdate() {
        VersionCheckActivity activity = open();
        // Equal versions, with or without the V prefix, and lower ones all give the toast; V2.9
        // counts as older than 2.9.3. The toast is reset each round so an earlier one cannot pass
        // this round's check.
        for (String older : new String[]{"V2.9.3", "2.9.3", "V2.9.2", "V1.10.0", "V2.9"}) {
            ShadowToast.reset();
            activity.handleVersionInfo(version(older));
            assertEquals(older, LATEST, ShadowToast.getTextOfLatestToast());
            assertFalse(older, updateDialogShows());
        }
        for (String newer : new String[]{"V2.9.10", "V2.10.0", "V3.0", "V2.9.3.1"}) {
            activity.handleVersionInfo(version(newer));
            assertTrue(newer, updateDialogShows());
            // Each offered dialog is dismissed so the next round's updateDialogShows sees only its
            // own dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void withNotificationsOffItAsksForThemFirst() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, a newer version first brings up a PromptDialog instead of the
        // update dialog.
        shadowOf(nm).setNotificationsEnabled(false);
        VersionCheckActivity activity = open();
        activity.handleVersionInfo(version("V2.10.0"));
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        prompt.getConfirmView().performClick();
        // Confirm opens the notification settings for this app's package.
        Intent settings = started(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(nm).setNotificationsEnabled(true);
        // Coming back from settings, even with RESULT_CANCELED, goes on to the update dialog;
        // notifications were turned on before the result arrived.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(updateDialogShows());

        // Second path: cancel on the prompt. The update dialog appears once the main looper is
        // idled, although notifications stay off.
        shadowOf(nm).setNotificationsEnabled(false);
        activity = open();
        activity.handleVersionInfo(version("V2.10.0"));
        ((PromptDialog) ShadowDialog.getLatestDialog()).getCancelView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updateDialogShows());
    }

    @Test
    public void aFailedDownloadIsNotInstalled() {
        // Drives the service directly, outside any activity, with a URL whose download fails.
        TestEnv.startServer();
        EventBus.getDefault().register(updates);
        Intent service = new Intent(app(), DownLoadAppService.class);
        service.putExtra("download_url", "https://portal.vendor.example:6643/download/newzjgs-9.9.9");
        service.putExtra("download_id", 10);
        service.putExtra("download_file", "newzjgs-9.9.9.apk");
        runDownload(service);
        // A failure shows the error toast and never the completion one. It still posts exactly one
        // UpdateEvent, whose file is null.
        TestEnv.waitFor("the failure", () -> ShadowToast.showedToast("下载发生错误!"));
        assertFalse(ShadowToast.showedToast("下载完成"));
        assertEquals(1, updates.events.size());
        assertNull(updates.events.get(0).getFile());
    }
}
