/*
 * Lets a presenter fetch a screen's RxPermissions without knowing the screen's class.
 */
package unnamed;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * A screen that hands its RxPermissions to the presenter that asks for permissions.
 */
public interface RxPermissionsProvider {

    RxPermissions getRxPermissions();
}
