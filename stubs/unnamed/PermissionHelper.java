// Stand-in for MVPArms' PermissionUtil (MVPArms is not served), under the name the app uses: asks for
// the permissions not yet granted and reports the outcome to the listener.
package unnamed;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied(List<String> deniedPermissions);

        void onNeverAskAgain(List<String> deniedPermissions);
    }

    public static void requestPermissions(PermissionListener listener, RxPermissions rxPermissions, RxErrorHandler errorHandler, String... permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onGranted();
            return;
        }
        rxPermissions.request(needed.toArray(new String[0]))
                .subscribe(new ErrorHandleSubscriber<Boolean>(errorHandler) {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            listener.onGranted();
                            return;
                        }
                        List<String> denied = new ArrayList<>();
                        for (String permission : needed) {
                            if (!rxPermissions.isGranted(permission)) {
                                denied.add(permission);
                            }
                        }
                        listener.onDenied(denied);
                    }
                });
    }

    public static void requestStoragePermission(PermissionListener listener, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        requestPermissions(listener, rxPermissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
