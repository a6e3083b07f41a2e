/*
 * Builds a content Uri for the file, guesses its MIME type from the extension, and starts a view
 * intent with read access granted.
 */
package com.belsario.newzjgs.utils.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in whatever app handles its type.
 */
public class FileManager {

    /**
     * Starts ACTION_VIEW on dir/name, shared through the app's FileProvider
     * (authority package + ".fileProvider"). Throws when the file lies outside the provider's
     * paths or no app can open it.
     */
    public static void openFile(Context context, String dir, String name) {
        File file = new File(dir, name);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        String mimeType = null;
        // The last dot picks the extension, which is lower-cased so Report.PDF maps to
        // application/pdf. A name without a dot gets no lookup.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
