/*
 * Holds one file pod entry. The name, download URI, size, id and uploaded name are fixed when it
 * is built, while the download state and progress change on this device through their setters.
 */
package com.adobe.connect.common.data.files;

import com.adobe.connect.common.util.FileState;

/**
 * A file of a file pod, with the state and progress of its download on this device.
 */
public class FilePodObject {
    private final String name;
    private final String downloadUri;
    private final int size;
    private final Long id;
    private final String uploadedName;
    /**
     * Starts as DOWNLOAD_UNKNOWN, so a file that has not been checked yet still has a state
     * instead of null, until setDownloaded gives it another.
     */
    private FileState downloaded = FileState.DOWNLOAD_UNKNOWN;
    private float progress;

    public FilePodObject(String name, String downloadUri, int size, Long id, String uploadedName) {
        this.name = name;
        this.downloadUri = downloadUri;
        this.size = size;
        this.id = id;
        this.uploadedName = uploadedName;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public int getSize() {
        return size;
    }

    public Long getId() {
        return id;
    }

    public String getUploadedName() {
        return uploadedName;
    }

    public FileState getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(FileState downloaded) {
        this.downloaded = downloaded;
    }

    /** Percent of the download done. */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
