/*
 * Screen listing version introduction entries for the school id stored in shared preferences, with
 * a pull-to-refresh layout around a RecyclerView. A refresh, started automatically in initData,
 * asks the presenter for the list. The answer arrives through showVersions, showEmptyView or
 * showLoadFailed, and each of these ends the refresh with a success or failure flag. versionList
 * is the one list shared with the adapter and is refilled in place on each success.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.belsario.newzjgs.mvp.presenter.VersionIntroducePresenter;
import com.belsario.newzjgs.mvp.ui.adapter.VersionIntroduceAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import unnamed.DaggerVersionIntroduceComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.ToastUtils;
import unnamed.VersionIntroduceView;

public class VersionIntroduceActivity extends BaseActivity<VersionIntroducePresenter> implements
        VersionIntroduceView, OnRefreshListener {
    /**
     * 版本介绍toolbar
     */
    @BindView(R.id.version_introduce_toolbar)
    Toolbar mVersionIntroduceToolbar;
    /**
     * 功能介绍recyclerview
     */
    @BindView(R.id.rv_version_list)
    RecyclerView mRvVersionList;
    /**
     * 刷新
     */
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    private VersionIntroduceAdapter adapter;
    /**
     * The same instance is handed to the adapter and to setNewData, so it is cleared and refilled
     * rather than replaced.
     */
    private List<ZfVersionInfo> versionList;
    private String schoolId;
    private LinearLayoutManager layoutManager;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerVersionIntroduceComponent.builder().appComponent(appComponent).view(this)
                .build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.5f).fitsSystemWindows(true).init();
        return R.layout.activity_version_introduce;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty id makes every refresh show the empty view instead of loading.
        schoolId = RxSPTool.getString(this, "schoolId");
        mVersionIntroduceToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        versionList = new ArrayList<>();
        // The load itself runs in onRefresh, the listener registered on the next line, once this
        // automatic refresh fires.
        mSmartRefresh.autoRefresh();
        mSmartRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new VersionIntroduceAdapter(versionList);
        mRvVersionList.setLayoutManager(layoutManager);
        adapter.setHeaderAndEmpty(true);
        mRvVersionList.setAdapter(adapter);
        adapter.bindToRecyclerView(mRvVersionList);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showVersions(List<ZfVersionInfo> versions) {
        // Ends the refresh as successful, then replaces the shared list's contents with the new
        // versions.
        mSmartRefresh.finishRefresh(true);
        versionList.clear();
        versionList.addAll(versions);
        adapter.setNewData(versionList);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showInfo(message);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoadFailed(String message) {
        // Ends the refresh as failed, leaves the previous entries on screen and shows the message.
        mSmartRefresh.finishRefresh(false);
        showMessage(message);
    }

    @Override
    public void showEmptyView() {
        // The empty view is only ever set here, from the no-data layout.
        mSmartRefresh.finishRefresh(true);
        adapter.setEmptyView(R.layout.view_no_data);
    }

    public void closePage() {
        this.finish();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Called for both the automatic refresh and a user's pull; each one either loads again or
        // shows the empty view.
        if (!TextUtils.isEmpty(schoolId)) {
            mPresenter.loadVersionIntroduce(schoolId);
        } else {
            showEmptyView();
        }
    }

    @Override
    protected void onDestroy() {
        if (versionList != null) {
            versionList.clear();
            versionList = null;
        }
        super.onDestroy();
    }
}
