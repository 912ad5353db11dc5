/*
 * Pod model for web links: the current WeblinksObject, pod type and title, per-tab unread counts,
 * data sent to CPS, and listeners for link, forced link and rename changes.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.interfaces.pod.IPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.link.WeblinksObject;

import java.util.function.Function;

public interface ILinkPodModel extends IPodModel {

    WeblinksObject getLinkObject();
    PodType getPodType();
    /**
     * Tabs are addressed by Integer index, here and in getPodTitle.
     */
    void resetUnreadLinksCountOfTab(Integer index);
    boolean isValid();
    String getPodTitle(Integer index);
    void sendDataToCPS(String data);

    void addOnLinkStateChanged(Object key, Function<WeblinksObject, Void> callback);
    void addOnForceLinkStateChanged(Object key, Function<String, Void> callback);
    void addOnPodRenamed(Object key, Function<String, Void> callback);

}
