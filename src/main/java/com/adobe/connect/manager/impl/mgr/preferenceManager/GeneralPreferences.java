/*
 * Sets up the general preference store over the shared object path in SO_GENERAL_PREFERENCES,
 * sending local changes under GENERAL_PREFERENCES_CHANGED; all reading, merging and event firing
 * is inherited from PreferenceServerStorageBase.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class GeneralPreferences extends PreferenceServerStorageBase
{
    private static String SO_GENERAL_PREFERENCES = "public/all/generalPreferences";
    private static String GENERAL_PREFERENCES_CHANGED = "generalPreferencesChanged";

    private static String TURN_OFF_DISPLAY_RUNNING_NOTIFICATION = "turnOffDisplayRunningNotification";

    private GeneralPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_GENERAL_PREFERENCES, GENERAL_PREFERENCES_CHANGED);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id in fired events.
     */
    public static GeneralPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new GeneralPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
