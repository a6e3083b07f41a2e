/*
 * Shows the settings list and handles logging out. initData builds the list of item labels,
 * reading a cached school record to decide whether the identity-switch item appears. It then
 * builds the adapter on that list and attaches the click handlers. Taps are routed by comparing
 * the tapped label's text, not its position. Logging out clears the stored login state, the user
 * info and the cached home-page JSON, then opens LoginActivity through
 * RxActivityTool.startActivityAndFinishAll.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.ui.adapter.SettingAdapter;
import com.belsario.newzjgs.utils.NotificationUtils;
import com.belsario.newzjgs.utils.shortcutbadger.ShortcutBadger;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * All three views come from SettingActivity_ViewBinding and are null before binding and after
     * unbind.
     */
    @BindView(R.id.setting_toolbar)
    Toolbar mSettingToolbar;
    @BindView(R.id.setting_recycler)
    RecyclerView mSettingRecycler;
    @BindView(R.id.tv_log_out)
    TextView mTvLogOut;


    private LinearLayoutManager layoutManager;
    private SettingAdapter settingAdapter;
    /**
     * Labels of the items in display order; the adapter is built from this list and onItemClick
     * reads it by position, so it has to match what the list shows.
     */
    private List<String> settingItems;

    /**
     * Must run after initRecycler, because it registers this activity on settingAdapter, which is
     * null before that.
     */
    private void bindListeners() {
        // 退出登录
        mTvLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        mSettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingAdapter.setOnItemClickListener(this);
    }

    /**
     * Reads settingItems, so it has to run after initData has filled the list.
     */
    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        settingAdapter = new SettingAdapter(settingItems);

        mSettingRecycler.setLayoutManager(layoutManager);
        mSettingRecycler.setAdapter(settingAdapter);
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The badge count and all cookies are removed before any of the RxSPTool calls below, and
        // LoginActivity opens after the last of them.
        ShortcutBadger.removeCount(this);

        // Cookies are cleared together with the login flags and the token below, so the stored
        // session is reset in one place.
        CookieManager.getInstance().removeAllCookie();
        // hasLogin and hasProtocol are written as false and the token as an empty string, rather
        // than having their keys removed.
        RxSPTool.putBoolean(this, "hasLogin", false);
        RxSPTool.putBoolean(this, "hasProtocol", false);
        RxSPTool.putString(this, "zjgsuToken", "");

        // 退出登录则清空身份
        RxSPTool.putString(this, "identity", "");
        // originType must be read here, before the RxSPTool.putString call on the same key near the end, because
        // it decides which JSON_CACHE keys are passed below.
        String originType = RxSPTool.getString(this, "origin_type");

        // 清空用户信息
        RxSPTool.putString(this, "userNick", "");
        RxSPTool.putString(this, "userDepartment", "");

        // 清空首页缓存模块
        RxSPTool.clearPreference(this, "JSON_CACHE", "banner");
        // The banner and fw* cache entries are cleared whatever the origin type.
        RxSPTool.clearPreference(this, "JSON_CACHE", "fwquery");
        RxSPTool.clearPreference(this, "JSON_CACHE", "fwcommon");
        RxSPTool.clearPreference(this, "JSON_CACHE", "fwhref");
        RxSPTool.clearPreference(this, "JSON_CACHE", "fwmy");
        // Which cached home modules get cleared depends on the origin_type read earlier: with "1"
        // the eight new* and school* entries go, and with any other value only course does. For
        // example, origin_type "0" clears just course. Putting the literal first makes a null
        // originType compare false instead of throwing.
        if ("1".equals(originType)) {
            RxSPTool.clearPreference(this, "JSON_CACHE", "newone");
            RxSPTool.clearPreference(this, "JSON_CACHE", "newtwo");
            RxSPTool.clearPreference(this, "JSON_CACHE", "newthree");
            RxSPTool.clearPreference(this, "JSON_CACHE", "newfour");
            RxSPTool.clearPreference(this, "JSON_CACHE", "schoolone");
            RxSPTool.clearPreference(this, "JSON_CACHE", "schooltwo");
            RxSPTool.clearPreference(this, "JSON_CACHE", "schoolthree");
            RxSPTool.clearPreference(this, "JSON_CACHE", "schoolfour");

        } else {
            RxSPTool.clearPreference(this, "JSON_CACHE", "course");
        }
        // Reset to "0" only after the branch above has used the old value.
        RxSPTool.putString(this, "origin_type", "0");

        // 直接跳转
        RxActivityTool.startActivityAndFinishAll(this, LoginActivity.class);

    }

    /**
     * Builds settingItems, then calls initRecycler, then bindListeners, in that order, because
     * each step reads what the previous one set.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 读取缓存数据，判断是否需要显示切换身份
        String jsonCache = RxSPTool.readJSONCache(this, "schoolCache");
        // The null check below covers the case where parsing yields no entity.
        SchoolEntity schoolEntity = JSON.parseObject(jsonCache, SchoolEntity.class);
        settingItems = new ArrayList<>();
        settingItems.add(getResources().getString(R.string.version_update)); // 版本更新
        // With face auth the list holds five labels in the order version update, change_count,
        // share, privacy policy, auto-open code; without it there are four, so every label after
        // the first moves up one position. onItemClick still works because it matches text.
        if (schoolEntity != null && schoolEntity.isFaceAuth()) {
            settingItems.add(getResources().getString(R.string.change_count)); // 切换身份判断
        }
        settingItems.add(getResources().getString(R.string.share_app)); // 分享应用
        settingItems.add("隐私政策");
        settingItems.add("首页自动打开校园码");

        initRecycler();
        bindListeners();
    }


    @Override
    protected void onDestroy() {
        // Empties and drops the label list before the base class teardown runs.
        if (settingItems != null) {
            settingItems.clear();
            settingItems = null;
        }
        super.onDestroy();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        //  透明状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Uses colorPrimary, unlike the transparent bar of the tip screens, and leaves the window
        // format unchanged.
        immersionBar.statusBarColor(R.color.colorPrimary);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        return R.layout.activity_setting;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Looks up the tapped label by position and compares it with each known label; a label with no
     * matching branch does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Labels that come from string resources are compared through getString, so they match
        // whatever initData added; the other labels are literals that must equal the added text
        // exactly.
        if (getResources().getString(R.string.version_update).equals(settingItems.get(position))) {
            RxActivityTool.startActivity(this, VersionCheckActivity.class);
        } else if ("首页自动打开校园码".equals(settingItems.get(position))) {
            RxActivityTool.startActivity(this,CustomEditHomeActivity.class);
        }else if ("切换身份".equals(settingItems.get(position))) {
            RxActivityTool.startActivity(this, ChangeCountActivity.class);
        } else if ("隐私政策".equals(settingItems.get(position))) {
            // Opens the bundled privacy page from the app's assets in CommonWebActivity, passed
            // under the keys web_tile and web_url.
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "隐私政策");
            bundle.putString("web_url", "file:///android_asset/privacyLife.html");
            RxActivityTool.startActivity(this, CommonWebActivity.class, bundle);
            // Applies the open and out animations to the transition just started.
            overridePendingTransition(R.anim.activity_open, R.anim.activity_out);
        } else if (getResources().getString(R.string.share_app).equals(settingItems.get(position))) {
            // Unlike the privacy item, this builds the Intent directly, adds web_share set to "1"
            // and keeps the default transition.
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "APP分享");
            bundle.putString("web_url", "https://portal.example:6643/public/pkg/download/AE79A745A3C1779DE0538713470A4D9F");
            bundle.putString("web_share", "1");
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
        } else if ("通知设置".equals(settingItems.get(position))) {
            NotificationUtils.openPermissionSetting(this);
        }
    }
}
