/*
 * Web links pod contract: two handler types carry a forced-link String or the WeblinksObject,
 * getObject returns that object, and sendDataToCPS posts a String.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.common.data.link.WeblinksObject;

import java.util.function.Function;

public interface ILinkPodManager extends IPodManagerBase {

    void addOnForceLinkStateChanged(Object initiator, Function<String, Void> handler);

    void addOnLinkStateChanged(Object initiator, Function<WeblinksObject, Void> handler);

    /**
     * Getter for Weblinks Object.
     * @return The Weblinks Object.
     */
    WeblinksObject getObject();

    void sendDataToCPS(String weblinkData);
}
