/*
 * Shows a pull-to-refresh list of schools for a city id passed in the launching intent, lets the
 * user search by keyword, and confirms a choice in a dialog before saving it to shared preferences
 * and opening the splash screen. initData reads the city id, sets up the layout, adapter and a
 * header that shows that id, then bindListeners starts an automatic refresh. onRefresh asks the
 * injected presenter to load, and onSchoolsLoaded or onSchoolsLoadFailed end the refresh and
 * update the adapter. The single schools list is handed to the adapter and is cleared and refilled
 * in place by these callbacks.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxImageTool;
import com.vondear.rxtool.RxKeyboardTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.presenter.ChooseSchoolPresenter;
import com.belsario.newzjgs.mvp.ui.adapter.SchoolAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChooseSchoolView;
import unnamed.DaggerChooseSchoolComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.SureCancelDialog;
import unnamed.ToastUtils;

/**
 * Acts as the presenter's view, handles clicks on the back and clear-search icons, and listens for
 * pull-to-refresh gestures.
 */
public class ChooseSchoolActivity extends BaseActivity<ChooseSchoolPresenter>
        implements View.OnClickListener, ChooseSchoolView, OnRefreshListener {

    /**
     * Handed to the presenter through getRxPermissions.
     */
    RxPermissions rxPermissions;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_delete_search)
    ImageView mIvDeleteSearch;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.choose_school_refresh)
    SmartRefreshLayout mChooseSchoolRefresh;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Backing list shared with the adapter. It is emptied on refresh, refilled by onSchoolsLoaded,
     * and set to null in onDestroy, so later callbacks must tolerate null.
     */
    private List<SchoolEntity> schools;
    private SchoolAdapter schoolAdapter;
    private Unbinder unbinder;
    /**
     * Inflated header row, kept so it outlives createHeaderView.
     */
    private View headerView;
    /**
     * 当前选中的城市ID
     */
    private String cityId;
    /**
     * 搜索的学校关键字
     */
    private String searchKeyword = "";
    /**
     * Assigned each time createLayoutManager runs.
     */
    private LinearLayoutManager layoutManager;


    /**
     * Returns 0, so the layout is set later by initData through setContentView.
     */
    @Override
    public int initView(@Nullable Bundle bundle) {
        return 0;
    }

    /**
     * 创建显示城市ID的列表头部
     *
     * @return 新创建的 <code>headerView</code>
     */
    private View createHeaderView() {
        // Inflated with no parent and without attaching; addHeaderView in initData inserts it into
        // the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.banner_item, null, false);
        TextView tvWelcomeCityName = headerView.findViewById(R.id.tv_welcome_city_name);
        // Shows the raw id string from the intent, not a looked-up name.
        tvWelcomeCityName.setText(cityId);
        return headerView;
    }

    /**
     * Passes the chosen school's id under "chooseSchoolId" and finishes this screen, so Back from
     * the splash screen does not return here.
     */
    private void openSplashWithSchool(String startPageUrl,int position) {

        Bundle bundle = new Bundle();
        bundle.putString("chooseSchoolId",schools.get(position).getId());
        RxActivityTool.startActivityAndFinish(ChooseSchoolActivity.this, SplashActivity.class, bundle);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Null if the launching intent carried no "choosedCityId" extra; that null then reaches
        // the header text and the presenter.
        cityId = getIntent().getStringExtra("choosedCityId");

        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.colorStatusBar)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();
        // setContentView must run before ButterKnife.bind, because binding looks up the views
        // inside this content.
        setContentView(R.layout.activity_choose_school);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // 小窍门：如果RecyclerView item的内容改变不会影响RecyclerView宽/高的话，那可以设置为true让RecyclerView避免重新计算大小
        schools = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(createLayoutManager());
        // The adapter wraps the same list instance that the load callbacks clear and refill.
        schoolAdapter = new SchoolAdapter(schools);
        // Keeps the city header on screen when the empty view replaces the rows.
        schoolAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(schoolAdapter);
        schoolAdapter.addHeaderView(createHeaderView());
        // setEmptyView(int) inflates its layout against the bound recycler view, which showSchools
        // and onSchoolsLoadFailed rely on.
        schoolAdapter.bindToRecyclerView(mRecyclerView);


        // Runs last, because autoRefresh starts a load that reaches the adapter and the list set
        // up above.
        bindListeners();
    }

    private void bindListeners() {
        mIvBack.setOnClickListener(this);
        mChooseSchoolRefresh.setOnRefreshListener(this);
        // Blocks touches on the list while a refresh is running, so rows cannot be tapped while
        // the list is being cleared and refilled.
        mChooseSchoolRefresh.setDisableContentWhenRefresh(true);
        //进页面刷新
        mChooseSchoolRefresh.autoRefresh();

        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });
        // BaseQuickAdapter reports positions with header rows subtracted, so with the one header,
        // tapping the first school row gives position 0 and schools.get(0).
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final SureCancelDialog dialog = new SureCancelDialog(view.getContext());
                //设置图片大小
                ViewGroup.LayoutParams param = dialog.getLogoView().getLayoutParams();
                // 100 dp is converted to pixels so the logo has the same physical size on every
                // screen density; on a density of 3.0 that gives 300 px.
                param.height = RxImageTool.dp2px(100.0f);
                param.width = RxImageTool.dp2px(100.0f);
                dialog.getLogoView().setLayoutParams(param);

                // The logo is only loaded when a URL exists, and it is written to "schoolPic" now,
                // before the user confirms.
                if (!TextUtils.isEmpty(schools.get(position).getLogoUrl())) {
                    String picUrl = schools.get(position).getLogoUrl();
                    RxSPTool.putString(ChooseSchoolActivity.this,"schoolPic",picUrl);

                    Glide.with(view.getContext())
                            .load(picUrl)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.banner_place_holder)
                                    .error(R.drawable.banner_place_holder)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .transform(new RoundedCorners(15)))
                            .into(dialog.getLogoView());
                }
                dialog.getContentView().setText(getString(R.string.is_make_sure_this_school));
                dialog.getCancelView().setText("取消");
                dialog.getCancelView().setTextColor(getResources().getColor(R.color.colorGray));
                dialog.getSureView().setTextColor(getResources().getColor(R.color.colorTextCommon));
                dialog.getSureView().setText("确定");
                // Cancel only dismisses the dialog; any "schoolPic" value written above stays
                // stored.
                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preferences are written before the splash screen starts, so it can
                        // read the chosen school's id, start page URL, name and logo.
                        RxSPTool.putBoolean(view.getContext(),"hasChoosedSchool",true);
                        RxSPTool.putString(view.getContext(),"schoolId", schools.get(position).getId());
                        RxSPTool.putString(view.getContext(),"startPageUrl", schools.get(position).getStartPageUrl()); // 启动页地址
                        RxSPTool.putString(view.getContext(),"schoolName", schools.get(position).getName());  // 学校名称
                        RxSPTool.putString(view.getContext(),"schoolPic", schools.get(position).getLogoUrl());  // 学校图标
                        openSplashWithSchool(schools.get(position).getStartPageUrl(), position);

                        // Closes the dialog after the activity finishes, so its window is not left
                        // attached.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        mIvDeleteSearch.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action triggers a search; returning false lets the
                // editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trims surrounding whitespace, so "  abc " is searched as "abc".
                            searchKeyword = textView.getText().toString().trim();
                            // searchSchools passes the keyword to the same presenter call that
                            // loadSchools uses with a city id.
                            searchSchools(searchKeyword);
                        }
                    });
                    RxKeyboardTool.hideSoftInput(ChooseSchoolActivity.this);
                }
                return false;
            }

        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while the box holds text.
                if (editable.length() == 0) {
                    mIvDeleteSearch.setVisibility(View.GONE);
                } else {
                    mIvDeleteSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    /**
     * Creates a vertical list layout and keeps it in the layoutManager field.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    public void showSchools(List<SchoolEntity> schools) {
        // Guards calls made before initData has created the adapter.
        if (schoolAdapter != null) {
            // An empty list shows the no-data view and leaves the adapter's data as it is; a
            // non-empty list replaces the adapter's data through setNewData.
            if (schools.size() == 0) {
                schoolAdapter.setEmptyView(R.layout.view_no_data);
            } else {
                schoolAdapter.setNewData(schools);
            }
        }
    }

    /**
     * Clears the shared list and reloads for the intent's city id, ignoring any search keyword.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        schools.clear();
        loadSchools(cityId);
    }

    private void loadSchools(String cityId) {
        // Loading is delegated to the presenter injected by setupActivityComponent.
        mPresenter.loadSchoolsWithPermission(cityId);
    }

    private void searchSchools(String searchKeyword) {
        loadSchools(searchKeyword);
    }

    @Override
    public void onSchoolsLoaded(List<SchoolEntity> loadedSchools) {
        // Copies into the existing list instead of replacing it, so the adapter keeps the same
        // object.
        schools.clear();
        schools.addAll(loadedSchools);
        // Passing true ends the refresh header's animation as a success.
        mChooseSchoolRefresh.finishRefresh(true);
        showSchools(schools);
    }

    @Override
    public void onSchoolsLoadFailed(String errorMsg) {
        // Ends the refresh as failed, shows the no-data view, then reports the message in a toast
        // and the debug log.
        mChooseSchoolRefresh.finishRefresh(false);
        schoolAdapter.setEmptyView(R.layout.view_no_data);
        ToastUtils.showError(errorMsg);
        RxLogTool.debug(TAG, errorMsg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_search:
                // Clearing the text also fires afterTextChanged, which hides the clear icon.
                mEtSearch.getText().clear();
                searchKeyword = "";
                // Shows the current list again without asking the presenter to reload.
                if (schools != null) {
                    showSchools(schools);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null-checked because the list may already be released; later callbacks see null
        // afterwards.
        if (schools != null) {
            schools.clear();
            schools = null;
        }
        super.onDestroy();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this activity as the view, which injects mPresenter
        // before it is used.
        DaggerChooseSchoolComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build().inject(this);
    }

    /**
     * No separate loading UI; the refresh header shows progress.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public Activity getActivity() {
        // Lets the presenter use this activity as its context.
        return this;
    }

    @Override
    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    @Override
    public void hideLoading() {

    }


}
