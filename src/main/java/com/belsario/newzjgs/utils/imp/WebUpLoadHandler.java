/*
 * Holds at most one pending page callback between openFileChooser and onResult. openFileChooser
 * stores the callback, reserves a cache file for a camera photo and starts a system chooser.
 * onResult turns the returned intent into an array of Uris, sends it to the callback, and clears
 * both fields.
 */
package com.belsario.newzjgs.utils.imp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import java.io.File;

/**
 * Answers a web page's file input: opens a chooser over the page's accepted types, with the
 * camera offered beside it, and hands the picked file (or the photo taken) back to the page.
 * The host activity passes its result for request code 4 to {@link #onResult(int, Intent)}.
 */
public class WebUpLoadHandler {
    public static final int REQUEST_CODE = 4;

    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;
    private Uri cameraUri;

    public WebUpLoadHandler(Activity activity) {
        this.activity = activity;
    }

    public void openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // A chooser still open from before gets an empty answer, so the page is not left waiting.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;

        // params.createIntent() carries the page's accepted types. Without params, or if no intent
        // is built, any openable file is allowed.
        Intent contentIntent = params != null ? params.createIntent() : null;
        if (contentIntent == null) {
            contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType("*/*");
        }

        // The timestamp makes each file name new. The external cache directory is preferred,
        // falling back to the internal cache when it is unavailable.
        File photo = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException when the provider's configured paths do
        // not cover this directory.
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photo);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // These grants let the camera app write the photo through the content Uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(contentIntent, "选择文件");
        // The camera intent is offered as an extra choice alongside the content picker.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    public void onResult(int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // ClipData holds several items when the user picked more than one file. Each Uri is
            // copied over in order.
            if (data != null && data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                results = new Uri[count];
                for (int i = 0; i < count; i++) {
                    results[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            } else if (cameraUri != null) {
                // The camera writes to the file it was given and returns no data.
                results = new Uri[]{cameraUri};
            }
        }
        // A cancelled result sends null. Both fields are then cleared, so the next openFileChooser
        // does not answer a callback that has already been served.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
        cameraUri = null;
    }
}
