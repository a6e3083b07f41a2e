/*
 * Start screen that picks where the app goes next from stored flags. initData sends the user to
 * GuideActivity unless isFirstLaunch holds the text false. Otherwise routeAfterSplash marks the
 * launch as done, stores a default schoolId if none is stored, and opens HomeActivity or
 * LoginActivity according to hasLogin. Whenever jumpLogin is unset, either branch first resets
 * hasLogin to false. A separate path, message 1 on SplashHandler, shows the school name, plays a
 * 400 ms grow-in animation and then makes the same Home-or-Login choice.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.presenter.SplashPresenter;
import com.jess.arms.di.component.AppComponent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

import unnamed.DaggerSplashComponent;
import unnamed.SplashView;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @BindView(R.id.iv_splash)
    CircleImageView mIvSplash;
    @BindView(R.id.tv_splash_text)
    TextView mTvSplashText;
    @BindView(R.id.rl_pic)
    RelativeLayout mRlPic;
    @BindView(R.id.splash_default)
    RelativeLayout mSplashDefault;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    RxPermissions rxPermissions;
    // 使用弱引用Handler避免内存泄漏
    private final SplashHandler handler = new SplashHandler(this);

    @Override
    public int initView(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.transparent);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();

        String firstLaunch = RxSPTool.getString(getApplicationContext(), "isFirstLaunch");
        // Only the exact stored text false counts as a repeat launch; a missing value or any other
        // text is treated as the first launch.
        if ("false".equals(firstLaunch)) {
            routeAfterSplash();
        } else {
            // While jumpLogin is unset, hasLogin is forced to false and jumpLogin is set, so later
            // launches keep the stored login state.
            if (!RxSPTool.getBoolean(this, "jumpLogin")) {
                RxSPTool.putBoolean(this, "hasLogin", false);
                RxSPTool.putBoolean(this, "jumpLogin", true);
            }
            RxActivityTool.startActivityAndFinish(SplashActivity.this, GuideActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so no message 1 reaches the
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Looks the activity up again on each message; if it has been collected, the message
            // is dropped.
            SplashActivity activity = activityRef.get();
            if (activity != null && msg.what == 1) {
                String schoolName = RxSPTool.getString(activity.getApplicationContext(), "schoolName");
                // An empty or missing school name falls back to the built-in title.
                if (schoolName != null && !schoolName.isEmpty()) {
                    activity.mTvSplashText.setText(schoolName);
                } else {
                    activity.mTvSplashText.setText("我的校园");
                }
                activity.startEnterAnimation();
            }
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app-wide component plus this view, then injects
        // into this activity.
        DaggerSplashComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    /**
     * Returns a device identifier string, or the fixed fallback value when READ_PHONE_STATE is not
     * granted or no identifier is found. From Android 10 it uses ANDROID_ID. Below that it prefers
     * the telephony ID (getImei from Android 8, getDeviceId earlier) and uses ANDROID_ID only when
     * getDeviceId returns null.
     */
    public static String getDeviceUniqueId(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "123454321";
        }
        String deviceId = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (sdkVersion >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "123454321";
                }
            }
            if (telephonyManager.getDeviceId() != null) {
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    deviceId = telephonyManager.getImei();
                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId != null ? deviceId : "123454321";
    }

    /**
     * 根据本地保存的登录状态跳转
     */
    private void routeAfterSplash() {
        // Written before leaving, so the next start takes this branch instead of the guide.
        RxSPTool.putString(getApplicationContext(), "isFirstLaunch", "false");
        // The constant is only the default: a school chosen in ChooseSchoolActivity stays.
        if (RxSPTool.getString(this, "schoolId").isEmpty()) {
            RxSPTool.putString(this, "schoolId", "AE79A745A3C1779DE0538713470A4D9F");
        }

        if (!RxSPTool.getBoolean(this, "jumpLogin")) {
            RxSPTool.putBoolean(this, "hasLogin", false);
            RxSPTool.putBoolean(this, "jumpLogin", true);
        }
        // After the reset above, the user counts as signed in only if hasLogin is true in
        // preferences.
        if (RxSPTool.getBoolean(this, "hasLogin")) {
            RxActivityTool.startActivityAndFinish(this, HomeActivity.class);
        } else {
            RxActivityTool.startActivityAndFinish(this, LoginActivity.class);
        }
    }

    /**
     * 跳转登录页面
     */
    private void jumpToLogin() {
        RxActivityTool.startActivityAndFinish(this, LoginActivity.class);
    }

    /**
     * 跳转到主页面或登录页面
     */
    private void jumpToHomeOrLogin() {
        // Makes the same final choice as routeAfterSplash without touching any flags; it runs when
        // the enter animation ends.
        if (RxSPTool.getBoolean(this, "hasLogin")) {
            RxActivityTool.startActivityAndFinish(this, HomeActivity.class);
        } else {
            jumpToLogin();
        }
    }

    /**
     * 创建入场动画
     *
     * @param view     动画目标视图
     * @param duration 动画时长
     * @return 配置好的ObjectAnimator
     */
    private ObjectAnimator createEnterAnimator(View view, long duration) {
        // Alpha is zeroed before the view becomes visible, so the view does not flash at full
        // opacity before the first frame.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The view fades in and grows from nothing to full size on both axes at once, at a
        // constant rate.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * 开启启动页主动画
     */
    private void startEnterAnimation() {
        mRlPic.setVisibility(View.VISIBLE);
        // The default splash layout is hidden, so only the picture block animates in.
        mSplashDefault.setVisibility(View.GONE);
        ObjectAnimator enterAnimator = createEnterAnimator(mRlPic, 400);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Navigation waits until the 400 ms animation has finished.
                jumpToHomeOrLogin();
            }
        });
        enterAnimator.start();
    }
}
