// Stand-in for OkGo's FileCallback (com.lzy.okgo is not served): saves the body to a file, reporting progress.
package com.lzy.okgo.callback;

import java.io.File;

import com.lzy.okgo.convert.FileConvert;

import okhttp3.Response;

/**
 * Writes the response body to destFileDir/destFileName through FileConvert; an empty
 * dir or name falls back to the converter's defaults. downloadProgress is called on the main
 * thread while the body is written.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final FileConvert convert;

    public FileCallback(String destFileDir, String destFileName) {
        convert = new FileConvert(destFileDir, destFileName);
        convert.setCallback(this);
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File file = convert.convertResponse(response);
        response.close();
        return file;
    }
}
