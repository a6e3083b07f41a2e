/*
 * Shows a screen telling the user that there is no network, with a toolbar whose navigation button
 * closes it. initView styles the status bar, makes the window translucent and returns the layout
 * id. initData then attaches the close handler to the bound toolbar.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.belsario.newzjgs.R;
import com.jess.arms.di.component.AppComponent;

/**
 * 无网络时的提示界面
 */
public class NoNetTipActivity extends BaseActivity {



    /**
     * Filled from toolbar_no_net by NoNetTipActivity_ViewBinding and set back to null by its
     * unbind; initData relies on it being bound by then.
     */
    @BindView(R.id.toolbar_no_net)
    Toolbar mToolbar;

    @Override
    public void initData(Bundle savedInstanceState) {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        //  透明状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Transparent here, where the settings screen uses colorPrimary.
        immersionBar.statusBarColor(R.color.transparent);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.activity_no_net_tip;
    }

    /**
     * Left empty, so nothing is injected into this screen.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
