/*
 * Immutable event: the file is set once in the constructor and has no setter, so handlers test
 * getFile() for null to detect a failed download.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.io.File;

/**
 * Posted when the APK download ends. file is the downloaded APK, or null when the download failed.
 */
public class UpdateEvent {

    private File file;

    public UpdateEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
