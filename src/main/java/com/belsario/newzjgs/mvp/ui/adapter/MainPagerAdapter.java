package com.belsario.newzjgs.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.HomeFragment;
import unnamed.WebViewFragment;

public class MainPagerAdapter extends FragmentPagerAdapter{
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 底部有五个子模块的初始化
     * @param fm manager
     * @param webFragments 居中按钮以外的list
     * @param homeFragment 居中按钮的fragment
     */
    public MainPagerAdapter(FragmentManager fm, ArrayList<WebViewFragment> webFragments, HomeFragment homeFragment) {
        super(fm);
        // The home fragment goes in the middle: webFragments indices 0 and 1, then home, then 2 and 3.
        // webFragments needs at least four entries or this throws.
        fragments.add(webFragments.get(0));
        fragments.add(webFragments.get(1));
        fragments.add(homeFragment);
        fragments.add(webFragments.get(2));
        fragments.add(webFragments.get(3));
    }

    /**
     * 底部有四个子模块的初始化
     * @param fm manager
     * @param webFragments 子模块的集合
     */
    public MainPagerAdapter(FragmentManager fm, ArrayList<WebViewFragment> webFragments) {
        super(fm);
        // Tabs keep the list order.
        fragments.addAll(webFragments);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance. FragmentPagerAdapter calls this only when no fragment is
        // already attached for the position.
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
