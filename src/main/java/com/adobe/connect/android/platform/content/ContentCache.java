package com.adobe.connect.android.platform.content;

/**
 * @hide ContentCache class ensures the creation of immutable Object for caching item
 */
public final class ContentCache {
    private final String ScoID;
    private final byte[] file;
    private final int fileSize;
    private final String fileUrl;


    /**
     * @param ScoID    ScoID
     * @param file     file
     * @param fileSize fileSize
     * @param fileUrl  contentUrl
     */
    public ContentCache(String ScoID, byte[] file, int fileSize, String fileUrl) {
        this.ScoID = ScoID;
        this.file = file;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * @return get File size
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * @return get scoId
     */
    public String getScoID() {
        return ScoID;
    }

    /**
     * @return get byte array
     */
    public byte[] getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "ContentCache{" +
                "ScoID='" + ScoID + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }
}
