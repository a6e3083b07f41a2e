/*
 * Subclasses SmartRefreshLayout without changes, exposing only the code and XML constructors.
 */
package com.belsario.newzjgs.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh layout around the app's web views.
 */
public class WebViewRefresh extends SmartRefreshLayout {

    public WebViewRefresh(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the layout is inflated from XML.
     */
    public WebViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
