/*
 * Inflates project_dialog_notification in the constructor and keeps its four text views. The
 * setters change the title and body, and the button getters hand the views out so the caller can
 * attach click listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/**
 * Asks the user to allow notifications: a title, a text and two buttons (取消 / 去开启). The
 * caller sets what the buttons do.
 */
public class NotificationDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public NotificationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must run before the findViewById calls, because they search the content
        // it sets; requestWindowFeature must precede both.
        setContentView(R.layout.project_dialog_notification);
        titleView = findViewById(R.id.pw_dialog_title);
        contentView = findViewById(R.id.pw_dialog_message);
        confirmButton = findViewById(R.id.pw_dialog_confirm);
        cancelButton = findViewById(R.id.pw_dialog_cancel);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Returned as a plain View, so callers can set listeners or visibility but cannot change the
     * text through this type.
     */
    public View getConfirmButton() {
        return confirmButton;
    }

    public View getCancelButton() {
        return cancelButton;
    }
}
