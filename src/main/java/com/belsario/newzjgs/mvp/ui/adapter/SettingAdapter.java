/*
 * Shows a list of setting names, one string per row, in the tv_setting_name view of item_setting,
 * with no formatting or click handling added here.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.newzjgs.R;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public SettingAdapter(@Nullable List<String> data) {
        super(R.layout.item_setting,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_setting_name,item);
    }
}
