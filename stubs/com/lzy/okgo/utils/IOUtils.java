// Stand-in for OkGo's IOUtils (com.lzy.okgo is not served): only the members this app calls.
package com.lzy.okgo.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IOUtils {
    /** Makes sure dir is a directory: a plain file in its place is deleted first. */
    public static boolean createFolder(File dir) {
        if (dir.exists() && !dir.isDirectory()) dir.delete();
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with everything in it. True when nothing is left. */
    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delFileOrFolder(child);
            }
        }
        return file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more can be done with a stream that fails to close
        }
    }
}
