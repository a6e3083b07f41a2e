// Stand-in for youth Banner 1.4's OnBannerListener (com.youth.banner is not served; the app names it
// unnamed.BannerClickListener): a tap on a banner page, by 0-based index into the images list.
package unnamed;

public interface BannerClickListener {
    void onBannerClick(int position);
}
