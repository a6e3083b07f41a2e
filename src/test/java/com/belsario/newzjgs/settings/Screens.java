/*
 * Helpers for the settings tests, built on TestEnv's sign-in and on RecyclerView. row forces a
 * measure and layout at a fixed 1080×1920 size before it looks up a view holder, because a list
 * that has not been laid out has no holders. texts and tap both go through row, so each lookup
 * sees an up-to-date layout.
 */
package com.belsario.newzjgs.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsario.newzjgs.TestEnv;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the settings-area tests: the rows of a list and the screens started from a tap. */
final class Screens {

    static final String TEACHER = "T1001";
    static final String TEACHER_PASSWORD = "Teach@2024";

    private Screens() {
    }

    /**
     * Read from Robolectric on each call rather than kept in a field.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in and drops what the sign-in started, so the next started activity is the test's. */
    static void signIn(String user, String password) {
        TestEnv.signIn(user, password);
        // Each call removes one queued intent, and the loop ends at the first null, so the queue
        // is empty afterwards.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position not laid out at this size.
        return list.findViewHolderForAdapterPosition(position);
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is laid out and read in turn. The cast throws if textId is not a TextView
            // in that row.
            out.add(((TextView) row(list, i).itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Taps the row and returns the activity it started. */
    static Intent tap(Activity from, RecyclerView list, int position) {
        row(list, position).itemView.performClick();
        // Reads from the given activity's shadow rather than the application's queue.
        return shadowOf(from).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
