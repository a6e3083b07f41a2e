/*
 * Tests the file-download path of the web screens under Robolectric. A page download goes to the
 * WebView's DownloadListener, which starts TbsFileOpenActivity with the file URL, the decoded
 * name, the length and the cookie. That screen then fetches the file into an app folder under the
 * public Downloads directory and offers open and share. storage() mounts shared storage and starts
 * the test server, and preview() builds on it by adding storage permissions and opening the
 * preview screen. saved() gives the path a preview download should reach. The last two tests drive
 * DownLoadFileService directly against the shadow DownloadManager.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.TbsFileOpenActivity;
import com.belsario.newzjgs.utils.service.DownLoadFileService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    private static final String PAGE = "https://myapp.school.example/notice/1";
    private static final String FILE = "https://myapp.school.example/files/campus-calendar.txt";

    /**
     * Fires the listener the activity installed on its system WebView with a fixed URL, user
     * agent, MIME type and a length of 2048. It then pops the next started activity, so the result
     * is null when the listener starts nothing.
     */
    private static Intent download(CommonWebActivity a, String disposition) {
        DownloadListener listener = Web.shadow(a).getDownloadListener();
        listener.onDownloadStart(FILE, "UA", disposition, "text/plain", 2048);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Shared storage mounted, its public folders under its root as on a device. */
    private static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Every test that mounts storage also starts the test server here, so preview() and the
        // service test need no separate call.
        TestEnv.startServer();
    }

    private static TbsFileOpenActivity preview(String url, String name) {
        storage();
        // Granted before the activity is built, because setup() runs the whole creation at once.
        shadowOf(Web.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Web.open(TbsFileOpenActivity.class, new Intent(Web.app(), TbsFileOpenActivity.class)
                .putExtra("fileUrl", url).putExtra("fileName", name).putExtra("cookie", "iPlanetDirectoryPro=t1"));
    }

    /**
     * Expected home of a preview download: a subfolder named after the package inside the public
     * Downloads directory, for example Download/<package>/校历.txt.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Web.app().getPackageName() + "/" + name);
    }

    @Test
    public void aPageDownloadOpensThePreviewWithNameLengthAndCookie() {
        CommonWebActivity a = Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "通知", PAGE));
        // The session cookie is stored for the page URL before the download, so the preview intent
        // can carry it on.
        android.webkit.CookieManager.getInstance().setCookie(PAGE, "iPlanetDirectoryPro=t1");
        WebView v = Web.view(a);
        // Sends the page URL through the client's override so the activity has navigated to the
        // page the cookie belongs to.
        shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, PAGE);
        // The quoted, percent-encoded filename in the disposition must reach the preview decoded,
        // as the fileName check below expects.
        Intent open = download(a, "attachment; filename=\"%E6%A0%A1%E5%8E%86.txt\"");
        assertEquals(TbsFileOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(FILE, open.getStringExtra("fileUrl"));
        assertEquals("校历.txt", open.getStringExtra("fileName"));
        // The 2048 passed by download() must arrive unchanged as a long extra.
        assertEquals(2048, open.getLongExtra("fileLength", 0));
        assertEquals("iPlanetDirectoryPro=t1", open.getStringExtra("cookie"));
    }

    @Test
    public void theFileNameComesFromEitherSpellingAndAQuestionMarkGivesADatedName() {
        CommonWebActivity a = Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "通知", PAGE));
        // The unquoted "fileName=" spelling is read the same way as "filename=".
        assertEquals("表.xls", download(a, "attachment;fileName=%E8%A1%A8.xls").getStringExtra("fileName"));
        // A name made only of question marks is replaced by a generated one: today's date as
        // MM月dd日, four digits, then 附件下载. On March 5 that starts with 03月05日. matches() checks the
        // whole string, so the .doc extension is not kept.
        String dated = new SimpleDateFormat("MM月dd日").format(new Date());
        assertTrue(download(a, "attachment; filename=\"???.doc\"").getStringExtra("fileName").matches(dated + "\\d{4}附件下载"));
        // An empty disposition starts no activity, so download() returns null.
        assertNull(download(a, ""));
    }

    @Test
    public void thePreviewDownloadsTheFileAndOffersOpenAndShare() throws Exception {
        TbsFileOpenActivity t = preview(FILE, "校历.txt");
        // The size label shows 未知 until a size is known.
        assertEquals("未知", ((TextView) t.findViewById(R.id.tv_filesize)).getText().toString());
        // A started activity after a share click is taken as the sign that the file is on disk, so
        // the click is repeated until one appears.
        TestEnv.waitFor("the download", () -> {
            t.findViewById(R.id.iv_share).performClick();
            return shadowOf(t).peekNextStartedActivity() != null;
        });
        assertEquals(View.VISIBLE, t.findViewById(R.id.original_container).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.tv_open_file).getVisibility());
        // The saved copy must equal the fixture file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/com/belsario/newzjgs/standin/data/files/campus-calendar.txt").toPath()),
                Files.readAllBytes(saved("校历.txt").toPath()));
        // Share starts a wrapper intent whose EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(t).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is handed over as a content URI, not a file path.
        assertEquals("content", send.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
    }

    @Test
    public void anImageIsShownInTheZoomViewOnceThroughARotation() {
        TbsFileOpenActivity t = preview("https://myapp.school.example/static/card.png", "card.png");
        ViewGroup out = t.findViewById(R.id.rl_out);
        // Waits until the last child of rl_out is the NestedScrollView that holds the zoomable
        // image.
        TestEnv.waitFor("the image", () -> out.getChildAt(out.getChildCount() - 1) instanceof NestedScrollView);
        // Images get no open-file button.
        assertEquals(View.GONE, t.findViewById(R.id.tv_open_file).getVisibility());
        int children = out.getChildCount();
        Configuration land = new Configuration(t.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After a switch to landscape the child count must stay the same, with the
        // NestedScrollView still last, so no second zoom view is added.
        t.onConfigurationChanged(land);
        assertEquals(children, out.getChildCount());
        assertTrue(out.getChildAt(children - 1) instanceof NestedScrollView);
    }

    @Test
    public void aNameWithPathPartsStaysInTheAppsDownloadFolder() {
        // The name ../../escape.txt must be saved as escape.txt inside the app's folder, and no
        // file may appear directly in Downloads.
        TbsFileOpenActivity t = preview(FILE, "../../escape.txt");
        TestEnv.waitFor("the download", () -> saved("escape.txt").exists());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "escape.txt").exists());
    }

    @Test
    public void extensionAndIconRules() {
        assertEquals(".pdf", TbsFileOpenActivity.getFileExtension("Report.PDF"));
        assertEquals("*/*", TbsFileOpenActivity.getFileExtension("README"));
        assertEquals("*/*", TbsFileOpenActivity.getFileExtension(null));
        Context c = Web.app();
        // Icon lookup ignores case and groups docx with word and jpeg with image. An unknown or
        // empty extension falls back to the unknown-file mipmap.
        assertEquals(R.drawable.ic_file_pdf, TbsFileOpenActivity.getFileIconRes(c, "a.PDF"));
        assertEquals(R.drawable.ic_file_word, TbsFileOpenActivity.getFileIconRes(c, "a.docx"));
        assertEquals(R.drawable.ic_file_image, TbsFileOpenActivity.getFileIconRes(c, "a.jpeg"));
        assertEquals(R.mipmap.ic_file_unknown, TbsFileOpenActivity.getFileIconRes(c, "a.xyz"));
        assertEquals(R.mipmap.ic_file_unknown, TbsFileOpenActivity.getFileIconRes(c, ""));
    }

    @Test
    public void theFileServiceDownloadsOnceAndOpensTheFileWhenDone() throws Exception {
        // Mounted storage is needed before the service builds its DownloadManager request.
        storage();
        Intent start = new Intent(Web.app(), DownLoadFileService.class)
                .putExtra("download_url", "https://myapp.school.example/files/newzjgs-2.10.0.apk").putExtra("file_name", "app.apk");
        ServiceController<DownLoadFileService> s = Robolectric.buildService(DownLoadFileService.class, start).create().startCommand(0, 1);
        // A second start with the same intent must not enqueue another request.
        s.startCommand(0, 2);
        DownloadManager dm = (DownloadManager) Web.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The single row returned by the query supplies the id used to fetch the shadow request.
        Cursor all = dm.query(new DownloadManager.Query());
        all.moveToFirst();
        DownloadManager.Request request = shadowOf(dm).getRequest(all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals("https://myapp.school.example/files/newzjgs-2.10.0.apk", shadowOf(request).getUri().toString());
        assertEquals("app.apk", shadowOf(request).getTitle());
        // The shadow DownloadManager writes no file, so one is placed where the service looks for
        // the finished download: the app's external files Download folder.
        File dest = new File(Environment.getExternalStorageDirectory(), "Android/data/" + Web.app().getPackageName() + "/files/Download/app.apk");
        dest.getParentFile().mkdirs();
        Files.write(dest.toPath(), new byte[]{1, 2, 3});
        // The request is marked successful and completion is broadcast, and idling the main looper
        // runs the receiver. That must start ACTION_VIEW with the APK MIME type.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Web.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(Web.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        s.destroy();
    }

    @Test
    public void theFileServiceRestartedWithoutItsIntentStartsNothing() {
        ServiceController<DownLoadFileService> s = Robolectric.buildService(DownLoadFileService.class).create();
        // A null intent, as after a restart without the original intent, must enqueue no request.
        s.get().onStartCommand(null, 0, 1);
        DownloadManager dm = (DownloadManager) Web.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        s.destroy();
    }
}
