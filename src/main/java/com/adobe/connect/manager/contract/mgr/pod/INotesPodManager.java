package com.adobe.connect.manager.contract.mgr.pod;

import java.util.function.Function;

/**
 * The interface INotesPodManager is used for providing a contract
 * for notes related features
 *
 */

public interface INotesPodManager extends IPodManagerBase {

    /**
     * Method to add handler to the Notes Pod state changes
      */
    void addOnNotesStateChanged(Object initiator, Function<String, Void> handler);

}
