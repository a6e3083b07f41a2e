/*
 * These tests check how CommonWebActivity answers a web page's file chooser, using Robolectric and
 * no real device. chooser() opens the activity on a leave page and calls its WebChromeClient's
 * onShowFileChooser with a callback that appends every answer to answers. It then returns the
 * dialog shown last. answer() picks one option in that dialog and delivers a result to the
 * activity the option started. Each test then checks what the page got: one Uri array for a picked
 * file, or null for a denied permission or a cancel. chooser() must run before answer() or any
 * read of a, because it is what assigns a.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belsario.newzjgs.TestEnv;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebUploadTest {

    /**
     * Holds every value the page callback received, in order; a null entry means the page was
     * answered with no file. JUnit builds a new test instance per test, so the list starts empty
     * each time, and the size checks prove the callback fired exactly once per chooser.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    /**
     * Set by the most recent chooser() call; answer() and the permission test rely on it.
     */
    private CommonWebActivity a;

    private Dialog chooser() {
        TestEnv.startServer();
        a = Web.open(CommonWebActivity.class, Web.page(CommonWebActivity.class, "请假", "https://myapp.school.example/leave"));
        WebView v = Web.view(a);
        // A method reference, so every call the activity makes on this callback lands in answers,
        // including null answers.
        ValueCallback<Uri[]> page = answers::add;
        // The assertTrue requires onShowFileChooser to return true, which means the client
        // accepted the callback and must answer it later. The params ask for one image file in
        // open mode, with capture off and no title or filename hint.
        assertTrue(shadowOf(v).getWebChromeClient().onShowFileChooser(v, page, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper runs any work the click posted before the started activity is read.
     * If the click started no activity for result, getNextStartedActivityForResult gives null and
     * the test fails with an exception instead of an assertion.
     */
    private void answer(int option, int resultCode, Intent data) {
        chooser().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void takePhotoOpensTheChooserAndHandsItsFileToThePage() {
        // With both permissions granted up front, tapping take-photo starts an activity for
        // result, which answer() needs. Without the grant, the tap asks for permissions instead,
        // as in deniedCameraAnswersThePageWithNothing.
        shadowOf(Web.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        answer(R.id.tv_take_pic, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{photo}, answers.get(0));
    }

    @Test
    public void deniedCameraAnswersThePageWithNothing() {
        // No permissions are granted in this test, so the click leads to a permission request
        // rather than a started activity.
        chooser().findViewById(R.id.tv_take_pic).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission, so the grant array always matches the
        // request's length; for example, two requested permissions give {DENIED, DENIED}.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Passes the request's own code back, so the activity treats this as the answer to the
        // request it made.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        // A denial must still answer the page, with null, so the file chooser is not left waiting.
        assertNull(answers.get(0));
    }

    @Test
    public void albumHandsThePickedImageToThePage() {
        Uri picked = Uri.parse("content://media/external/images/media/9");
        answer(R.id.tv_pic_photo, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
    }

    @Test
    public void filePickerHandsTheChosenFileToThePage() {
        // The file name is not ASCII, so this test also checks how the path is encoded into a Uri.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/Download/成绩单.pdf"));
        answer(R.id.tv_pic_file, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        assertEquals("file:///sdcard/Download/%E6%88%90%E7%BB%A9%E5%8D%95.pdf", answers.get(0)[0].toString());
    }

    @Test
    public void cancelAnswersThePageWithNothing() {
        // Two choosers are opened in this test: the first is closed with the cancel button, the
        // second with back. The second chooser() call reassigns a, and the answers from both
        // choosers add up in the one list.
        chooser().findViewById(R.id.tv_cancel).performClick();
        chooser().onBackPressed();
        // Runs any dismissal work posted to the main looper before the answers are counted.
        ShadowLooper.idleMainLooper();
        // Exactly two answers, both null: each way of closing the chooser answers its own callback
        // once.
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
    }
}
