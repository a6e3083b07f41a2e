/*
 * Builds its content from project_dialog_loading in the constructor and keeps the text view, so
 * setLoadingText can change the line while the dialog shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/**
 * A spinner with a line of text, shown while the app waits for a request.
 */
public class LoadingDialog extends Dialog {
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.project_dialog_loading);
        loadingText = findViewById(R.id.pw_loading_text);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
