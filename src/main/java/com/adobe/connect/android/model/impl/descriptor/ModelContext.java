package com.adobe.connect.android.model.impl.descriptor;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;

/**
 * Context shared by meeting models, giving access to the managers and the session.
 */
public class ModelContext implements IModelContext {
    /**
     * Provides references to other managers.
     */
    private IManagerReferences managerReferences;

    /**
     * Holds important meeting session information.
     */
    private ISession session;

    /**
     * Sets the manager reference.
     * 
     * @param managerRef The manager reference.
     */
    public void setManagerRef(IManagerReferences managerRef) {
        // Replaces any earlier reference. There is no null check, so passing null clears it and
        // getManagerRef then returns null.
        managerReferences = managerRef;
    }

    /**
     * Returns the manager reference.
     * 
     * @return The manager reference.
     */
    @Override
    public IManagerReferences getManagerRef() {
        return managerReferences;
    }

    /**
     * Returns the meeting session.
     * 
     * @return The meeting session.
     */
    @Override
    public ISession getSession() {
        // Null until setSession has been called, so callers must handle null before setup is done.
        return session;
    }

    /**
     * Sets the meeting session.
     * 
     * @param session The meeting session.
     */
    public void setSession(ISession session) {
        this.session = session;
    }
}
