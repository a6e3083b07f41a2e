/*
 * A dialog built from the project_dialog_common layout; setTitle and setMessage fill its own text
 * views, and the buttons are handed out for the caller's listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/**
 * A title, a message and two buttons (取消 / 确定). The caller sets what the buttons do.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public CommonDialog(Context context) {
        super(context);
        // Android allows window features only before content is set, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.project_dialog_common);
        // The lookups come after setContentView, because the views exist only once the layout is
        // inflated.
        titleView = findViewById(R.id.pw_dialog_title);
        messageView = findViewById(R.id.pw_dialog_message);
        positiveButton = findViewById(R.id.pw_dialog_confirm);
        negativeButton = findViewById(R.id.pw_dialog_cancel);
    }

    /**
     * Writes into the layout's title view, since the window title bar is removed.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Returned as a View for attaching a click listener; nothing here dismisses the dialog.
     */
    public View getPositiveButton() {
        return positiveButton;
    }

    public View getNegativeButton() {
        return negativeButton;
    }
}
