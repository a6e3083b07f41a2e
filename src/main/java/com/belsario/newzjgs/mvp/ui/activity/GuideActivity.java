/*
 * Builds three guide pages from colour and string resources and hands them to a ViewPager through
 * GuideAdapter. The enter button shows only while the last page is selected. Both the enter and
 * skip buttons run finishGuide, which records the first launch as done in shared preferences and
 * replaces this screen with ChooseCityActivity.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.GuideInfo;
import com.belsario.newzjgs.mvp.ui.adapter.GuideAdapter;
import com.vondear.rxtool.RxSPTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages shown on the first launch. Leaving them (enter on the last page, or skip)
 * marks the first launch as done and goes on to choosing the city and then the school, which
 * returns to SplashActivity.
 */
public class GuideActivity extends AppCompatActivity {
    private ViewPager pager;
    private View enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_activity_guide);
        pager = findViewById(R.id.pw_guide_pager);
        enterButton = findViewById(R.id.pw_guide_enter);

        // Declared final so the page listener can read its size. The last index, 2 with three
        // pages, decides when enter appears.
        final List<GuideInfo> guideInfos = new ArrayList<>();
        guideInfos.add(new GuideInfo(R.color.pw_guide_page_1, getString(R.string.pw_guide_mid_1), getString(R.string.pw_guide_bottom_1)));
        guideInfos.add(new GuideInfo(R.color.pw_guide_page_2, getString(R.string.pw_guide_mid_2), getString(R.string.pw_guide_bottom_2)));
        guideInfos.add(new GuideInfo(R.color.pw_guide_page_3, getString(R.string.pw_guide_mid_3), getString(R.string.pw_guide_bottom_3)));
        pager.setAdapter(new GuideAdapter(guideInfos, this));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs only when the page changes, so the button's state before the first swipe
                // comes from the layout.
                enterButton.setVisibility(position == guideInfos.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });

        // One listener is shared by enter and skip, so both leave the guide in exactly the same
        // way.
        View.OnClickListener finishGuide = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        };
        enterButton.setOnClickListener(finishGuide);
        findViewById(R.id.pw_guide_skip).setOnClickListener(finishGuide);
    }

    private void finishGuide() {
        // SplashActivity reads this key with RxSPTool and skips the guide once it is "false".
        RxSPTool.putString(getApplicationContext(), "isFirstLaunch", "false");
        // Calling finish() after starting the next screen removes the guide from the back stack,
        // so pressing back from the city screen does not return here.
        startActivity(new Intent(this, ChooseCityActivity.class));
        finish();
    }
}
