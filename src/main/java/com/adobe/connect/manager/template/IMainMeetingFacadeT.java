/*
 * Extends the main meeting facade contract with an initializeManagers operation.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.manager.contract.IMainMeetingFacade;

public interface IMainMeetingFacadeT extends IMainMeetingFacade {
    void initializeManagers() ;
}
