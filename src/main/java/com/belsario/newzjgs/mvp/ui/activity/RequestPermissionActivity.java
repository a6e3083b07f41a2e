/*
 * Makes sure the camera and storage permissions are granted, opens the HMS scan screen and hands
 * the scan result back to the activity that started this one. onCreate asks only for the
 * permissions still missing and starts the scan with request code 1123 once they are granted.
 * onActivityResult matches that same code, copies the HmsScan into a result intent and finishes.
 * Any other returned result finishes without setting a result.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newzjgs.R;

import io.reactivex.functions.Consumer;

import unnamed.ToastUtils;

/**
 * 请求权限
 * 获取存储权限、相机权限
 */
public class RequestPermissionActivity extends AppCompatActivity {

    /**
     * Every path through this method ends in finish, so this activity lives only until the scan
     * screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: the code must be the 1123 passed to startScan, the scan
        // must have succeeded, and an intent must carry the data. For example, a user backing out
        // of the scanner produces a result that is not OK and takes the else branch.
        if (requestCode == 1123 && resultCode == Activity.RESULT_OK && data != null) {
            // scanResult is null if the extra is missing, and it is forwarded as is.
            HmsScan scanResult = data.getParcelableExtra(ScanUtil.RESULT);
            Intent intent = new Intent();
            // Callers read the scan under the key SCAN_RESULT.
            intent.putExtra("SCAN_RESULT", scanResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else {
            // setResult is not called here, so the caller receives RESULT_CANCELED with no data.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);

        // 判断权限存在与否，没有默认请求
        RxPermissions rxPermissions = new RxPermissions(this);
        // Both flags are read once, and the four branches below cover every combination of them.
        boolean hasStorage = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasCamera = rxPermissions.isGranted(Manifest.permission.CAMERA);
        // Neither permission is granted, so both are requested together, and RxPermissions emits a
        // single Boolean that is true only when every requested permission is granted.
        if (!hasStorage && !hasCamera) {
            rxPermissions
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // On denial only a toast is shown, no scan starts and the activity
                            // stays open.
                            if (granted) {
                                // 请求成功
                                ScanUtil.startScan(RequestPermissionActivity.this, 1123, new HmsScanAnalyzerOptions.Creator().create());
                            } else {
                                // 请求失败
                                ToastUtils.show("请开启相应权限");
                            }
                        }
                    });
        } else if (hasStorage && !hasCamera) {
            rxPermissions
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                // 请求成功
                                ScanUtil.startScan(RequestPermissionActivity.this, 1123, new HmsScanAnalyzerOptions.Creator().create());
                            } else {
                                // 请求失败
                                ToastUtils.show("请开启相应权限");
                            }
                        }
                    });
        } else if (!hasStorage) {
            // Reaching this branch means the camera permission is already granted, since both
            // cases with the camera missing were handled above, so only storage is requested.
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                // 请求成功
                                ScanUtil.startScan(RequestPermissionActivity.this, 1123, new HmsScanAnalyzerOptions.Creator().create());
                            } else {
                                // 请求失败
                                ToastUtils.show("请开启相应权限");
                            }
                        }
                    });
        } else {
            // 已经有权限的情况下，直接打开扫码界面
            ScanUtil.startScan(RequestPermissionActivity.this, 1123, new HmsScanAnalyzerOptions.Creator().create());
        }
    }
}
