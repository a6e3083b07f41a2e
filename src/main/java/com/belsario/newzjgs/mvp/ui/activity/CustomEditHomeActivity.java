/*
 * Stores a single on/off preference under the key "homeShowQr" as "open" or "noOpen". When the
 * screen opens, the stored value sets the switch, and each toggle writes the new value back.
 * initView styles the status bar and returns the layout, and initData wires up the toolbar's back
 * action and the switch.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.github.iielse.switchbutton.SwitchView;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.jess.arms.di.component.AppComponent;

public class CustomEditHomeActivity extends BaseActivity {

    @BindView(R.id.custom_edit_toolbar)
    Toolbar mToolbarCustomEdit;
    @BindView(R.id.sv_custom)
    SwitchView mSvCustom;
    @Override
    public int initView(Bundle bundle) {

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();
        // The base class inflates this layout, so the fields bound below exist by the time
        // initData runs.
        return R.layout.activity_custom;
    }

    @Override
    public void initData(Bundle bundle) {
        mToolbarCustomEdit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Calling equals on the constant handles a missing value; anything other than "open", null
        // included, shows the switch as off.
        if ("open".equals(RxSPTool.getString(CustomEditHomeActivity.this,"homeShowQr"))) {
            mSvCustom.setOpened(true);
        }else {
            mSvCustom.setOpened(false);
        }
        // The switch only changes when the listener sets it, so each branch calls setOpened before
        // saving the matching value.
        mSvCustom.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                v.setOpened(true);
                RxSPTool.putString(CustomEditHomeActivity.this,
                        "homeShowQr","open");
            }

            @Override
            public void toggleToOff(SwitchView v) {
                v.setOpened(false);
                RxSPTool.putString(CustomEditHomeActivity.this,
                        "homeShowQr","noOpen");
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty: this screen has no presenter or injected dependencies.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
