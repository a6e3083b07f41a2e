// Stand-in for the ckw file picker library's builder (com.ckw.filepickerlib is not served): only the
// members this app calls. start() opens the stand-in
// FilePickerActivity for a result; the chosen files come back as ArrayList<String> under EXTRA_PATHS.
package com.ckw.filepickerlib;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {

    public static final String EXTRA_PATHS = "paths";

    private Activity activity;
    private int requestCode;
    private int theme;

    public FilePickerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePickerBuilder withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePickerBuilder withTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, requestCode);
    }
}
