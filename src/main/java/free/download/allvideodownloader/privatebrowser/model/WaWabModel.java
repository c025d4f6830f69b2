/*
 * Immutable value for one status file found in a granted folder; Utils.NewListFiles builds it from
 * each DocumentFile's name and URI.
 */
package free.download.allvideodownloader.privatebrowser.model;

import java.io.Serializable;

/**
 * One status file: its display name and its content URI as a string. Serializable because lists
 * of these travel in fragment arguments.
 */
public class WaWabModel implements Serializable {
    private final String fileName;
    private final String fileUri;

    public WaWabModel(String fileName, String fileUri) {
        this.fileName = fileName;
        this.fileUri = fileUri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUri() {
        return fileUri;
    }
}
