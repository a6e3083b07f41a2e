/*
 * Inflates project_dialog_sure_cancel and keeps a logo image and three text views. Unlike the
 * other dialogs, this one has no setters, so callers reach every view through its getter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/**
 * A logo above a line of text, with cancel and sure buttons. The caller fills in the logo, the
 * texts and what the buttons do.
 */
public class SureCancelDialog extends Dialog {
    private final ImageView logoView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView sureView;

    public SureCancelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.project_dialog_sure_cancel);
        logoView = findViewById(R.id.pw_dialog_logo);
        contentView = findViewById(R.id.pw_dialog_message);
        cancelView = findViewById(R.id.pw_dialog_cancel);
        // The sure button is the view with id pw_dialog_confirm, the same id the prompt and
        // notification layouts give their confirm button.
        sureView = findViewById(R.id.pw_dialog_confirm);
    }

    /**
     * The getters return the concrete ImageView and TextViews, so callers set the logo image, the
     * texts and the listeners directly.
     */
    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getSureView() {
        return sureView;
    }
}
