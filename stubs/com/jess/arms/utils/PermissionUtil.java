// Stand-in for MVPArms' PermissionUtil (MVPArms is not served): asks for
// the permissions not yet granted and reports the outcome to the listener.
package com.jess.arms.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> deniedPermissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions);
    }

    public static void requestPermission(RequestPermission listener, RxPermissions rxPermissions, RxErrorHandler errorHandler, String... permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.request(needed.toArray(new String[0]))
                .subscribe(new ErrorHandleSubscriber<Boolean>(errorHandler) {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            listener.onRequestPermissionSuccess();
                            return;
                        }
                        List<String> denied = new ArrayList<>();
                        for (String permission : needed) {
                            if (!rxPermissions.isGranted(permission)) {
                                denied.add(permission);
                            }
                        }
                        // Every denial lands here in this stub, and
                        // onRequestPermissionFailureWithAskNeverAgain is never called; MVPArms
                        // calls that one for permissions denied with never ask again.
                        listener.onRequestPermissionFailure(denied);
                    }
                });
    }

    public static void externalStorage(RequestPermission listener, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        requestPermission(listener, rxPermissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
