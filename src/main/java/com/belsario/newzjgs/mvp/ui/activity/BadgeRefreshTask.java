/*
 * Runnable posted by HomeActivity.updateBadge that schedules one TabBadgeTask per tab-bar model,
 * each 100 ms after the previous one, carrying a single badge count to every tab.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import devlight.io.library.ntb.NavigationTabBar;

class BadgeRefreshTask implements Runnable {
    final HomeActivity activity;
    final int badgeCount;

    BadgeRefreshTask(HomeActivity activity, int count) {
        this.activity = activity;
        this.badgeCount = count;
    }

    @Override
    public void run() {
        // Nothing is scheduled when the tab bar or its model list is missing.
        if (activity.mTabBar != null && activity.mTabBar.getModels() != null) {
            for (int i = 0; i < activity.mTabBar.getModels().size(); i++) {
                final NavigationTabBar.Model tab = activity.mTabBar.getModels().get(i);
                activity.mTabBar.postDelayed(new TabBadgeTask(this, tab), i * 100);
            }
        }
    }
}
