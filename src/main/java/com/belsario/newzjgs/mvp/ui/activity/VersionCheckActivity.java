/*
 * Screen that shows the school's name and logo and the installed app version, and that drives the
 * whole self-update flow. Tapping the check row sends the stored school id to the presenter, and
 * the reply reaches handleVersionInfo. If the server version is newer, the user may first be asked
 * to enable notifications before the update dialog opens. Choosing update now requests permissions
 * and starts DownLoadAppService; the finished file comes back as an UpdateEvent on EventBus and
 * goes to the system installer. Two activity results rejoin the flow: 1002 after the
 * unknown-sources setting and 1003 after the notification setting, with versionInfo, updateDialog
 * and apkFile carrying state between these asynchronous steps.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.UpdateEvent;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.belsario.newzjgs.mvp.presenter.VersionCheckPresenter;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.NotificationUtils;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.DaggerVersionCheckComponent;
import unnamed.LoadingDialog;
import unnamed.PromptDialog;
import unnamed.ToastUtils;
import unnamed.VersionCheckView;

public class VersionCheckActivity extends BaseActivity<VersionCheckPresenter> implements VersionCheckView,
        View.OnClickListener, UpdateDialog.ClickCallBack {
    /**
     * 设置页toolbar
     */
    @BindView(R.id.setting_toolbar)
    Toolbar mSettingToolbar;
    /**
     * 学校名称
     */
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    /**
     * Shows the installed app's version name, filled in initData.
     */
    @BindView(R.id.tv_version_id)
    TextView mTvVersionId;
    /**
     * 功能介绍
     */
    @BindView(R.id.rl_function_introduction)
    RelativeLayout mRlFunctionIntroduction;
    /**
     * 新版本检测
     */
    @BindView(R.id.rl_check_new_version)
    RelativeLayout mRlCheckNewVersion;
    /**
     * 学校logo
     */
    @BindView(R.id.iv_app)
    ImageView mIvApp;
    /**
     * A new dialog is created on each showLoading; hideLoading cancels whichever dialog the last
     * showLoading stored here.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from shared preferences in initData; while it is empty, checking for a new version does
     * nothing.
     */
    private String schoolId;
    /**
     * Set only when the server reports a newer version; startDownloadService and the 1003 result
     * both read it.
     */
    private ZfVersionInfo versionInfo;
    /**
     * Kept so a repeated showUpdateDialog call can see the dialog is already open, and so the
     * button handler can dismiss it.
     */
    private UpdateDialog updateDialog;
    /**
     * Remembered from the last download event so the install can be retried after the user returns
     * from the unknown-sources setting.
     */
    private File apkFile;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the component from this view and the app component and injects into this
        // activity, which supplies the presenter that checkVersion calls.
        DaggerVersionCheckComponent.builder().view(this).appComponent(appComponent).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // White status bar with dark icons that fits system windows; the returned id is the layout
        // for this screen.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.5f).fitsSystemWindows(true).init();
        return R.layout.activity_version_check;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showInfo(message);
    }

    /**
     * When notifications are off, asks the user to turn them on before offering the update, so
     * download progress can appear in the notification bar; when they are on, goes straight to the
     * update dialog.
     */
    private void promptNotificationThenUpdate(ZfVersionInfo info) {
        if (!NotificationUtils.isNotificationEnabled(this)) {
            /*检测通知栏权限，没有打开时，弹窗提示用户开启*/
            PromptDialog dialog = new PromptDialog(this);
            dialog.setTitleText("提示");
            dialog.setMessageText("应用更新通知栏显示需要开启通知栏权限,是否去打开");
            dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    try {
                        Intent intent = new Intent();
                        // Picks the settings screen by API level: 26 and up, 21 to 25, exactly 19,
                        // then everything else, which covers 20 and anything below 19.
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (sdkVersion >= Build.VERSION_CODES.O) {//8.0
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra(Notification.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {//5.0-8.0
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (sdkVersion == Build.VERSION_CODES.KITKAT) {//4.4
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                        }
                        // Request code 1003 brings control back to onActivityResult, which reopens
                        // the update dialog if notifications are now enabled.
                        startActivityForResult(intent, 1003);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 1003);
                    }
                }
            });
            dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            // either answer (or the back key) cancels the prompt; the update is offered then
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    showUpdateDialog(info.getCurrentVersion(), info.getContent());
                }
            });
            dialog.show();
        } else {
            showUpdateDialog(info.getCurrentVersion(), info.getContent());
        }
    }

    @SuppressLint("CheckResult")
    private void requestWriteAndDownload() {
        new RxPermissions(VersionCheckActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startDownloadService();
                        } else {
                            ToastUtils.show("请开启存储权限");
                        }
                    }
                });
    }

    /**
     * Sends the download URL, a fixed id and a file name to DownLoadAppService as extras. The file
     * name is the URL's last path segment plus .apk: a URL ending in /zjgs-2.1 gives zjgs-2.1.apk.
     * A URL with no slash is used whole, because lastIndexOf returns -1 and the substring then
     * starts at 0. Relies on versionInfo having been set by handleVersionInfo.
     */
    private void startDownloadService() {
        String downLoadUrl = versionInfo.getDownLoadUrl();
        Intent intent = new Intent(VersionCheckActivity.this, DownLoadAppService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url", downLoadUrl);
        bundle.putInt("download_id", 10);
        bundle.putString("download_file", downLoadUrl.substring(downLoadUrl.lastIndexOf('/') + 1) + ".apk");
        intent.putExtras(bundle);
        startService(intent);
    }

    private void bindClickListeners() {
        mRlFunctionIntroduction.setOnClickListener(this);
        mRlCheckNewVersion.setOnClickListener(this);
    }

    /**
     * Below API 24 the installer gets a plain file URI; from 24 on, the file is exposed through
     * the FileProvider authority made of the package name plus .fileProvider, with a URI grant.
     */
    private void installApk(File apkFile) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (sdkVersion >= Build.VERSION_CODES.O) {
                // From API 26 the app must be allowed to install unknown apps; otherwise the user
                // is sent to that setting with request 1002, and the install resumes in
                // onActivityResult.
                if (!getPackageManager().canRequestPackageInstalls()) {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            packageUri);
                    startActivityForResult(intent, 1002);
                } else {
                    Uri uriForFile = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this)
                            + ".fileProvider", apkFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    startActivity(intent);
                    RxLogTool.debug(TAG, "弹出安装应用界面");
                }
            } else {
                Uri uriForFile = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider",
                        apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    public void closePage() {
        this.finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; UpdateApk only receives UpdateEvents posted
        // while this activity is registered.
        EventBus.getDefault().register(this);
        bindClickListeners();
        mSettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // School name, logo URL and id come from shared preferences. An empty name falls back to a
        // fixed placeholder text, and a missing or failing logo shows the app icon.
        String schoolName = RxSPTool.getString(VersionCheckActivity.this, "schoolName");
        String schoolPic = RxSPTool.getString(VersionCheckActivity.this, "schoolPic");
        schoolId = RxSPTool.getString(VersionCheckActivity.this, "schoolId");
        mTvAppName.setText(TextUtils.isEmpty(schoolName) ? "暂无数据" : schoolName);
        Glide.with(this).load(schoolPic).apply(new RequestOptions().placeholder(R.mipmap.icon)
                .error(R.mipmap.icon).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mIvApp);
        mTvVersionId.setText(String.format("%s", RxAppTool.getAppVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_function_introduction:
                RxActivityTool.startActivity(VersionCheckActivity.this, VersionIntroduceActivity.class);
                break;
            case R.id.rl_check_new_version:
                checkVersion();
                break;
            default:
                break;
        }
    }


    /**
     * Without a stored school id nothing is requested and the user gets no feedback.
     */
    private void checkVersion() {
        if (!TextUtils.isEmpty(schoolId)) {
            mPresenter.loadVersionInfo(schoolId);
        }
    }

    /**
     * Returns early while an earlier update dialog is still showing, so the notification prompt's
     * cancel and the later 1003 result cannot stack two dialogs.
     */
    private void showUpdateDialog(String currentVersion, String content) {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_dialog_update, null,
                false);
        ((TextView) dialogView.findViewById(R.id.tv_update_title)).setText(String.format("%s升级提示", currentVersion));

        ((TextView) dialogView.findViewById(R.id.tv_update_content)).setText(String.format("%s%s",
                getResources().getString(R.string.tips_update_content),
                content));

        TextView tvConnection = dialogView.findViewById(R.id.tv_update_mode);

        // The connection line is set only for Wi-Fi or mobile data; with neither, the layout's own
        // text stays.
        if (RxNetTool.isWifi(this)) {
            tvConnection.setText(getString(R.string.tips_update_wifi));
        } else if (RxNetTool.isMobile(this)) {
            tvConnection.setText(getString(R.string.tips_update_data));
        }
        // All three buttons report back to onClickDialogChild, with this activity acting as the
        // ClickCallBack.
        updateDialog = new UpdateDialog(this, R.style.updateDialog, false, dialogView);
        updateDialog.setOnclickListener(R.id.tv_cancel, this);//取消更新
        updateDialog.setOnclickListener(R.id.btn_next_time, this);//下次更新
        updateDialog.setOnclickListener(R.id.btn_update_now, this);//立即更新
        updateDialog.show();
    }

    @Override
    public void handleVersionInfo(ZfVersionInfo zfVersionInfo) {
        if (zfVersionInfo != null) {
            String currentVersionName = RxAppTool.getAppVersionName(this);
            if (currentVersionName.equals(zfVersionInfo.getCurrentVersion())) {
                showToast("当前已是最新版本");
            } else {
                String appVersionName = currentVersionName.replace("V",
                        "");
                String serverCurrentVersion = zfVersionInfo.getCurrentVersion().replace("V", "");
                int result = AppUtils.compareVersion(appVersionName, serverCurrentVersion);
                if (result == -1) {//服务器版本大于app版本
                    // Stored before prompting because the download and the 1003 result read it
                    // later.
                    versionInfo = zfVersionInfo;
                    promptNotificationThenUpdate(versionInfo);
                } else {
                    RxLogTool.debug(TAG, "当前服务器版本---->" + zfVersionInfo.getCurrentVersion());
                    showToast("当前已是最新版本");
                }
            }
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog(VersionCheckActivity.this);
        loadingDialog.setLoadingText("正在检查新版本...");
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.cancel();
    }

    @Subscriber
    public void UpdateApk(UpdateEvent event) {
        if (event.getFile() != null) {
            ToastUtils.show("下载完成!");
            apkFile = event.getFile();
            installApk(event.getFile());
        }
    }

    @Override
    public void onClickDialogChild(int id) {
        //取消更新，下次更新，立即更新
        switch (id) {
            case R.id.tv_cancel://取消
                updateDialog.dismiss();
                break;
            case R.id.btn_next_time://下一次更新
                RxLogTool.debug("下次更新");
                updateDialog.dismiss();
                break;
            case R.id.btn_update_now://立即更新
                // The permission request is asynchronous, so the dialog closes at once and the
                // download starts later, only if permission is granted.
                requestWriteAndDownload();
                updateDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with RESULT_OK retries the install, using the file that UpdateApk
        // stored.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (apkFile != null) {
                Uri uriForFile = FileProvider.getUriForFile(this, "com.belsario.newzjgs.fileProvider",
                        apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                startActivity(intent);
                RxLogTool.debug(TAG, "弹出安装应用界面");
            } else {
                ToastUtils.show("未获取到安装文件");
            }
        } else if (requestCode == 1003) {
            if (NotificationUtils.isNotificationEnabled(this)) {
                RxLogTool.debug(TAG, "通知栏权限已打开");
                showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
            }
        }
    }
}
