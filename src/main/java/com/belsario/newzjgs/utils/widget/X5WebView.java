/*
 * Subclasses the X5 WebView with no added behaviour, for use from code and from XML.
 */
package com.belsario.newzjgs.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 (TBS) web view.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
