/*
 * PDF content contract: onPDFEvent accepts incoming JSON, registered handlers receive JSONObject
 * events, and getters expose the URL, content descriptor and sync-mode flag.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;

import java.util.function.Function;

import org.json.JSONObject;

public interface IPDFManager extends IContentTypeManager {

    void addOnTriggerPDFEvent(Object initiator, Function<JSONObject,Void> handler);

    void onPDFEvent(JSONObject receivedData);

    String getURL();

    ContentDescriptor getContentDescriptor();

    boolean isPDFSyncModeOn();
}
