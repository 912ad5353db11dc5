package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.data.files.FilePodObject;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * The IFilePodManager interface is used for provide a contract
 * for FilePod data and management related features.
 */
public interface IFilePodManager extends IPodManagerBase {

    /**
     * Method to add handler to a fileShare state changes.
     */
    void addOnFileStateChanged(Object initiator, Function<ArrayList<FilePodObject>, Void> handler);

    /**
     * Getter for FilePod Object.
     * @return The FilePod Object.
     */
    ArrayList<FilePodObject> getObject();

    /**
     * Takes a single String despite the "Pair" in the parameter name. Both parts must be encoded
     * in that one string.
     */
    void sendFilesDownloadedDataToCPS(String attachmentIdPair);
}
