/*
 * Writes an HTTP response body to a file. It settles the folder and name, rejects names that
 * resolve outside the folder, removes whatever is at the path, then streams the body in 8 KB
 * chunks. When a callback is set, each chunk updates a Progress record that notifyProgress posts
 * to the UI thread.
 */
package com.lzy.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    /**
     * A relative piece, /download/ with the platform separator, appended to the external storage
     * path when no folder is given.
     */
    public final static String DM_TARGET_FOLDER = File.separator + "download" + File.separator;

    private String folder;
    private String fileName;

    /**
     * Optional. When it is null, the download runs without any progress reports.
     */
    private Callback<File> callback;

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String url = response.request().url().toString();
        if (TextUtils.isEmpty(folder)) {
            // The fallback is written back into the field, so later calls on this instance reuse
            // it.
            folder = Environment.getExternalStorageDirectory() + DM_TARGET_FOLDER;
        }
        // The derived name is also kept, so reusing this instance for another URL writes to the
        // same file.
        if (TextUtils.isEmpty(fileName)) fileName = HttpUtils.getNetFileName(response, url);

        File dir = new File(folder);
        IOUtils.createFolder(dir);
        File file = new File(dir, fileName);
        // A trailing separator stops a sibling such as "download2" from passing the prefix check.
        String dirPath = dir.getCanonicalPath() + File.separator;
        // Canonical paths resolve names like "../x", so a name that escapes the target directory
        // is rejected.
        if (!file.getCanonicalPath().startsWith(dirPath)) {
            // For example, dir /sdcard/download with name ../x.apk canonicalises to /sdcard/x.apk.
            // That lacks the prefix /sdcard/download/, so the throw happens before anything is
            // deleted or written.
            throw new IOException("Invalid file name: " + fileName);
        }
        // Whatever sits at the path, file or folder, is removed first, so a directory of that name
        // cannot make FileOutputStream fail. This happens before the body is checked, so a null
        // body leaves nothing at the path.
        IOUtils.delFileOrFolder(file);

        InputStream is = null;
        byte[] buf = new byte[8192];
        int len = 0;
        FileOutputStream fos = null;
        try {
            ResponseBody body = response.body();
            // With no body, null is returned instead of a file.
            if (body == null) return null;
            is = body.byteStream();
            final Progress progress = new Progress();
            // OkHttp reports -1 when the length is unknown, and that value is stored as is.
            progress.totalSize = body.contentLength();
            progress.fileName = fileName;
            progress.filePath = file.getAbsolutePath();
            progress.status = Progress.LOADING;
            progress.url = url;
            progress.tag = url;
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                // Without a callback, progress is not computed at all.
                if(callback==null) continue;
                Progress.changeProgress(progress, len, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        notifyProgress(progress);
                    }
                });
            }
            fos.flush();
        } finally {
            // Both streams are closed even when reading or writing fails.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }
        return file;
    }

    private void notifyProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // callback is read when the posted runnable runs, not when it was posted.
                callback.downloadProgress(progress);
            }
        });
    }

    public void setCallback(Callback<File> callback) {
        this.callback = callback;
    }
}
