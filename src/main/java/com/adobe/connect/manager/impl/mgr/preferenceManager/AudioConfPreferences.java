/*
 * Sets up the audio conference preference store over the shared object path in
 * SO_AUDIO_CONF_PREFERENCES, with AUDIO_CONF_PREFERENCES_CHANGED as the method name sent with
 * local changes.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class AudioConfPreferences extends PreferenceServerStorageBase
{
    private static String AUDIO_CONF_PREFERENCES_CHANGED = "audioConfPreferencesChanged";

    private static String SO_AUDIO_CONF_PREFERENCES = "public/all/audioConfPreferences";

    private AudioConfPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_AUDIO_CONF_PREFERENCES, AUDIO_CONF_PREFERENCES_CHANGED);
    }

    /**
     * This is the only way to create an instance, because the constructor is private; type becomes
     * the store's id.
     */
    public static AudioConfPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new AudioConfPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
