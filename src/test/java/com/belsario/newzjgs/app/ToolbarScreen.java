package com.belsario.newzjgs.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.newzjgs.R;

/** A screen with the shared title bar ids (toolbar, back, title) that GlobalConfiguration looks for. */
public class ToolbarScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setTitle("通讯录");
        LinearLayout root = new LinearLayout(this);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(2131296974);
        ImageView back = new ImageView(this);
        back.setId(2131296975);
        TextView title = new TextView(this);
        title.setId(2131296978);
        toolbar.addView(back);
        toolbar.addView(title);
        root.addView(toolbar);
        setContentView(root);
    }
}
