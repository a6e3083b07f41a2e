package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.belsario.newzjgs.R;

import unnamed.ActivityEvent;

/**
 * 原有二维码扫码
 */
public class OriginQrcodeActivity extends BaseActivity {

    /**
     * Unlike the tip screens, this passes colorPrimary rather than transparent to W, and it leaves
     * the window pixel format unchanged.
     */
    @Override
    public int v(Bundle savedInstanceState) {
        //  透明状态栏
        ImmersionBar mImmersionBar = ImmersionBar.d0(this);
        mImmersionBar.W(R.color.colorPrimary);
        mImmersionBar.Y(true, (float) 0.5);
        mImmersionBar.i(true);
        mImmersionBar.A();
        return R.layout.activity_origin_qr_code;
    }

    /**
     * Nothing is set up beyond the layout returned by v.
     */
    @Override
    public void k(Bundle savedInstanceState) {

    }

    @Override
    public void t(ActivityEvent appComponent) {

    }
}
