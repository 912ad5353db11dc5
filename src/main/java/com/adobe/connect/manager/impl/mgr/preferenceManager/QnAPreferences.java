/*
 * Sets up the Q&A preference store over the shared object path in SO_QA_PREFERENCES, sending local
 * changes under Q_AND_A_PREFERENCES_CHANGED; behaviour is inherited.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import java.util.function.Function;

public class QnAPreferences extends PreferenceServerStorageBase
{
    private static final String SO_QA_PREFERENCES = "public/all/qAndAPreferences";
    private static final String Q_AND_A_PREFERENCES_CHANGED = "qAndAPreferencesChanged";

    private QnAPreferences(SharedObjectFactory soFactory, String type)
    {
        super(soFactory, type, SO_QA_PREFERENCES, Q_AND_A_PREFERENCES_CHANGED);
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance; type
     * becomes the store's id.
     */
    public static QnAPreferences getNewInstance(SharedObjectFactory soFactory, String type)
    {
        return new QnAPreferences(soFactory, type);
    }

    @Override
    public void addEventListener(Enum type, Object listener, Function action)
    {
        super.addEventListener(type, listener, action);
    }
}
