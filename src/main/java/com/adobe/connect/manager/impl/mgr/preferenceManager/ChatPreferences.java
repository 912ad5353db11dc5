/*
 * Sets up the chat preference store over the shared object path in SO_CHAT_POD_PREFERENCES; local
 * changes go out under CHAT_POD_PREFERENCES_CHANGED, and syncing is inherited.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class ChatPreferences extends PreferenceServerStorageBase
{
    private static String CHAT_POD_PREFERENCES_CHANGED = "chatPreferencesChanged";
    private static String SO_CHAT_POD_PREFERENCES = "public/all/chatPreferences";

    private ChatPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_CHAT_POD_PREFERENCES, CHAT_POD_PREFERENCES_CHANGED);
    }

    /**
     * Only creation path, since the constructor is private; type becomes the id put in fired
     * events.
     */
    public static ChatPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new ChatPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
