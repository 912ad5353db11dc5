/*
 * Keeps one category of preferences in a local JSON object and fires events about it through the
 * inherited dispatcher. Incoming data is merged key by key by updateMyPreferenceData, which also
 * reports which keys changed. The notify methods wrap data with either the store id or a method
 * name and fire PREF_DATA_CHANGED or UPDATE_PREF_DATA. In this base class, connect marks the store
 * connected and fires CONNECTED at once; subclasses may delay that.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.ErrorHandler;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceDataStorageBase extends EventDispatcher
{
    /**
     * Public and mutable: connect sets it to true, while disconnect and listener removal set it to
     * false.
     */
    public boolean isConnected = false;

    protected SharedObjectFactory sharedObjectFactory;
    protected String myId;
    /**
     * The local copy of every preference key received so far; keys are added or overwritten but
     * never removed.
     */
    protected JSONObject preferenceDataObj;

    public PreferenceDataStorageBase(SharedObjectFactory sharedObjectFactory, String myId)
    {
        this.sharedObjectFactory = sharedObjectFactory;
        this.myId = myId;

        preferenceDataObj = new JSONObject();
        isConnected = false;
    }

    /**
     * Clearing all P2P listeners also counts as losing the connection, so the flag is reset here.
     */
    @Override
    protected void removeAllP2PEventListeners(Object obj)
    {
        isConnected = false;
    }

    public void connect()
    {
        try
        {
            isConnected = true;

            JSONObject data = new JSONObject();
            data.put("type", myId);
            fire(PrefEvents.CONNECTED, data);
        }
        catch(JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    public void disconnect()
    {
        isConnected = false;
    }

    /**
     * Returns the live object, not a copy, so a caller's edits change the stored preferences
     * directly.
     */
    public JSONObject getPreferenceData()
    {
        return preferenceDataObj;
    }

    /**
     * Merges each incoming key into the stored data and returns only the keys that differ, or null
     * when nothing changed or the input is null. Example: stored {} and incoming {x:"on"}: opt
     * gives null, which is not the same object as "on", so x is stored and {x:"on"} is returned.
     * An empty input never enters the loop and yields null.
     */
    protected JSONObject updateMyPreferenceData(JSONObject prefDataObj)
    {
        JSONObject updatedPrefDataObj = new JSONObject();
        if (prefDataObj == null)
            return null;

        // Comparing if the pref data has been updated
        boolean isNewPrefDataReceived = false;
        Iterator<String> iter = prefDataObj.keys();

        while (iter.hasNext())
        {
            String key = iter.next();
            try
            {
                // opt returns null for a missing key, so a key seen for the first time always
                // counts as changed.
                if (preferenceDataObj.opt(key) != prefDataObj.get(key))
                {
                    isNewPrefDataReceived = true;
                    preferenceDataObj.put(key, prefDataObj.get(key));
                    updatedPrefDataObj.put(key, prefDataObj.get(key));
                }
            }
            catch (JSONException e)
            {
                ErrorHandler.reportException(e, e.getMessage());
            }
        }

        if (isNewPrefDataReceived)
        {
            return updatedPrefDataObj;
        }

        return null;
    }

    /**
     * Merges the data locally and reports whether any key changed, without firing anything.
     */
    protected boolean setPreferenceData(JSONObject preferenceDataObj) {
        if(updateMyPreferenceData(preferenceDataObj) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Sends the data exactly as passed in, which may include keys that did not change.
     */
    public void notifyPrefManagerAbtDataChange(JSONObject prefDataObj)
    {
        try
        {
            JSONObject data = new JSONObject();
            data.put("type", myId);
            data.put("prefData", prefDataObj);
            fire(PrefEvents.PREF_DATA_CHANGED, data);
        }
        catch (JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    /**
     * Does not include the store id; listeners get only the method name and the data.
     */
    public void notifyServerAbtDataChange(String methodName, JSONObject prefData)
    {
        try
        {
            JSONObject data = new JSONObject();
            data.put("method", methodName);
            data.put("prefData", prefData);
            fire(PrefEvents.UPDATE_PREF_DATA, data);
        }
        catch (JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }
}
