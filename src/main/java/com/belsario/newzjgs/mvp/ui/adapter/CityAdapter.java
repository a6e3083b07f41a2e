/*
 * Shows a plain list of strings, writing each one into the tv_school text view of an item_city
 * row.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.newzjgs.R;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public CityAdapter(@Nullable List<String> data) {
        super(R.layout.item_city,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as is, with no formatting or click handling.
        helper.setText(R.id.tv_school,item);
    }
}
