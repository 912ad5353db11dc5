/*
 * Sets up the attendees pod preference store, bound to the shared object path in
 * SO_ATTENDEES_POD_PREFERENCES and to the change-method name sent with local edits; all syncing
 * comes from PreferenceServerStorageBase.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class AttendeesPodPreferences extends PreferenceServerStorageBase
{
    private static String SO_ATTENDEES_POD_PREFERENCES = "public/all/attendeesPodPreferences";
    private static String attendeesPodPreferencesChanged = "attendeesPodPreferencesChanged";

    private AttendeesPodPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_ATTENDEES_POD_PREFERENCES, attendeesPodPreferencesChanged);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id in its CONNECTED and change events.
     */
    public static AttendeesPodPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new AttendeesPodPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
