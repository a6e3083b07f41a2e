/*
 * Hands each banner path to Glide unchanged, so any model Glide accepts will work.
 * Glide.with(context) ties each load to that context's lifecycle.
 */
package com.belsario.newzjgs.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each home banner image (a URL) into its page with Glide.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
