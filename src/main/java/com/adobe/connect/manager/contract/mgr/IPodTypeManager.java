/*
 * Exposes the list of available pod types and passes the updated list to registered callbacks when
 * the types change.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.constants.PodType;

import java.util.List;
import java.util.function.Function;

public interface IPodTypeManager extends IConnectMeetingManager {
    void addOnPodTypesUpdated(Object requester, Function<List<PodType>,Void> val);
    List<PodType> getAllPodTypes();
}
