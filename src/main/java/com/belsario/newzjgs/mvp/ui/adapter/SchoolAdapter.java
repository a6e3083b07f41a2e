/*
 * Shows schools as rows pairing a name with a round logo that Glide loads from each entry's URL.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolEntity, BaseViewHolder> {


    public SchoolAdapter(List<SchoolEntity> data) {
        super(R.layout.item_school, data);
    }

    /**
     * The placeholder shows while loading and the same image replaces a failed load.
     * DiskCacheStrategy.RESOURCE caches the decoded result rather than the original download. The
     * cast requires iv_head in item_school to be a CircleImageView, or a ClassCastException is
     * thrown.
     */
    @Override
    protected void convert(BaseViewHolder helper, SchoolEntity item) {
        helper.setText(R.id.tv_school_name, item.getName());
        // 使用Glide加载学校logo图片
        Glide.with(helper.itemView.getContext())
                .load(item.getLogoUrl())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_school_placeholder)
                        .error(R.mipmap.ic_school_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into((CircleImageView) helper.getView(R.id.iv_head));
    }
}
