/*
 * Sets up a toolbar and an X5WebView from the starting intent, loads one address, and releases the
 * web view when the screen is destroyed.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.utils.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows one web page (extra "web_url") under a toolbar titled with extra "web_tile". The
 * toolbar's back arrow and the back key close it.
 */
public class SimpleWebActivity extends AppCompatActivity {
    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_activity_simple_web);

        Toolbar toolbar = findViewById(R.id.pw_simple_web_toolbar);
        // The extra key is spelled "web_tile". A caller that uses any other spelling leaves the
        // toolbar without a title.
        toolbar.setTitle(getIntent().getStringExtra("web_tile"));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.pw_simple_web_view);
        WebSettings settings = webView.getSettings();
        // These settings are applied before loadUrl, so the first page already runs with them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        // Without the extra nothing is loaded and the page area stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // destroy() releases the web view's resources. Clearing the field prevents later calls on
        // a destroyed view, and the null check makes a second pass harmless.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
