package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.interfaces.pod.IPodModel;
import com.adobe.connect.common.constants.PodType;

import java.util.function.Function;

/**
 * Notes pod: relays the notes text the host shares and the renames of the pod.
 */
public interface INotesPodModel extends IPodModel {

    PodType getPodType();
    boolean isValid();
    String getPodTitle(Integer podId);

    void addOnNotesStateChanged(Object key, Function<String, Void> callback);
    void addOnPodRenamed(Object key, Function<String, Void> callback);
}
