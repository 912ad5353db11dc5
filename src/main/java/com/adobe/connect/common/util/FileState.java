package com.adobe.connect.common.util;

/**
 * Download state of a file or resource of a pod; the database stores the constant's name.
 */
public enum FileState {
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,
    DOWNLOAD_UNKNOWN,
    DOWNLOAD_IN_PROGRESS
}
