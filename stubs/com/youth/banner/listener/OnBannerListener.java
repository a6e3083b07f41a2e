// Stand-in for youth Banner 1.4's OnBannerListener (com.youth.banner is not served): a tap on a banner page, by 0-based index into the images list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
