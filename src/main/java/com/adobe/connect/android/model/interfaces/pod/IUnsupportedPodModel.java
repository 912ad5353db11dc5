/*
 * Declares a minimal pod model. It holds a settable IPod list, gives the pod type and titles by
 * pod id, and reports renames with the updated IPod collection.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public interface IUnsupportedPodModel extends IPodModel {

    List<IPod> getPods();

    PodType getPodType();

    void setPods(List<IPod> pods);

    String getPodTitle(Integer podId);

    void addOnPodRenamed(Object context, Function<Collection<IPod>, Void> callback);

}
