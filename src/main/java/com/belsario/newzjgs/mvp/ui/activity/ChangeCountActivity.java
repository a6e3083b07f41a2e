/*
 * Lists the accounts the signed-in user can switch between and performs the switch. initData
 * clears the stored "identityChange" flag and asks the presenter for identities using the stored
 * "zjgsuToken". The presenter answers through refreshIdentities, or through saveTokenAndLoad when
 * a new token must be saved first. A tap on a row calls the presenter's login with that row's
 * sign. onSwitchSuccess then overwrites the token, user type, account and sign in RxSPTool
 * preferences, sets the flag and posts an IdentityEvent on the EventBus, so other screens read the
 * switched account from preferences.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.IdentityEntity;
import com.belsario.newzjgs.mvp.model.entity.IdentityEvent;
import com.belsario.newzjgs.mvp.presenter.ChangeCountPresenter;
import com.belsario.newzjgs.mvp.ui.adapter.ChangeCountAdapter;
import com.belsario.newzjgs.utils.MD5Util;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.ChangeCountView;
import unnamed.DaggerChangeCountComponent;
import unnamed.ToastUtils;

/**
 * 身份切换主页面
 */
public class ChangeCountActivity extends BaseActivity<ChangeCountPresenter> implements ChangeCountView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.change_toolbar)
    Toolbar change_toolbar;
    @BindView(R.id.change_recycler)
    RecyclerView change_recycler;

    /**
     * Passed to the adapter at construction; refreshIdentities changes this list in place rather
     * than replacing it, then notifies the adapter.
     */
    private List<IdentityEntity> identityList;
    private ChangeCountAdapter identityAdapter;
    /**
     * Account and sign of the row being switched to, held between the login request and
     * onSwitchSuccess, which writes them to preferences as "identity" and "identitySign".
     */
    private String targetAccount;
    private String targetSign;

    @Override
    public void refreshIdentities(List<IdentityEntity> entities) {
        identityList.clear();
        identityList.addAll(entities);
        identityAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveTokenAndLoad(String token) {
        // The token is stored before the query so that later reads of "zjgsuToken" from
        // preferences, such as item taps and requestIdentityLogin, use the new value.
        RxSPTool.putString(this,"zjgsuToken", token);
        if (mPresenter != null) {
            mPresenter.queryIdentity( token);
        }

    }

    @Override
    public void requestIdentityLogin(String code) {

        // Uses the switched account, not "userName"; if either value is empty no switch has been
        // stored yet and nothing is requested.
        String userName = RxSPTool.getString(this,"identity");
        String identitySign = RxSPTool.getString(this,"identitySign");
        if (userName.isEmpty() || identitySign.isEmpty()) {
            return;
        }
        // The secret is the MD5 of account, current token and a fixed suffix joined in that order;
        // changing the order or the suffix changes the hash passed to fetchAccessToken.
        String mixUserName = userName + RxSPTool.getString(this,"zjgsuToken") + "SSO_KEY_PLACEHOLDER";
        String secret = MD5Util.getMD5String(mixUserName);
        mPresenter.fetchAccessToken(secret, identitySign);
    }

    // sets up the status bar and returns the layout id
    @Override
    public int initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();
        return R.layout.activity_change_count;
    }

    // resets the switch state, loads the identities and sets up the list
    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty value means no switch is in progress; onItemClick refuses taps while it holds
        // anything else, and within this screen it is cleared only here.
        RxSPTool.putString(this,"identityChange", "");
        if (mPresenter != null) {
            mPresenter.queryIdentity(RxSPTool.getString(this,"zjgsuToken"));
        }

        change_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeCountActivity.this.finish();
            }
        });
        identityList = new ArrayList<IdentityEntity>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        identityAdapter = new ChangeCountAdapter(identityList);
        change_recycler.setLayoutManager(layoutManager);
        change_recycler.setAdapter(identityAdapter);

        identityAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onSwitchFailed(String errorMsg) {
        ToastUtils.showShort("身份切换失败：" + errorMsg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // After a successful switch the flag stays "change", so further taps on this screen only
        // show the wait message until initData runs again.
        if(!"".equals(RxSPTool.getString(this,"identityChange"))){
            ToastUtils.showLong("身份切换中，请稍后");
            return ;
        }
        // The bounds check skips a position that no longer exists in the list.
        if (identityList != null && position >= 0 && position < identityList.size()) {
            IdentityEntity entity = identityList.get(position);
            String userName = RxSPTool.getString(this,"userName");
            String identity  =  RxSPTool.getString(this,"identity");

            // The current account is the stored "identity" if there is one, otherwise the original
            // "userName"; tapping the current account only shows a toast and sends no request.
            if(identity!=null&&!"".equals(identity)){
                if(identity.equals(entity.getYhm())){
                    ToastUtils.showShort("当前账号无需切换");
                }else{
                    targetAccount = entity.getYhm();
                    targetSign = entity.getSign();
                    mPresenter.login( RxSPTool.getString(this,"zjgsuToken"), entity.getSign());
                }
            }else{
                if(userName!=null&&userName.equals(entity.getYhm())){
                    ToastUtils.showShort("当前账号无需切换");
                }else{
                    targetAccount = entity.getYhm();
                    targetSign = entity.getSign();
                    mPresenter.login( RxSPTool.getString(this,"zjgsuToken"), entity.getSign());
                }
            }
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showMessage(String message) {

    }

    // builds the Dagger component and injects this activity
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerChangeCountComponent.builder()
                .appComponent(appComponent)
                .activity(this)
                .build().inject(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSwitchSuccess(String accessToken,String userType) {
        RxSPTool.putString(this,"zjgsuToken",accessToken);
        RxSPTool.putString(this,"origin_type",userType);
        RxSPTool.putString(this,"identity",targetAccount);
        RxSPTool.putString(this,"identitySign",targetSign);
        // Rows are redrawn against the new "identity". The flag is set and the event posted only
        // after every value is stored, so listeners read the complete new state.
        identityAdapter.notifyDataSetChanged();
        RxSPTool.putString(this,"identityChange","change");
        EventBus.getDefault().post(new IdentityEvent());
    }
}
