/*
 * Binds each IdentityEntity as one account row showing getUserName, and shows the iv marker only
 * on a row whose getYhm equals the account value stored through RxSPTool.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.IdentityEntity;

import java.util.List;

public class ChangeCountAdapter extends BaseQuickAdapter<IdentityEntity, BaseViewHolder> {


    public ChangeCountAdapter(@Nullable List<IdentityEntity> data) {
        super(R.layout.item_change_count, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdentityEntity item) {
        helper.setText(R.id.tv_acount, item.getUserName());
        // Both stored values are read again on every bind, so a changed value only shows once the
        // rows are rebound.
        String name = RxSPTool.getString(helper.itemView.getContext(),"userName");
        String identity = RxSPTool.getString(helper.itemView.getContext(),"identity");
        // A non-empty "identity" value from RxSPTool.getString decides which row is marked. Only when it is null
        // or empty does the "userName" value decide instead.
        if(identity != null && !"".equals(identity)){
            if(identity.equals(item.getYhm())){
                // Visibility is set in both branches because BaseQuickAdapter reuses row views;
                // setting it only in one branch would let a reused row keep an old marker.
                helper.getView(R.id.iv).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.iv).setVisibility(View.GONE);
            }
        }else{
            // The name != null test guards the equals call, so when both stored values are missing
            // every row's marker is hidden.
            if(name != null && name.equals(item.getYhm())){
                helper.getView(R.id.iv).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.iv).setVisibility(View.GONE);
            }
        }

    }


}
