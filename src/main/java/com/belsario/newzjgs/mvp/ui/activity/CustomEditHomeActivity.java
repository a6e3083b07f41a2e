package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.github.iielse.switchbutton.SwitchView;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.vondear.rxtool.q;
import com.belsario.newzjgs.R;

import unnamed.ActivityEvent;

/**
 * Screen with one switch for the "homeShowQr" setting, stored as "open" or "noOpen".
 */
public class CustomEditHomeActivity extends BaseActivity {

    @BindView(R.id.custom_edit_toolbar)
    Toolbar mToolbarCustomEdit;
    @BindView(R.id.sv_custom)
    SwitchView mSvCustom;
    @Override
    public int v(Bundle bundle) {

        ImmersionBar.d0(this)
                .W(R.color.colorAccent)
                .Y(true, 0.5f)
                .i(true)
                .A();
        return R.layout.activity_custom;
    }

    @Override
    public void k(Bundle bundle) {
        mToolbarCustomEdit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Any stored value other than "open", including none at all, shows the switch as off.
        if ("open".equals(q.d(CustomEditHomeActivity.this,"homeShowQr"))) {
            mSvCustom.d(true);
        }else {
            mSvCustom.d(false);
        }
        // Each callback stores the value matching its state, the same strings checked when the
        // screen opens.
        mSvCustom.setOnStateChangedListener(new SwitchView.b() {
            @Override
            public void a(SwitchView v) {
                v.d(true);
                q.h(CustomEditHomeActivity.this,
                        "homeShowQr","open");
            }

            @Override
            public void b(SwitchView v) {
                v.d(false);
                q.h(CustomEditHomeActivity.this,
                        "homeShowQr","noOpen");
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void t(ActivityEvent event) {

    }
}
