/*
 * Lists version notes, one ZfVersionInfo per row, showing a version label and its change text.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;

import java.util.List;

public class VersionIntroduceAdapter extends BaseQuickAdapter<ZfVersionInfo,BaseViewHolder> {
    public VersionIntroduceAdapter(@Nullable List<ZfVersionInfo> data) {
        super(R.layout.item_version_introduce,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZfVersionInfo item) {
        // A null or empty getVer shows the fixed text 暂无信息; otherwise 版本 is appended directly to
        // the version value.
        helper.setText(R.id.tv_version,TextUtils.isEmpty(item.getVer())?"暂无信息":item.getVer()+"版本");
        // The same null-or-empty test puts fixed text in place of missing content.
        helper.setText(R.id.tv_introduce,TextUtils.isEmpty(item.getContent())?"暂未获取到更新内容":item.getContent());
    }
}
