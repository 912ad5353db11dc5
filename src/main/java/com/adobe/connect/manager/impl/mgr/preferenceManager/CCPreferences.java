/*
 * Sets up the CC preference store over the shared object path in SO_CC_PREFERENCES; local changes
 * are sent under CC_PREFERENCES_CHANGED, and all behaviour is inherited.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class CCPreferences extends PreferenceServerStorageBase
{
    private static final String SO_CC_PREFERENCES = "public/all/ccPreferences";
    private static final String CC_PREFERENCES_CHANGED = "ccPreferencesChanged";

    private CCPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_CC_PREFERENCES, CC_PREFERENCES_CHANGED);
    }

    /**
     * Only creation path, since the constructor is private; type becomes the id put in fired
     * events.
     */
    public static CCPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new CCPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
