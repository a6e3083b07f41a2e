package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.belsario.newzjgs.R;
import com.jess.arms.di.component.AppComponent;

/**
 * 原有二维码扫码
 */
public class OriginQrcodeActivity extends BaseActivity {

    /**
     * Unlike the tip screens, this passes colorPrimary rather than transparent to statusBarColor, and it leaves
     * the window pixel format unchanged.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        //  透明状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.colorPrimary);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        return R.layout.activity_origin_qr_code;
    }

    /**
     * Nothing is set up beyond the layout returned by initView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
