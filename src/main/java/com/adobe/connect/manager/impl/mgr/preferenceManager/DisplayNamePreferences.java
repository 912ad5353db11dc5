/*
 * Sets up the display-name preference store over the shared object path in
 * SO_DISPLAY_NAME_PREFERENCES, sending local changes under DISPLAYED_NAME_PREFERENCES_CHANGED; the
 * base class does the syncing.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class DisplayNamePreferences extends PreferenceServerStorageBase
{
    private static String DISPLAYED_NAME_PREFERENCES_CHANGED = "displayNamePreferencesChanged";

    private static String SO_DISPLAY_NAME_PREFERENCES = "public/all/displayNamePreferences";

    private DisplayNamePreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_DISPLAY_NAME_PREFERENCES, DISPLAYED_NAME_PREFERENCES_CHANGED);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id in fired events.
     */
    public static DisplayNamePreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new DisplayNamePreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
