/*
 * Runs the sign-in screen. It restores the saved school, credentials and agreement state, asks
 * LoginPresenter for school data and version info, and submits the typed or remembered
 * credentials. The presenter answers through the LoginView callbacks (onSchoolLoaded,
 * onVersionLoaded, onLoginSuccess, onModifyPassword, the device callbacks). Those callbacks write
 * RxSPTool preferences that later steps read back, such as clientId, loginUrl and homeBaseUrl for
 * login, so the school must load before a login can be sent. A newer server version leads through
 * a notification-permission prompt, an update dialog, a download service and an EventBus event,
 * and ends with an install intent.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxImageTool;
import com.vondear.rxtool.RxKeyboardTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.belsario.newzjgs.R;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTool;
import com.belsario.newzjgs.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.UpdateEvent;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.belsario.newzjgs.mvp.presenter.LoginPresenter;
import com.belsario.newzjgs.utils.AppUtils;
import com.belsario.newzjgs.utils.ExceptionHandle;
import com.belsario.newzjgs.utils.NotificationUtils;
import com.belsario.newzjgs.utils.base64.Key;
import com.belsario.newzjgs.utils.imp.FingerLoginSuccess;
import com.belsario.newzjgs.utils.service.DownLoadAppService;
import com.belsario.newzjgs.utils.widget.UpdateDialog;
import com.jess.arms.di.component.AppComponent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ComponentFactory;
import unnamed.ErrorLogger;
import unnamed.LoadingDialog;
import unnamed.LoginView;
import unnamed.NotificationDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import unnamed.ToastUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener, FingerLoginSuccess, UpdateDialog.ClickCallBack {

    /**
     * Title from the school entity, shown in the welcome text view.
     */
    private String loginTitle;

    /**
     * Starts as the cached "schoolPic" preference. It is replaced by the entity's start page only
     * when that cache is empty, so a stored image wins over the server value.
     */
    private String startPageUrl;

    /**
     * Mirrors of the "hasProtocol" and "hasRemember" preferences, read once in loadSavedState.
     * Later checkbox changes go to the preferences, not back into these fields.
     */
    private boolean agreedProtocol;
    private boolean rememberPassword;


    /**
     * Re-read from the "forgetPassWord" preference on every click, because onSchoolLoaded can
     * replace it after startup.
     */
    private String forgetPasswordUrl;

    /**
     * Built in onLoginSuccess and handed to HomeActivity by enterHomePage.
     */
    private String homeUrl;

    private String schoolId;

    /**
     * Passed to loadSchool in initData. It is set to true by onLoadFailed.
     */
    private boolean loadFailed = false; // 网络加载学校失败

    /**
     * Filled from the "clientId" preference inside login(). The permission callback reuses the
     * value stored by the last login() call.
     */
    private String clientId = "";

    /**
     * Set by onVersionLoaded. When true, showUpdateDialog hides both ways of closing the update
     * dialog.
     */
    private boolean forceUpdate = false; // 是否强制更新

    /**
     * Server download address. startDownload also derives the saved file name from it, so it must
     * be set by onVersionLoaded before the user picks update.
     */
    private String downloadUrl = "";
    private String latestVersion;

    private UpdateDialog updateDialog;
    /**
     * Kept from the download event so onActivityResult can still install after the user grants
     * unknown-source permission.
     */
    private File apkFile;
    private LoadingDialog loadingDialog;

    /**
     * Visible window height from the last layout pass; 0 means nothing has been measured yet.
     */
    private int lastWindowHeight;
    private Unbinder unbinder;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.iv_school_img)
    CircleImageView mIvSchoolImg;
    @BindView(R.id.et_please_input_username)
    EditText mEtPleaseInputUsername;
    @BindView(R.id.et_please_input_password)
    EditText mEtPleaseInputPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;
    @BindView(R.id.tv_has_trouble)
    TextView mTvHasTrouble;
    @BindView(R.id.ll_top_out)
    RelativeLayout mLlTopOut;
    @BindView(R.id.tv_welcome_app_developer)
    TextView mTvWelcomeAppDeveloper;
    @BindView(R.id.tv_konw_all)
    TextView mTvKonwAll;
    @BindView(R.id.tv_use_help)
    TextView mTvUseHelp;
    @BindView(R.id.rl_top_text)
    RelativeLayout mRlTopText;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;

    @Inject
    RxPermissions rxPermissions;

    @Inject
    LoginPresenter loginPresenter;

    @BindView(R.id.username_delete)
    ImageView mUsernameDelete;
    @BindView(R.id.password_delete)
    ImageView mPasswordDelete;
    @BindView(R.id.iv_see_password)
    ImageView mIvSeePassword;
    @BindView(R.id.cb_remember_pw)
    CheckBox mCbRememberPw;
    @BindView(R.id.btn_phone)
    Button mBtnPhone;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;

    @BindView(R.id.user_appeal)
    TextView mUserAppeal;

    @BindView(R.id.user_create)
    TextView mUserCreate;

    /**
     * Dagger injects rxPermissions and loginPresenter here, so setupActivityComponent must run
     * before initData uses the presenter.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // 接入Dagger2
        ComponentFactory.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    /**
     * Shows the update dialog directly when notifications are enabled. Otherwise it first asks to
     * open notification settings, and the update dialog follows once that prompt is cancelled,
     * whichever way.
     */
    private void handleVersionInfo(final ZfVersionInfo versionInfo) {
        if (!NotificationUtils.isNotificationEnabled(this)) {
            final NotificationDialog notificationDialog = new NotificationDialog(this);
            notificationDialog.setTitleText("提示");
            notificationDialog.setContentText("应用更新通知栏显示需要开启通知栏权限,是否去打开");
            notificationDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel is called first so the cancel listener queues the update dialog even
                    // while the settings screen is opening.
                    notificationDialog.cancel();
                    try {
                        Intent intent = new Intent();
                        // Each API level needs different extras for the notification settings
                        // screen. On O and later the package extra is enough to open the app's
                        // page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra(Notification.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                        }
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
            notificationDialog.getCancelButton()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notificationDialog.cancel();
                        }
                    });
            // either answer (or the back key) cancels the dialog; the update is offered then
            notificationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
                }
            });
            notificationDialog.show();
        } else {
            showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
        }
    }


    /**
     * The download starts only when both permissions are granted. The single Boolean from
     * request() is true only if every listed permission was granted.
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // A local RxPermissions is built here instead of the injected field, and it is tied to
        // this activity.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startDownload();
                        } else {
                            // 请开启存储权限
                            ToastUtils.showInfo("请开启存储权限");
                        }
                    }
                });
    }

    /**
     * 清除密码框内容
     */
    private void clearPassword() {
        mEtPleaseInputPassword.getText().clear();
    }

    /**
     * 清除用户名内容
     */
    private void clearUsername() {
        mEtPleaseInputUsername.getText().clear();
    }

    /**
     * 发送短信验证码请求
     */
    private void sendSmsCode(String phone) {

        // The number is appended unescaped as the mobile query parameter. Tagging the request with
        // this activity groups it under that tag in OkGo.
        GetRequest<String> getRequest = OkGo.<String>get("https://uia.campus.example/cas/v2/services/sedsms?mobile=" + phone).tag(this);
        // NO_CACHE makes every tap reach the server, so the cache key is never used for a read.
        getRequest.cacheKey("commonOneKey").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showInfo("动态口令获取失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // Only an exact "success" body counts as sent. Any other body, including an empty
                // one, shows the failure toast just like a network error.
                if ("success".equals(body))
                    ToastUtils.showInfo("动态口令获取成功");
                else
                    ToastUtils.showInfo("动态口令获取失败");
            }
        });
    }

    /**
     * 启动后台更新进程
     */
    private void startDownload() {
        // DownLoadAppService reads the URL, the notification id (fixed at 10) and the file name
        // from these extras. Its completion returns through the UpdateApk event.
        Intent intent = new Intent(this, DownLoadAppService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url", downloadUrl);
        bundle.putInt("download_id", 10);
        // The text after the last slash plus ".apk" becomes the file name. For example,
        // ".../files/app2" gives "app2.apk". A URL with no slash gives lastIndexOf -1, so the
        // whole URL plus ".apk" is used.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1) + ".apk";
        bundle.putString("download_file", fileName);
        intent.putExtras(bundle);
        this.startService(intent);
    }


    /**
     * 跳转到主页面
     */
    private void jumpToHome() {
        // Used when "hasLogin" is already set. This activity is finished and HomeActivity is
        // started without the home_url extra.
        RxActivityTool.startActivityAndFinish(this, HomeActivity.class);
    }

    /**
     * 下载安装apk文件
     */
    private void installApk(File file) {
        // Picks how to hand the APK to the installer by API level. From N a FileProvider content
        // URI with read and write grants is required. Before N a plain file URI is used.
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0
                // On O and later, if this app may not install packages, the user is sent to the
                // unknown-sources settings screen. The install then resumes in onActivityResult
                // under request code 1002.
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(settingsIntent, 1002);
                } else {
                    // The authority is the package name plus ".fileProvider". It must match the
                    // provider declared in the manifest, or getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", file);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    RxLogTool.debug(TAG, "弹出安装应用界面");
                }
            } else {
                Uri fileUri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", file);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                startActivity(intent);

            }
        } else {
            // Before N, Uri.fromFile is accepted by the installer, so no URI permission grant is
            // added.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * 判断当前服务是否运行
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all entries. On newer Android this call returns only the
        // caller's own services, which is all this check needs.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 放大view动画
     */
    private void zoomIn(View view) {
        // Integer division: a width of 301 px gives a pivot of 150. Before the first layout the
        // size is 0, so the pivot falls at the top-left corner.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 缩小view动画
     */
    private void zoomOut(View view) {
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 进入主页面
     */
    private void enterHomePage() {
        // The bundle is put on the intent and also passed as start options. HomeActivity reads
        // home_url from the intent extras.
        Bundle bundle = new Bundle();
        bundle.putString("home_url", homeUrl);
        // Marking "hasLogin" makes the next initData jump straight to HomeActivity.
        RxSPTool.putBoolean(this, "hasLogin", true);
        hideLoading();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtras(bundle);
        // Clearing the task removes this screen and anything under it, so back from HomeActivity
        // does not return to sign-in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent, bundle);
        finish();
    }


    /**
     * Builds the dialog again from the layout on each call. The early return keeps two dialogs
     * from stacking while one is visible.
     */
    private void showUpdateDialog(String version, String content) {
        if (updateDialog != null && updateDialog.isShowing()) return;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_dialog_update, null, false);
        ((TextView) dialogView.findViewById(R.id.tv_update_title))
                .setText(String.format("%s升级提示", version));
        ((TextView) dialogView.findViewById(R.id.tv_update_content))
                .setText(String.format("%s%s", getResources().getString(R.string.tips_update_content), content));
        TextView updateMode = dialogView.findViewById(R.id.tv_update_mode);
        // When the network is neither Wi-Fi nor mobile, the layout's default mode text stays.
        if (RxNetTool.isWifi(this)) {
            updateMode.setText(getString(R.string.tips_update_wifi));
        } else if (RxNetTool.isMobile(this)) {
            updateMode.setText(getString(R.string.tips_update_data));
        }
        updateDialog = new UpdateDialog(this, R.style.updateDialog, false, dialogView);
        // In forced mode only "update now" is wired. Both dismissing controls are hidden, so the
        // dialog can close only through onClickDialogChild's update path.
        if (forceUpdate) {
            dialogView.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            dialogView.findViewById(R.id.btn_next_time).setVisibility(View.GONE);
            updateDialog.setOnclickListener(R.id.btn_update_now, this);
        } else {
            updateDialog.setOnclickListener(R.id.tv_cancel, this);
            updateDialog.setOnclickListener(R.id.btn_next_time, this);
            updateDialog.setOnclickListener(R.id.btn_update_now, this);
        }
        updateDialog.show();
    }


    /**
     * Main setup after injection. It sets the status bar, lays out the view, binds views, reads
     * the preferences, then starts the school, device and version requests.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.init();
        // jumpToHome finishes this activity, but the method does not return. The rest of setup
        // still runs before the activity goes away.
        if (RxSPTool.getBoolean(this, "hasLogin")) {
            jumpToHome();
        }
        // The layout is set here because initView returns 0. ButterKnife must bind after this
        // point, or every @BindView field stays null.
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);

        String visitorUrl = RxSPTool.getString(this, "visitorUrl");
        // The back row is hidden when no visitor URL is stored. Below, the same check drives the
        // back icon and text on their own.
        if (visitorUrl == null || visitorUrl.isEmpty()) {
            mRlBack.setVisibility(View.GONE);
        }


        // 接入 EventBus
        EventBus.getDefault().register(this);
        schoolId = RxSPTool.getString(this, "schoolId");
        startPageUrl = RxSPTool.getString(this, "schoolPic");

        visitorUrl = RxSPTool.getString(this, "visitorUrl");
        if (visitorUrl != null && !visitorUrl.isEmpty()) {
            mIvBack.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
            mTvBack.setVisibility(View.GONE);
        }

        // Asks the presenter for school data using the saved id. The result arrives in
        // onSchoolLoaded or onLoadFailed.
        loginPresenter.loadSchool(schoolId, loadFailed);
        loadSavedState();
        initListeners();

        // 根据标志判断是否要调用上传设备信息接口
        if (!RxSPTool.getBoolean(this, "hasUploadDevice")) {
            uploadDeviceInfo();
        }

        // The version is checked only when a school is known and no download is already running,
        // so a second update prompt does not appear mid-download.
        if (!TextUtils.isEmpty(schoolId) && !isServiceRunning(DownLoadAppService.class.getName())) {
            // 检查版本信息
            if (loginPresenter != null)
                loginPresenter.requestVersion(schoolId);
        }

        // A stored "modifyUrl" sends the user straight to the change-password page and clears the
        // password field first.
        String modifyUrl = RxSPTool.getString(this, "modifyUrl");
        if (modifyUrl != null && !modifyUrl.isEmpty()) {
            clearPassword();
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "修改密码");
            bundle.putString("web_url", modifyUrl);
            Intent intent = new Intent(this.getActivity(), CommonWebActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (apkFile != null) {
                Uri fileUri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                startActivity(intent);
                RxLogTool.debug(TAG, "弹出安装应用界面");
            } else {
                ToastUtils.showInfo("未获取到安装文件");
            }
        }
    }

    @Override
    public void onAuthenticated() {
        String username = RxSPTool.getString(this, "userName");
        String password = RxSPTool.getString(this, "passWord");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            mEtPleaseInputUsername.setText(username);
            mEtPleaseInputPassword.setText(password);
            login(username, password);
        } else {
            ToastUtils.showWarning("请先绑定账号密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_school_img:
                onSchoolImageClick();
                break;
            case R.id.btn_login:
                // The keyboard is hidden before login so the window height change restores the top
                // layout through the layout listener.
                RxKeyboardTool.hideSoftInput(this);
                login(getUsernameText(), getPasswordText());
                break;
            case R.id.tv_forget_password:
            case R.id.user_create:
                // Both the forgot-password and create links open the same stored URL. With no URL
                // stored, the tap does nothing.
                forgetPasswordUrl = RxSPTool.getString(this, "forgetPassWord");
                if (!TextUtils.isEmpty(forgetPasswordUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", forgetPasswordUrl);
                    bundle.putString("web_tile", "找回密码");
                    RxActivityTool.startActivity(this, SimpleWebActivity.class, bundle);
                }
                break;
            case R.id.tv_has_trouble:
                ToastUtils.showInfo("遇到问题");
                break;
            case R.id.username_delete:
                clearUsername();
                break;
            case R.id.password_delete:
                clearPassword();
                break;
            case R.id.iv_see_password:
                // Any input type other than the bare visible-password value counts as masked.
                // unmaskPassword sets exactly that value, so each tap toggles.
                if (mEtPleaseInputPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    unmaskPassword();
                } else {
                    maskPassword();
                }
                break;
            case R.id.tv_protocol:
                Bundle protocolBundle = new Bundle();
                protocolBundle.putString("web_tile", "用户协议");
                protocolBundle.putString("web_url", "file:///android_asset/userProtocol.html");
                RxActivityTool.startActivity(this, SimpleWebActivity.class, protocolBundle);
                break;
            case R.id.iv_back:
            case R.id.tv_back:
                // Returns to the visitor screen and finishes this activity.
                RxActivityTool.startActivityAndFinish(this, VisitorActivity.class);
                break;
            case R.id.user_appeal:
                Bundle privacyBundle = new Bundle();
                privacyBundle.putString("web_tile", "隐私声明");
                privacyBundle.putString("web_url", "file:///android_asset/privacyLife.html");
                RxActivityTool.startActivity(this, SimpleWebActivity.class, privacyBundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickDialogChild(int viewId) {
        switch (viewId) {
            case R.id.btn_update_now: // 立即更新
                requestStoragePermission();
                updateDialog.dismiss();
                break;
            case R.id.btn_next_time: // 下次再更新
                RxLogTool.debug("下次更新");
                updateDialog.dismiss();
                break;
            case R.id.tv_cancel: // 只是取消
                updateDialog.dismiss();
                break;
        }
    }

    /**
     * 下载完成后安装apk
     */
    @Subscriber
    public void UpdateApk(UpdateEvent updateEvent) {
        if (updateEvent.getFile() != null) {
            ToastUtils.showInfo("下载完成!");
            // The file is stored before installing because installApk may leave for settings, and
            // onActivityResult needs it afterwards.
            apkFile = updateEvent.getFile();
            // Clearing the flag makes the next launch upload device info again, now reporting the
            // new app version.
            RxSPTool.putBoolean(this, "hasUploadDevice", false);
            installApk(updateEvent.getFile());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Eleven digits, starting with 1 and then 3 to 9. "13812345678" passes, while "12812345678" or
     * a 10-digit entry fails. The result decides whether the SMS button is visible.
     */
    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        else
            return phone.matches("[1][3456789]\\d{9}");
    }

    @Override
    public void onSchoolLoaded(SchoolEntity entity) {
        if (entity != null) {
            loginTitle = entity.getLoginTitle();
            if (TextUtils.isEmpty(startPageUrl))
                startPageUrl = entity.getStartPageUrl();
            mTvWelcomeAppDeveloper.setText(loginTitle);
            // Disk caching is off, so a changed school image at the same URL is fetched again. The
            // placeholder covers loading and failure.
            Glide.with(mIvSchoolImg.getContext())
                    .load(startPageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_school_placeholder)
                            .error(R.mipmap.ic_school_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(mIvSchoolImg);

            // The first four navigation entries get fixed URLs and names. If the list is missing
            // or shorter, the exception is swallowed and the entries already set stay changed.
            try {
                entity.getNavigationList().get(0).setUrl("https://myapp.campus.example/message/index2");
                entity.getNavigationList().get(1).setUrl("https://myapp.campus.example/message/approveList");
                entity.getNavigationList().get(2).setUrl("https://txl.campus.example");
                entity.getNavigationList().get(3).setUrl("https://myapp.campus.example/my/index");
                entity.getNavigationList().get(0).setName("消息");
                entity.getNavigationList().get(1).setName("审批");
                entity.getNavigationList().get(2).setName("通讯录");
                entity.getNavigationList().get(3).setName("我的");
            } catch (Exception e) {

            }

            // The whole entity, including the edited navigation list, is cached as JSON under
            // "schoolCache".
            RxSPTool.putJSONCache(this, "schoolCache", JSON.toJSON(entity).toString());

            // Each field goes to its own key. "schoolPic" and "startPageUrl" get the same value.
            // login() later reads "otherPageUrl", "loginUrl", "homeBaseUrl" and "clientId".
            RxSPTool.putString(this, "schoolId", entity.getSchoolId());
            RxSPTool.putString(this, "navigationVersion", entity.getNavigationVersion());
            RxSPTool.putString(this, "startPageUrl", entity.getStartPageUrl());
            RxSPTool.putString(this, "schoolName", entity.getLoginTitle());
            RxSPTool.putString(this, "schoolPic", entity.getStartPageUrl());
            RxSPTool.putString(this, "visitorUrl", entity.getNotAuthUrl());
            RxSPTool.putString(this, "visitorTitle", entity.getMainTitle());
            RxSPTool.putString(this, "forgetPassWord", entity.getForgetPasswordUrl());
            RxSPTool.putString(this, "otherPageUrl", entity.getDomain());
            RxSPTool.putString(this, "homeBaseUrl", entity.getMainUrl());
            RxSPTool.putString(this, "loginUrl", entity.getLoginUrl());
            RxSPTool.putString(this, "clientId", entity.getAppKey());
        }
    }


    /**
     * Registers the stored base URLs with RetrofitUrlManager, checks the input and the agreement
     * box, then asks the presenter to log in. With no clientId stored it sends nothing and shows
     * nothing.
     */
    public void login(String username, String password) {

        // The domains are registered before the fast-click check, so even an ignored tap refreshes
        // them.
        if (RxSPTool.getString(this, "otherPageUrl") != null) {
            RetrofitUrlManager.getInstance().putDomain("school_common", RxSPTool.getString(this, "otherPageUrl"));
        }

        if (RxSPTool.getString(this, "loginUrl") != null) {
            RetrofitUrlManager.getInstance().putDomain("login_url", RxSPTool.getString(this, "loginUrl"));

        }

        // A second call within 1000 ms of the last is skipped, so a double tap sends one request.
        if (!RxTool.isFastClick(1000)) {

            if (TextUtils.isEmpty(username)) {
                ToastUtils.showWarning("请输入账号!");
                return;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showWarning("请输入密码!");
                return;
            } else if (!mCheckbox.isChecked()) {
                ToastUtils.showWarning("如果您同意用户协议,请勾选同意!");
                return;
            }
            clientId = RxSPTool.getString(this, "clientId");
            // The username is sent both plain and passed through Key.eCode. The password is sent
            // as typed.
            String encodedUsername = Key.eCode(username);

            if (!clientId.isEmpty()) {
                loginPresenter.login(username, password, clientId, RxSPTool.getString(this, "homeBaseUrl"), encodedUsername, RxSPTool.getString(this, "loginUrl"));
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages go through the same log-and-warn path as errors.
        showError(message);
    }


    @Override
    public void showError(String message) {
        ErrorLogger.log(message);
        ToastUtils.showWarning(message);
    }

    @Override
    public void onError(Throwable throwable) {
        hideLoading();
        showError(ExceptionHandle.handleException(throwable).message);
    }

    @Override
    public void onLoadFailed(String info) {
        // The failure is only recorded and logged. Nothing is shown to the user.
        loadFailed = true;

        RxLogTool.debug(TAG, info);
    }

    @Override
    public void onVersionLoaded(ZfVersionInfo zfVersionInfo) {
        String currentVersion = RxAppTool.getAppVersionName(this).replace("V", "");
        if (zfVersionInfo != null) {
            // These fields are set before the comparison, so the dialog and download later read
            // the latest server values even when no prompt is shown.
            forceUpdate = zfVersionInfo.isForceUpdate();
            latestVersion = zfVersionInfo.getCurrentVersion().replace("V", "");
            downloadUrl = zfVersionInfo.getDownLoadUrl();
            RxLogTool.verbose(downloadUrl);
            if (AppUtils.compareVersion(currentVersion, latestVersion) == -1) { // 需要更新
                handleVersionInfo(zfVersionInfo);
            } else {
                RxLogTool.debug(TAG, "当前服务器版本---->" + latestVersion);
            }
        }
    }

    /**
     * 显示登陆加载提示
     */
    @Override
    public void showLoading() {
        // A new dialog is made on each call and only the last is kept. hideLoading cancels only
        // that one.
        loadingDialog = new LoadingDialog(mBtnLogin.getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText("登录中...");
        loadingDialog.show();
    }

    /**
     * 隐藏登陆加载提示
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    /**
     * 保存设备信息至后台
     */
    private void uploadDeviceInfo() {
        String deviceModel = RxDeviceTool.getBuildModel();
        String deviceManufacture = RxDeviceTool.getBuildManufacturer();
        String uniqueId = SplashActivity.getDeviceUniqueId(this);
        String systemRelease = Build.VERSION.RELEASE;
        loginPresenter.bindDevice(schoolId, uniqueId,
                deviceModel + "|" + deviceManufacture,
                "android", systemRelease,
                RxAppTool.getAppVersionName(this).replace("V", ""));
    }

    @Override
    public void onDeviceUploaded(DeviceResponseInfo deviceResponseInfo) {
        // Only a response code of 0 sets the flag. Any other code, or null, leaves it clear so the
        // upload runs on the next launch.
        if (deviceResponseInfo != null && deviceResponseInfo.getCode() == 0) {
            RxSPTool.putBoolean(this, "hasUploadDevice", true);
        } else {
            Log.d("----", "uploadDeviceInfoSuccess: 接口调用成功，但是显示失败");
        }
    }

    @Override
    public void onDeviceUploadFailed(String info) {
        Log.d("----", "uploadDeviceInfoFailed: " + info);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returning 0 tells the base class not to set a layout. initData sets it instead.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults); // answers RxPermissions' requests
        // After request code 10086 is granted, it repeats the presenter login with the current
        // field text and the clientId saved by the previous login() call, without the input
        // checks.
        if (requestCode == 10086) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                String encodedUsername = Key.eCode(getUsernameText());

                if (!clientId.isEmpty()) {
                    loginPresenter.login(getUsernameText(), getPasswordText(), clientId, RxSPTool.getString(this, "homeBaseUrl"), encodedUsername, RxSPTool.getString(this, "loginUrl"));
                }
            } else {
                ToastUtils.showInfo("请在设置中给与访问设备信息权限");
            }
        }
    }

    /**
     * 获取账号框内容
     */
    public String getUsernameText() {
        // Trimmed, so surrounding spaces never reach validation or the server.
        return mEtPleaseInputUsername.getText().toString().trim();
    }

    /**
     * 获取密码框内容
     */
    public String getPasswordText() {
        // Trimmed like the username, so leading or trailing spaces in a password are dropped
        // before login and before saving.
        return mEtPleaseInputPassword.getText().toString().trim();
    }

    /**
     * 切换为密文输入
     */
    public void maskPassword() {
        // Needs both the class and the variation bits. A bare variation would not mask the text.
        mEtPleaseInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mIvSeePassword.setImageResource(R.mipmap.ic_password_hidden);
        moveCursorToEnd();
    }

    /**
     * 加载保存状态
     */
    public void loadSavedState() {
        // Restores the two checkboxes. Setting them here runs before initListeners, so these
        // setChecked calls do not write the preferences back.
        agreedProtocol = RxSPTool.getBoolean(this, "hasProtocol");
        rememberPassword = RxSPTool.getBoolean(this, "hasRemember");
        mCheckbox.setChecked(agreedProtocol);
        mCbRememberPw.setChecked(rememberPassword);
        // Filling the fields also shows the delete and visibility icons, because the text watchers
        // are not attached yet.
        if (rememberPassword) {
            String name = RxSPTool.getString(this, "userName");
            String password = RxSPTool.getString(this, "passWord");
            mEtPleaseInputUsername.setText(name);
            mEtPleaseInputPassword.setText(password);
            mUsernameDelete.setVisibility(View.VISIBLE);
            mPasswordDelete.setVisibility(View.VISIBLE);
            mIvSeePassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess(String accessToken, String originType, String userNick, String userDepartment, String userName) {
        RxSPTool.putString(this, "zjgsuToken", accessToken);
        RxSPTool.putString(this, "origin_type", originType);
        if (userName == null || userName.isEmpty()) {
            RxSPTool.putString(this, "userName", getUsernameText());
        } else {
            RxSPTool.putString(this, "userName", userName);
        }
        RxSPTool.putString(this, "passWord", getPasswordText());
        if (userNick != null) {
            RxSPTool.putString(this, "userNick", userNick);
        }
        if (userDepartment != null) {
            RxSPTool.putString(this, "userDepartment", userDepartment);
        }
        // Joins the stored login base, a service parameter, the token and an empty mobileBT value.
        // With loginUrl "L", homeBaseUrl "B" and token "T" it gives
        // "L/login?service=B&access_token=T&mobileBT=".
        homeUrl = RxSPTool.getString(this, "loginUrl") + "/login?service=" + RxSPTool.getString(this, "homeBaseUrl") + "&access_token=" + accessToken + "&mobileBT=";
        RxSPTool.putString(this, "homeUrl", homeUrl);
        RxSPTool.putString(this, "accessToken", accessToken);
        enterHomePage();
    }

    /**
     * 切换为明文输入
     */
    public void unmaskPassword() {
        // The bare variation is what onClick compares against to tell that the password is already
        // shown.
        mEtPleaseInputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mIvSeePassword.setImageResource(R.mipmap.ic_password_visible);
        moveCursorToEnd();
    }

    /**
     * 当点击显示密码时光标放到末尾
     */
    public void moveCursorToEnd() {
        // Changing the input type resets the cursor. This puts it back after the last character,
        // and the empty check keeps setSelection from running on an empty field.
        String editTextContent = mEtPleaseInputPassword.getText().toString();
        if (!"".equals(editTextContent)) {
            mEtPleaseInputPassword.setSelection(editTextContent.length());
        }
    }

    @Override
    public void onModifyPassword(String url) {
        hideLoading();
        clearPassword();
        RxSPTool.putString(this, "userName", getUsernameText());
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", "修改密码");
        bundle.putString("web_url", url);
        Intent intent = new Intent(this.getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * 学校图片点击事件
     */
    public void onSchoolImageClick() {
    }

    /**
     * 初始化监听
     */
    public void initListeners() {
        mIvSchoolImg.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvHasTrouble.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);

        mUsernameDelete.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mPasswordDelete.setOnClickListener(this);
        mIvSeePassword.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);

        mUserAppeal.setOnClickListener(this);
        mUserCreate.setOnClickListener(this);

        // SMS codes go to the username field's text, which this button is only visible for when it
        // passes isValidPhone.
        mBtnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode(getUsernameText());

            }
        });
        mTvUseHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "https://nic.campus.example/2021/0910/c1198a96914/page.htm");
                bundle.putString("web_tile", "使用帮助");
                RxActivityTool.startActivity(LoginActivity.this, SimpleWebActivity.class, bundle);
            }
        });
        mTvKonwAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "https://helpbot.campus.example/wec-amp-boya/mobile/index.html?botId=YOUR_BOT_ID&login=0");
                bundle.putString("web_tile", "校园百事通");
                RxActivityTool.startActivity(LoginActivity.this, SimpleWebActivity.class, bundle);
            }
        });

        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking also writes "agree", which unchecking leaves in place. Only
                // "hasProtocol" follows the box both ways.
                if (isChecked) {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasProtocol", true);
                    RxSPTool.putString(buttonView.getContext(), "agree", "hasAgree");
                } else {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasProtocol", false);
                }
            }
        });

        mCbRememberPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasRemember", true);
                } else {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasRemember", false);
                }
            }
        });

        mEtPleaseInputUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon for non-empty text and hides it when empty. The phone
                // button appears only for a valid 11-digit number.
                if (!TextUtils.isEmpty(s) && mUsernameDelete.getVisibility() == View.GONE) {
                    mUsernameDelete.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mUsernameDelete.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(s)) {

                    if (isValidPhone(s.toString())) {
                        mBtnPhone.setVisibility(View.VISIBLE);
                    } else {
                        mBtnPhone.setVisibility(View.GONE);
                    }
                } else {
                    mBtnPhone.setVisibility(View.GONE);
                }
            }
        });

        mEtPleaseInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Icons follow emptiness. The early return then skips the format check for an
                // empty field.
                if (!TextUtils.isEmpty(s)) {
                    mPasswordDelete.setVisibility(View.VISIBLE);
                    mIvSeePassword.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mPasswordDelete.setVisibility(View.GONE);
                    mIvSeePassword.setVisibility(View.GONE);
                }

                if (s.toString().isEmpty())//如果是空输入则直接返回就可以了
                    return;

                // 密码只允许字母、数字和常见符号，否则删掉第一个不允许的字符
                String regEx = "[A-Z0-9a-z!@#$%^&*.~///{//}|()'/\"?><,.`//+-=_//[//]:;]+";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(s.toString());

                boolean isPass = matcher.matches();
                // On a mismatch the scan stops at the first character that fails the class on its
                // own, and only that one is deleted. "abc中" stops at index 3 and becomes "abc".
                // The deletion fires this watcher again, which removes any further bad character.
                if (!isPass) {
                    String text = s.toString();
                    ToastUtils.showWarning("请输入正确的密码格式");
                    int bad = 0;
                    while (String.valueOf(text.charAt(bad)).matches(regEx)) bad++;
                    s.delete(bad, bad + 1);
                    mEtPleaseInputPassword.setSelection(s.length());
                }
            }
        });

        // 监听软键盘弹出和收起
        View decorView = getWindow().getDecorView();
        // Compares the visible window height between layout passes. A shrink of more than 200 px
        // counts as the keyboard opening and hides the top area; a growth of more than 200 px
        // shows it again. For example 1920 to 1100 is an 820 drop, so the top hides.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();
                // The first pass only records the baseline height.
                if (lastWindowHeight == 0) {
                    lastWindowHeight = currentHeight;
                } else {
                    // Changes of 200 px or less leave the baseline alone, so small resizes build
                    // up against the last large change.
                    if (lastWindowHeight == currentHeight) return; // 没有改变高度
                    if (lastWindowHeight - currentHeight > 200) {
                        // 软键盘弹起
                        hideTopLayout();
                        lastWindowHeight = currentHeight;
                    } else if (currentHeight - lastWindowHeight > 200) {
                        showTopLayout();
                        lastWindowHeight = currentHeight;
                    }
                }
            }
        });
    }



    /**
     * Reverses hideTopLayout: scales the back row and title in and slides the top block back to
     * its rest position.
     */
    public void showTopLayout() {
        zoomIn(mRlBack);
        zoomIn(mRlTopText);
        slideTopLayoutIn();
    }

    public void hideTopLayout() {
        zoomOut(mRlBack);
        zoomOut(mRlTopText);
        slideTopLayoutOut();
    }

    private void slideTopLayoutIn() {
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(mLlTopOut, "translationY", 0);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    private void slideTopLayoutOut() {
        // The top block moves up by the title height plus 96 dp. At density 3 with a 120 px title,
        // that is 120 + 288 = 408 px.
        int height = mRlTopText.getHeight() + RxImageTool.dp2px(96.0F);
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(mLlTopOut, "translationY", -height);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }
}
