/*
 * Builds the menu from its layout. In onCreate it shows or hides each of the three options and
 * gives each a listener that closes the popup and passes a fixed number to PopWinClickCallback.
 * The three flags are fixed in the constructor, so showing a different set of options needs a new
 * popup.
 */
package com.belsario.newzjgs.utils;

import android.content.Context;
import android.view.View;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.utils.imp.PopWinClickCallback;

import com.lxj.xpopup.core.BasePopupView;

/**
 * The web page's menu, opened under its toolbar: 添加到桌面 (when the page has an icon), 分享
 * and 收藏, each only when enabled. A tap closes the menu and reports 1, 2 or 3 to the callback.
 */
public class CustomPartShadowPopupView extends BasePopupView {
    private final PopWinClickCallback callback;
    private final boolean hasIcon;
    private final boolean share;
    private final boolean collect;

    public CustomPartShadowPopupView(Context context, PopWinClickCallback callback, boolean hasIcon,
                                     boolean share, boolean collect) {
        super(context);
        this.callback = callback;
        this.hasIcon = hasIcon;
        this.share = share;
        this.collect = collect;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.project_popup_part_shadow;
    }

    @Override
    protected void onCreate() {
        setUpOption(R.id.pw_popup_add_desktop, hasIcon, 1);
        setUpOption(R.id.pw_popup_share, share, 2);
        setUpOption(R.id.pw_popup_collect, collect, 3);
    }

    /**
     * A hidden option still gets its listener, but a GONE view receives no taps.
     */
    private void setUpOption(int viewId, boolean shown, final int type) {
        View option = findViewById(viewId);
        option.setVisibility(shown ? View.VISIBLE : View.GONE);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the menu is already closing when the caller
                // acts on the choice.
                dismiss();
                callback.setOnClickListener(type);
            }
        });
    }
}
