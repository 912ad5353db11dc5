/*
 * Sets up the video preference store over the shared object path in SO_VIDEO_PREFERENCES, sending
 * local changes under VIDEO_PREFERENCES_CHANGED; the base class does all the syncing.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class VideoPreferences extends PreferenceServerStorageBase
{
    private static final String SO_VIDEO_PREFERENCES = "public/all/videoPreferences";
    private static final String VIDEO_PREFERENCES_CHANGED = "videoPreferencesChanged";

    private VideoPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_VIDEO_PREFERENCES, VIDEO_PREFERENCES_CHANGED);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id.
     */
    public static VideoPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new VideoPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
