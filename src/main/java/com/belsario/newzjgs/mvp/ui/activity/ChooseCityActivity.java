/*
 * Shows a paged, searchable list of cities with the device's located city as a header row, and
 * opens ChooseSchoolActivity with the chosen city under the "choosedCityId" extra. initData builds
 * the views itself and starts an automatic refresh, which calls onRefresh. onRefresh and
 * onLoadMore ask the presenter for 10 rows at an offset, and the presenter answers through
 * showCities, onDataError or showToast. cityList holds every loaded row while searchResults holds
 * the current filter result, and updateAdapter swaps which of the two the adapter shows. An AMap
 * location client runs alongside and fills the header once a fix arrives.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxKeyboardTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.CityInfo;
import com.belsario.newzjgs.mvp.presenter.ChooseCityPresenter;
import com.belsario.newzjgs.mvp.ui.adapter.CityAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChooseCityView;
import unnamed.DaggerChooseCityComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RxPermissionsProvider;
import unnamed.ToastUtils;

/**
 * Lets the user choose a city, then opens {@link ChooseSchoolActivity} for it.
 */
public class ChooseCityActivity extends BaseActivity<ChooseCityPresenter> implements ChooseCityView, AMapLocationListener,
        View.OnClickListener, RxPermissionsProvider, OnRefreshLoadMoreListener {

    RxPermissions rxPermissions;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mIv_search)
    ImageView mIvSearch;
    @BindView(R.id.mIv_deleteSearch)
    ImageView mIvDeleteSearch;
    @BindView(R.id.mEt_search)
    EditText mEtSearch;
    @BindView(R.id.mRv)
    RecyclerView mRv;
    @BindView(R.id.mChooseSchool_refresh)
    SmartRefreshLayout mChooseSchoolRefresh;
    private Unbinder unbinder;
    private List<String> cityList;
    private List<String> searchResults;
    private View headerView;
    private View emptyView;
    private TextView locationTextView;
    private CityAdapter cityAdapter;
    /**
     * Value of the "chooseFromWhere" extra; when it is empty and a school was already chosen, the
     * screen forwards to SplashActivity.
     */
    private String fromWhere;
    private LinearLayoutManager layoutManager;
    /**
     * This is a row offset, not a page index: it starts at 0 and grows by 10 per load-more,
     * matching the page size of 10.
     */
    private int pageNumber = 0;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private String locatedCity;
    /**
     * Total row count reported by the last showCities; onLoadMore stops once the adapter holds
     * this many rows.
     */
    private int total = 0;

    /**
     * Inflated once and reused whenever the adapter needs an empty view.
     */
    private void initEmptyView(){
        emptyView = LayoutInflater.from(this).inflate(R.layout.new_common_empty_view,null,false);
    }

    /**
     * The header's text view also acts as a button: onClick opens the school list for the located
     * city.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.item_location, null, false);
        locationTextView = headerView.findViewById(R.id.text);
        locationTextView.setOnClickListener(this);
        return headerView;
    }

    private void initLocation() throws Exception {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        // Battery-saving mode with a 3000 ms interval; the client keeps reporting until
        // onLocationChanged gets a successful fix and stops it.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setInterval(3000L);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void openSchoolActivity(String city) {
        Bundle bundle = new Bundle();
        // The value is the same string shown in the list or the header, not a separate id.
        bundle.putString("choosedCityId", city);
        RxActivityTool.startActivity(this, ChooseSchoolActivity.class, bundle);
    }

    private void initListeners() {
        mChooseSchoolRefresh.setOnRefreshListener(this);
        mChooseSchoolRefresh.setOnLoadMoreListener(this);
        // Content is disabled during a refresh so rows cannot be tapped while cityList is being
        // replaced; autoRefresh then triggers onRefresh for the first page.
        mChooseSchoolRefresh.setDisableContentWhenRefresh(true);
        mChooseSchoolRefresh.autoRefresh();

        mIvDeleteSearch.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search key filters; returning false lets the editor continue its
                // default action handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterCities(v.getText().toString().trim());
                        }
                    });
                    RxKeyboardTool.hideSoftInput(ChooseCityActivity.this);
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (s.length() == 0) {
                    mIvDeleteSearch.setVisibility(View.GONE);
                } else {
                    mIvDeleteSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads from the adapter's current data, so while a search is active a tap
                        // opens the city from the filtered list.
                        final String city = cityAdapter.getData().get(position);
                        openSchoolActivity(city);
                    }
                });
            }
        });
    }

    private void setLocationText(String city) {
        // locationTextView is assigned in createHeaderView together with headerView, so this check
        // covers both.
        if (headerView != null) {
            locationTextView.setText(city);
        }
    }

    /**
     * 只显示包含用户输入的城市
     */
    private void filterCities(String keyword) {
        // Matching is a case-sensitive substring test over only the rows loaded so far; an empty
        // keyword matches every row, e.g. "" against ["A","B"] keeps both.
        searchResults.clear();
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).contains(keyword)) {
                searchResults.add(cityList.get(i));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAdapter(searchResults);
            }
        });
    }

    @Override
    public void onDataError(String errorMsg) {
        // Ends the refresh as failed and installs the shared empty view; cityList itself is not
        // touched.
        mChooseSchoolRefresh.finishRefresh(false);
        cityAdapter.setEmptyView(emptyView);
        // TAG is a field inherited from the base activity
        RxLogTool.debug(TAG, errorMsg);
    }

    // reads the intent, sets up the status bar, the list and the location client
    @Override
    public void initData(Bundle savedInstanceState) {

        fromWhere = getIntent().getStringExtra("chooseFromWhere");
        // The method carries on after this call, so the setup below still runs.
        if (RxSPTool.getBoolean(getApplicationContext(), "hasChoosedSchool") && TextUtils.isEmpty(fromWhere)) {
            RxActivityTool.startActivityAndFinish(this, SplashActivity.class);
        }

        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.mSplashBg)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();
        // The layout is set and Butter Knife bound here because initView returns 0; every view
        // field used below depends on this order.
        setContentView(R.layout.activity_choose_city);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        cityList = new ArrayList<>();
        searchResults = new ArrayList<>();

        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(createLayoutManager());
        cityAdapter = new CityAdapter(cityList);
        // With header-and-empty enabled, the location header stays visible even while the empty
        // view is shown.
        cityAdapter.setHeaderAndEmpty(true);
        mRv.setAdapter(cityAdapter);
        cityAdapter.addHeaderView(createHeaderView());
        cityAdapter.bindToRecyclerView(mRv);
        initListeners();
        initEmptyView();

        // A failure to start location is only logged; the list still works and the header stays
        // blank.
        try {
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text:
                if (!TextUtils.isEmpty(locatedCity)) {
                    openSchoolActivity(locatedCity);
                }
                break;

            case R.id.mIv_deleteSearch:
                // Clearing the text also restores the full loaded list, undoing any filter.
                mEtSearch.getText().clear();
                if (cityList != null) {
                    updateAdapter(cityList);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client and empties both lists before the base class tears down.
        if (null != locationClient) {
            locationClient.onDestroy();
        }

        if (searchResults != null) {
            searchResults.clear();
            searchResults = null;
        }

        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }

        super.onDestroy();
    }

    @Override
    public void showCities(CityInfo cityInfo) {

        total = cityInfo.getTotal();
        int rowCount = cityInfo.getRows().size();
        // None is treated like Refreshing, so a result that arrives while no refresh is running
        // replaces the list instead of appending to it. Example with total 23: the first page of
        // 10 replaces the list and re-enables load-more. A load-more at offset 10 appends 10 more,
        // and one at offset 20 appends the last 3 and marks no more data.
        if (mChooseSchoolRefresh.getState() == RefreshState.Refreshing || mChooseSchoolRefresh.getState() == RefreshState.None) {
            if (rowCount == 0) {
                // An empty first page clears the list, shows the empty layout and closes both
                // refresh and load-more.
                cityList.clear();
                cityAdapter.setNewData(cityList);
                mChooseSchoolRefresh.finishRefresh();
                cityAdapter.setEmptyView(R.layout.new_common_empty_view);
                mChooseSchoolRefresh.finishRefresh(true);
                mChooseSchoolRefresh.finishLoadMoreWithNoMoreData();
            } else if (rowCount < 10) {
                cityList.clear();
                cityList.addAll(cityInfo.getRows());
                updateAdapter(cityList);
                mChooseSchoolRefresh.finishRefresh(true);
            } else if (rowCount == 10) {
                cityList.clear();
                cityList.addAll(cityInfo.getRows());
                updateAdapter(cityList);
                mChooseSchoolRefresh.finishRefresh(true);
                mChooseSchoolRefresh.setNoMoreData(false);
            }
        } else if (mChooseSchoolRefresh.getState() == RefreshState.Loading) {
            if (rowCount == 0) {
                mChooseSchoolRefresh.finishLoadMoreWithNoMoreData();
                return;
            } else if (rowCount < 10) {
                cityList.addAll(cityInfo.getRows());
                updateAdapter(cityList);
                // Fewer than 10 rows means this was the last page, so load-more ends with no more
                // data; a full page of 10 leaves load-more open.
                mChooseSchoolRefresh.finishLoadMore(0, true, true);
                return;
            } else if (rowCount == 10) {
                cityList.addAll(cityInfo.getRows());
                updateAdapter(cityList);
                mChooseSchoolRefresh.finishLoadMore(0, true, false);
            }
        }
    }


    /**
     * Hands the given list to the adapter; an empty list also installs the shared empty view.
     */
    public void updateAdapter(List<String> data) {
        if (cityAdapter != null) {
            if (data.size() == 0) {
                cityAdapter.setNewData(data);
                cityAdapter.setEmptyView(emptyView);
            } else {
                cityAdapter.setNewData(data);
            }
        }
    }

    @Override
    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    public LinearLayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        return layoutManager;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // the layout is set in initData, so no layout id is returned here
    @Override
    public int initView(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void showLoading() {

    }

    // builds the Dagger component and injects this activity
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerChooseCityComponent.builder()
                .appComponent(appComponent)
                .activity(this)
                .build().inject(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at offset 0, and showCities replaces rather than appends
        // because the layout is in the Refreshing state.
        pageNumber = 0;
        if (mPresenter != null) {
            mPresenter.loadCityWithPermission(pageNumber, 10);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Compares against the adapter's current list, which is the filtered list while a search
        // is active; otherwise the offset advances by 10 for the next page.
        if (cityAdapter.getData().size() == total) {
            mChooseSchoolRefresh.finishLoadMoreWithNoMoreData();
        } else {
            pageNumber += 10;
            mPresenter.loadCityWithPermission(pageNumber, 10);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is a successful fix; the header is updated on the UI thread and
            // location is stopped, so only the first fix is used.
            if (aMapLocation.getErrorCode() == 0) {
                locatedCity = aMapLocation.getCity();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLocationText(locatedCity);
                    }
                });
                RxLogTool.debug(TAG, locatedCity);
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
