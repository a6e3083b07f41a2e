// Stand-in for RxUI's RxScaleImageView (com.vondear.rxui is not served): only the members this app
// calls, as a plain ImageView that shows the whole image at the view's width, keeping its aspect ratio
// (no pinch zoom).
package com.vondear.rxui.view.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView here, unlike the library's View subclass, so ImageView setters also work on it.
 */
public class RxScaleImageView extends ImageView {

    public RxScaleImageView(Context context) {
        this(context, null);
    }

    public RxScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public final void setImage(ImageSource imageSource) {
        setImageBitmap(imageSource.getBitmap());
    }
}
