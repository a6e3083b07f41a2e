package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.h;
import com.vondear.rxtool.q;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.IdentityEntity;
import com.belsario.newzjgs.mvp.model.entity.IdentityEvent;
import com.belsario.newzjgs.mvp.presenter.ChangeCountPresenter;
import com.belsario.newzjgs.mvp.ui.adapter.ChangeCountAdapter;
import com.belsario.newzjgs.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.ActivityEvent;
import unnamed.ChangeCountView;
import unnamed.DaggerChangeCountComponent;
import unnamed.ToastUtils;

/**
 * 身份切换主页面
 */
public class ChangeCountActivity extends com.jess.arms.base.b<ChangeCountPresenter> implements ChangeCountView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.change_toolbar)
    Toolbar change_toolbar;
    @BindView(R.id.change_recycler)
    RecyclerView change_recycler;

    private List<IdentityEntity> identityList;
    private ChangeCountAdapter identityAdapter;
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
        q.h(this,"zjgsuToken", token);
        // e is the presenter held by the base activity
        if (e != null) {
            e.queryIdentity( token);
        }

    }

    @Override
    public void requestIdentityLogin(String securityToken) {

        String userName = q.d(this,"identity");
        String loginType = q.d(this,"identitySign");
        if (userName.isEmpty() || loginType.isEmpty()) {
            return;
        }
        String mixUserName = userName + q.d(this,"zjgsuToken") + "SSO_KEY_PLACEHOLDER";
        String outAccessToken = MD5Util.getMD5String(mixUserName);
        e.fetchAccessToken(outAccessToken, loginType);
    }

    // sets up the status bar and returns the layout id
    @Override
    public int v(Bundle savedInstanceState) {
        h.d0(this)
                .W(R.color.colorPrimary)
                .Y(true, 0.5f)
                .i(true)
                .A();
        return R.layout.activity_change_count;
    }

    // resets the switch state, loads the identities and sets up the list
    @Override
    public void k(Bundle savedInstanceState) {
        q.h(this,"identityChange", "");
        if (e != null) {
            e.queryIdentity(q.d(this,"zjgsuToken"));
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
        if(!"".equals(q.d(this,"identityChange"))){
            ToastUtils.showLong("身份切换中，请稍后");
            return ;
        }
        if (identityList != null && position >= 0 && position < identityList.size()) {
            IdentityEntity entity = identityList.get(position);
            String userName = q.d(this,"userName");
            String identity  =  q.d(this,"identity");

            if(identity!=null&&!"".equals(identity)){
                if(identity.equals(entity.getYhm())){
                    ToastUtils.showShort("当前账号无需切换");
                }else{
                    targetAccount = entity.getYhm();
                    targetSign = entity.getSign();
                    e.login( q.d(this,"zjgsuToken"), entity.getSign());
                }
            }else{
                if(userName!=null&&userName.equals(entity.getYhm())){
                    ToastUtils.showShort("当前账号无需切换");
                }else{
                    targetAccount = entity.getYhm();
                    targetSign = entity.getSign();
                    e.login( q.d(this,"zjgsuToken"), entity.getSign());
                }
            }
        }

    }

    @Override
    public void N() {

    }

    @Override
    public void j() {

    }

    @Override
    public void o(String message) {

    }

    // builds the Dagger component and injects this activity
    @Override
    public void t(ActivityEvent event) {
        DaggerChangeCountComponent.builder()
                .activityEvent(event)
                .activity(this)
                .build().inject(this);
    }

    @Override
    public void y() {

    }

    @Override
    public void onSwitchSuccess(String targetBlipToken,String originType) {
        q.h(this,"zjgsuToken",targetBlipToken);
        q.h(this,"origin_type",originType);
        q.h(this,"identity",targetAccount);
        q.h(this,"identitySign",targetSign);
        identityAdapter.notifyDataSetChanged();
        q.h(this,"identityChange","change");
        EventBus.getDefault().post(new IdentityEvent());
    }
}
