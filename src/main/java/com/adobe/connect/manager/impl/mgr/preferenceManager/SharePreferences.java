/*
 * Sets up the share pod preference store over the shared object path in SO_SHARED_POD_PREFERENCES,
 * sending local changes under SHARE_POD_PREFERENCES_CHANGED; syncing is inherited.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class SharePreferences extends PreferenceServerStorageBase
{
    private static final String SO_SHARED_POD_PREFERENCES = "public/all/sharePodPreferences";
    private static final String SHARE_POD_PREFERENCES_CHANGED = "sharePodPreferencesChanged";

    private SharePreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_SHARED_POD_PREFERENCES, SHARE_POD_PREFERENCES_CHANGED);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id in fired events.
     */
    public static SharePreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new SharePreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
