// Stand-in for youth Banner 1.4's ImageLoader (com.youth.banner is not served): the app's loader puts
// one entry of Banner.setImages into the ImageView of its page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
