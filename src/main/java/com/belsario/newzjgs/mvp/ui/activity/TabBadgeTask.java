/*
 * Runs for one tab on behalf of a BadgeRefreshTask, taking the activity and count from it. The 消息
 * tab shows or hides its badge and sets or clears the launcher count to match.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.belsario.newzjgs.utils.shortcutbadger.ShortcutBadger;

import devlight.io.library.ntb.NavigationTabBar;

class TabBadgeTask implements Runnable {
    final BadgeRefreshTask parent;
    final NavigationTabBar.Model tab;

    TabBadgeTask(BadgeRefreshTask task, NavigationTabBar.Model tab) {
        this.parent = task;
        this.tab = tab;
    }

    @Override
    public void run() {
        // Titles are compared exactly, so only tabs titled 首页 or 消息 react. A zero or negative
        // count on 消息 removes both the tab badge and the launcher count.
        if (tab.getTitle().equals("首页")) ShortcutBadger.applyCount(parent.activity, parent.badgeCount);
        if (tab.getTitle().equals("消息")) {
            if (parent.badgeCount > 0) {
                ShortcutBadger.applyCount(parent.activity, parent.badgeCount);
                tab.updateBadgeTitle(String.valueOf(parent.badgeCount));
                tab.showBadge();
            } else {
                ShortcutBadger.removeCount(parent.activity);
                tab.hideBadge();
            }
        }
    }
}
