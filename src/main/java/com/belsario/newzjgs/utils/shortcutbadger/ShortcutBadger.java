/*
 * applyCount saves the count, then sends a broadcast carrying the count, the package name and,
 * when it can be found, the launcher activity's class. removeCount is applyCount with 0.
 */
package com.belsario.newzjgs.utils.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher icon's unread count. The count is kept in the "shortcut_badger" preferences file
 * and announced with the usual badge broadcast, which launchers that show badges listen for.
 */
public class ShortcutBadger {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String EXTRA_BADGE_COUNT = "badge_count";
    public static final String EXTRA_BADGE_PACKAGE = "badge_count_package_name";
    public static final String EXTRA_BADGE_CLASS = "badge_count_class_name";
    private static final String PREFS = "shortcut_badger";
    private static final String KEY_COUNT = "count";

    /** Sets the count (0 removes the badge). Returns false when the broadcast could not be sent. */
    public static boolean applyCount(Context context, int badgeCount) {
        // The count is saved before sending, so it stays stored even when the broadcast fails and
        // false is returned.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, badgeCount).apply();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(EXTRA_BADGE_PACKAGE, context.getPackageName());
        // The launch intent's component names the activity the launcher shows. When the package
        // has no launch intent, the class extra is left out.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component != null) {
            intent.putExtra(EXTRA_BADGE_CLASS, component.getClassName());
        }
        try {
            // A sendBroadcast that returns without an exception counts as success. Whether any
            // launcher reacts is not known here.
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
