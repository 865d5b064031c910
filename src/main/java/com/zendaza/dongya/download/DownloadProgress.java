package com.zendaza.dongya.download;

/** How big the file is and how much of it is already on the phone, in bytes. */
public class DownloadProgress {
    /**
     * -1 when the server gave no length.
     */
    private final int fileSize;
    private final int completeSize;

    public DownloadProgress(int fileSize, int completeSize) {
        this.fileSize = fileSize;
        this.completeSize = completeSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getCompleteSize() {
        return completeSize;
    }
}
