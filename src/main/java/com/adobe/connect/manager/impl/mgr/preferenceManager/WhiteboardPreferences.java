/*
 * Sets up the whiteboard preference store over the shared object path in SO_WB_PREFERENCES,
 * sending local changes under WB_PREFERENCES_CHANGED; the base class does all the syncing.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class WhiteboardPreferences extends PreferenceServerStorageBase
{
    private static final String SO_WB_PREFERENCES = "public/all/wbPreferences";
    private static final String WB_PREFERENCES_CHANGED = "wbPreferencesChanged";

    private WhiteboardPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_WB_PREFERENCES, WB_PREFERENCES_CHANGED);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id in fired events.
     */
    public static WhiteboardPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new WhiteboardPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
