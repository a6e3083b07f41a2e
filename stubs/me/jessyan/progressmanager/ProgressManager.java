// Stand-in for ProgressManager (me.jessyan.progressmanager is not served): only the member this app calls.
package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

/**
 * The library reports upload/download progress to listeners registered per URL. This app
 * registers no listener, so there is nothing to report and with() leaves the client as it is.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * The library adds its progress interceptor to the builder here; this stub adds none.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
