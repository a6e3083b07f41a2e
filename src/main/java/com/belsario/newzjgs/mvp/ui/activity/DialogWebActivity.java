/*
 * Shows a page's title, address and time, then waits for one of two buttons. The four extras are
 * read once in onCreate. A missing extra leaves its text view empty, because setText(null) shows
 * nothing.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/**
 * Asks the user to confirm collecting the current web page. CommonWebActivity starts it for
 * result 200 with extras collectionId, collectionTitle, collectionTime and collectionUrl, and
 * shows the returned extra "msg". Confirming returns RESULT_OK with "msg" (and the
 * collectionId it was given); cancelling returns RESULT_CANCELED without data.
 */
public class DialogWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_activity_dialog_web);

        // Declared final so the confirm listener can capture it and send it back unchanged.
        final String collectionId = getIntent().getStringExtra("collectionId");
        String title = getIntent().getStringExtra("collectionTitle");
        String time = getIntent().getStringExtra("collectionTime");
        String url = getIntent().getStringExtra("collectionUrl");

        ((TextView) findViewById(R.id.pw_collect_page_title)).setText(title);
        ((TextView) findViewById(R.id.pw_collect_page_url)).setText(url);
        ((TextView) findViewById(R.id.pw_collect_time)).setText(time);

        findViewById(R.id.pw_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("collectionId", collectionId);
                // The message text comes from resources, so the caller shows whatever this screen
                // reports instead of building its own.
                result.putExtra("msg", getString(R.string.pw_collect_done));
                // setResult must come before finish(), or the caller would not receive this data.
                setResult(RESULT_OK, result);
                finish();
            }
        });
        findViewById(R.id.pw_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data Intent is attached, so the caller's onActivityResult gets null data and
                // must not read extras from it.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
