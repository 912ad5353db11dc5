/*
 * Creates shared objects by asking the meeting server connector and records each one in a JSON map
 * keyed by name and persistence flag. Every call goes to the connector again and overwrites the
 * map entry; the map is never read except right after storing.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.rtmp.wrapper.ISharedObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedObjectFactory
{
    private final IMeetingServerConnector connector;
    private final JSONObject  soNameToSoMap;
    private final JSONArray   pendingEvents;
    private final JSONObject  soSyncEvtNameToScoMap;

    public SharedObjectFactory(IMeetingServerConnector connector)
    {
        this.connector = connector;
        this.soNameToSoMap = new JSONObject();
        this.pendingEvents = new JSONArray();
        this.soSyncEvtNameToScoMap = new JSONObject();
    }

    public ISharedObject getSharedObject(String soName, boolean isPersistant)
    {
        return getOrCreateSo(soName, isPersistant);
    }

    private ISharedObject getOrCreateSo(String soName, boolean isPersistant)
    {
        ISharedObject retVal = null;

        try
        {
            // The key joins the name and the flag, so a persistent object called "a" is stored
            // under "a+true".
            String key = soName+"+"+isPersistant;
            ISharedObject sharedObject = connector.getSharedObject(soName, isPersistant);
            soNameToSoMap.put(key, sharedObject);
            // If the connector returns null, org.json put removes the key and get throws, so the
            // error is reported and null is returned.
            retVal = (ISharedObject) soNameToSoMap.get(key);
        }
        catch(JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }

        return retVal;
    }
}
