// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2 is not served): only the members this app
// calls, over the framework permission calls. Missing permissions are asked for through a headless
// support Fragment; its onRequestPermissionsResult answers the Observable.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RxPermissions {

    static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    private FragmentManager fragmentManager() {
        return activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscription, emits once: true if every permission is granted (asking for the missing ones
     * first), false otherwise; then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // With no permissions passed, nothing is missing and true is emitted; the
                // library's request instead throws IllegalArgumentException when it gets no
                // permission.
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                return requestFragment().request(missing.toArray(new String[0]));
            }
        });
    }

    private RxPermissionsFragment requestFragment() {
        FragmentManager fm = fragmentManager();
        RxPermissionsFragment permissionsFragment = (RxPermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (permissionsFragment == null) {
            permissionsFragment = new RxPermissionsFragment();
            fm.beginTransaction().add(permissionsFragment, FRAGMENT_TAG).commitNow();
        }
        return permissionsFragment;
    }
}
