/*
 * Pairs a file name with a type string; the constructor sets both once, and after that they are
 * only read.
 */
package com.adobe.connect.manager.contract.descriptor;

public class PodIndexInfo {
    private final String fileName;
    private final String type;

    public PodIndexInfo(String fileName, String type) {
        this.fileName = fileName;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }
}
