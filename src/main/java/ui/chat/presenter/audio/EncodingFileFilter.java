/*
 * Selects the file names that begin with a prefix derived from "encoding.data" and end with
 * ".data".
 */
package ui.chat.presenter.audio;

import app.audio.capture.RecordingStorage;

import java.io.File;
import java.io.FilenameFilter;

public class EncodingFileFilter implements FilenameFilter {
    public final String prefix = RecordingStorage.stripExtension("encoding.data");
    /**
     * Index 9 is just past "encoding.", so the suffix is ".data".
     */
    public final String suffix = "."+"encoding.data".substring(9);
    public final RecordingManager manager;
    public EncodingFileFilter(RecordingManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix) && filename.endsWith(suffix);
    }
}
