/*
 * Inflates project_dialog_prompt in the constructor and keeps the title, message, confirm and
 * cancel views. setTitleText and setMessageText replace the texts, and the two getters return the
 * buttons so callers can attach their own click listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/**
 * A prompt with a title, a message and two buttons (取消 / 确定). The caller sets what the
 * buttons do.
 */
public class PromptDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set after requestWindowFeature and before the lookups, since findViewById
        // searches only the content already set.
        setContentView(R.layout.project_dialog_prompt);
        titleView = findViewById(R.id.pw_dialog_title);
        messageView = findViewById(R.id.pw_dialog_message);
        confirmView = findViewById(R.id.pw_dialog_confirm);
        cancelView = findViewById(R.id.pw_dialog_cancel);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Typed as View, so a caller can add a listener or hide the button but not change its label
     * through this getter.
     */
    public View getConfirmView() {
        return confirmView;
    }

    public View getCancelView() {
        return cancelView;
    }
}
