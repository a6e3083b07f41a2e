/*
 * Shows a screen telling the user that scanning is not available, closed by the toolbar's
 * navigation button. initView styles the status bar and makes the window translucent before
 * returning the layout id, and initData attaches the close handler to the bound toolbar.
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
 * 无扫一扫功能
 */
public class ScanErrorActivity extends BaseActivity {

    /**
     * Bound from toolbar_no_scan by ScanErrorActivity_ViewBinding; initData depends on it being
     * non-null.
     */
    @BindView(R.id.toolbar_no_scan)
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
        immersionBar.statusBarColor(R.color.transparent);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.activity_no_scan_tip;
    }

    /**
     * Left empty, so nothing is injected into this screen.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
