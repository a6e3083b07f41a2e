/*
 * Feeds a ViewPager with guide pages, one per GuideInfo, each inflated from item_guide_page with
 * an image and two lines of text. getCount takes the page count from the list. instantiateItem
 * builds a page view, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches a key back to its view by identity. Each created view is also kept in
 * pageViews, and destroyItem checks the position against that list before it removes the view.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.GuideInfo;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<View> pageViews = new ArrayList<>();
    private List<GuideInfo> guideInfos;
    private Context context;
    private LayoutInflater inflater;
    private Animation animation;

    public GuideAdapter(List<GuideInfo> guideInfos,Context context){
        this.guideInfos = guideInfos;
        this.context = context;
        // With a null context the inflater stays null, and instantiateItem then returns null for
        // every position.
        if(context!= null) {
            inflater = LayoutInflater.from(context);
            animation = AnimationUtils.loadAnimation(this.context, R.anim.activity_open);
            // setFillAfter(true) keeps the animation's end state applied after it finishes.
            animation.setFillAfter(true);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity test works because instantiateItem returns the inflated page view as its
        // key object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page's own view is removed; positions beyond pageViews' size are skipped.
        if(pageViews != null && pageViews.size()>position)
        if(container != null)
            container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guideInfos!=null?guideInfos.size():0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if(inflater!= null && guideInfos != null && guideInfos.size()>position){
            if(container != null){
                // The view is inflated with a null parent, so the container's layout params are
                // not applied at inflation; addView below attaches it instead.
                View pageView = inflater.inflate(R.layout.item_guide_page, null);
                ImageView page = pageView.findViewById(R.id.page);
                TextView midTextView = pageView.findViewById(R.id.tv1);
                TextView bottomTextView = pageView.findViewById(R.id.tv2);
                midTextView.setText(guideInfos.get(position).getMidText());
                bottomTextView.setText(guideInfos.get(position).getBottomText());
                page.setImageResource(guideInfos.get(position).getPicResource());
                container.addView(pageView);
                // pageViews gains one entry per page built, so its size counts the pages created
                // so far, not the pages currently on screen.
                pageViews.add(pageView);
                return pageView;
            }
        }
        return null;
    }
}
