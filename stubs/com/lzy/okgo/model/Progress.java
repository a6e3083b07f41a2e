// Stand-in for OkGo's Progress (com.lzy.okgo is not served): only the members this app calls.
package com.lzy.okgo.model;

import android.os.SystemClock;

public class Progress {
    /** Status while bytes are being transferred. */
    public static final int LOADING = 2;
    /** Shortest time between two progress reports while a transfer is running. */
    private static final long REFRESH_INTERVAL_MS = 300;

    public String tag;
    public String url;
    public String filePath;
    public String fileName;
    /** Share of totalSize transferred so far, 0..1 (stays 0 when the total is unknown). */
    public float fraction;
    /** Total length in bytes, or -1 when unknown. */
    public long totalSize = -1;
    public long currentSize;
    public int status;

    private transient long lastRefreshTime;

    public interface Action {
        void call(Progress progress);
    }

    /**
     * Adds writeSize bytes to the progress and calls the action at most every
     * REFRESH_INTERVAL_MS, and always once the total has been reached.
     */
    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        // No speed is tracked here, unlike OkGo's Progress, which also updates a speed on each
        // change.
        progress.currentSize += writeSize;
        if (progress.totalSize > 0) {
            progress.fraction = Math.min(1f, progress.currentSize * 1f / progress.totalSize);
        }
        long now = SystemClock.elapsedRealtime();
        boolean finished = progress.totalSize > 0 && progress.currentSize >= progress.totalSize;
        if (finished || now - progress.lastRefreshTime >= REFRESH_INTERVAL_MS) {
            progress.lastRefreshTime = now;
            if (action != null) action.call(progress);
        }
        return progress;
    }
}
