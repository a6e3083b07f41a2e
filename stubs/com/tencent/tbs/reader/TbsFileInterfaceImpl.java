// Stand-in for the Tencent TBS file reader's TbsFileInterfaceImpl (com.tencent.tbs.reader is not served).
// The real reader is a licensed engine whose licence is verified by the vendor. That engine and its
// licence service are not here, so no key can be verified: the licence check stays in force and
// initEngine never succeeds (LICENSE_NOT_SET without a key, LICENSE_UNVERIFIED with one). The engine is
// therefore never loaded and openFileReader does nothing but report ENGINE_NOT_LOADED; the app falls back
// to its other viewers.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class TbsFileInterfaceImpl {

    private static final int LICENSE_NOT_SET = -1;
    private static final int LICENSE_UNVERIFIED = -2;
    private static final int ENGINE_NOT_LOADED = -3;

    private static volatile String licenseKey;
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    private TbsFileInterfaceImpl() {
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    public static boolean isEngineLoaded() {
        return false;
    }

    public static int initEngine(Context context) {
        if (TextUtils.isEmpty(licenseKey)) {
            return LICENSE_NOT_SET;
        }
        return LICENSE_UNVERIFIED;
    }

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The callback is never called and nothing is added to container; the real reader renders the
     * file into container and reports through the callback.
     */
    public int openFileReader(Context context, Bundle args, ITbsReaderCallback callback, FrameLayout container) {
        return ENGINE_NOT_LOADED;
    }

    public void closeFileReader() {
    }
}
