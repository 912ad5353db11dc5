/*
 * Syncs a preference store with a named persistent shared object from SharedObjectFactory. connect
 * registers a sync listener and then connects the shared object. The first sync loads the object's
 * full data and only then marks the store connected and fires CONNECTED. Later syncs gather the
 * values of keys reported as "change". Every server update is merged, and listeners are notified
 * only when some key actually differed. Local edits made through setPreferenceData are merged the
 * same way and then fired as UPDATE_PREF_DATA with serverChangeMethod, so they can be forwarded.
 */
package com.adobe.connect.manager.impl.mgr.preferenceManager;

import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.rtmp.wrapper.ISharedObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceServerStorageBase extends PreferenceDataStorageBase
{
    private ISharedObject preferencesSo;
    private final String soName;
    private final String serverChangeMethod;
    /**
     * Tells the first sync, which carries the full snapshot, apart from later ones that carry only
     * a change list.
     */
    private boolean prefSoFirstSync = false;

    public PreferenceServerStorageBase(SharedObjectFactory sharedObjectFactory, String myId, String soName, String methodName)
    {
        super(sharedObjectFactory, myId);

        this.soName = soName;
        this.serverChangeMethod = methodName;
    }

    @Override
    public void connect()
    {
        // Reset on every connect so a reconnection loads the full snapshot again before CONNECTED
        // is fired.
        prefSoFirstSync = false;
        preferencesSo = sharedObjectFactory.getSharedObject(soName, true);

        preferencesSo.addOnSoSyncListener(PrefEvents.SYNC, (iRtmpEvent) ->
        {
            try
            {
                JSONObject prefDetail = new JSONObject();

                // On the first sync the merge comes before connectedToData, so listeners that get
                // CONNECTED can already read the loaded data.
                if (!prefSoFirstSync)
                {
                    prefSoFirstSync = true;
                    JSONObject pdwData = preferencesSo.getData();
                    receivedPrefUpdateFromServer(pdwData);
                    connectedToData();
                }
                else
                {
                    // Each entry names a key and a code; for "change" the value is read from the
                    // shared object's current data, not from the event.
                    JSONArray changeList = iRtmpEvent.getEventDetail().getJSONArray("changeList");
                    for (int i = 0; i < changeList.length(); ++i)
                    {
                        JSONObject change = changeList.getJSONObject(i);
                        String key = JsonUtil.optString(change, "name");
                        String evtType = JsonUtil.optString(change, "code");
                        if (evtType.equals("change"))
                        {
                            prefDetail.put(key, preferencesSo.getData().opt(key));
                        }
                        else if (evtType.equals("delete"))
                        {
                            // deletions are not handled
                        }
                    }

                    // If no key changed, prefDetail is empty, the merge returns null and no
                    // notification fires.
                    receivedPrefUpdateFromServer(prefDetail);
                }
            }
            catch (JSONException e)
            {
                ErrorHandler.reportException(e, e.getMessage());
            }
            return null;
        });

        // The listener is registered before connecting, so it is already in place when the first
        // sync arrives.
        preferencesSo.connect();
    }

    private void receivedPrefUpdateFromServer(JSONObject prefDataObj)
    {
        // Listeners get the whole update object, not only the keys that differed.
        if(updateMyPreferenceData(prefDataObj) != null)
        {
            notifyPrefManagerAbtDataChange(prefDataObj);
        }
    }

    private void connectedToData()
    {
        isConnected = true;

        try
        {
            JSONObject data = new JSONObject();
            data.put("type", myId);
            fire(PrefEvents.CONNECTED, data);
        }
        catch (JSONException e)
        {
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    @Override
    public boolean setPreferenceData(JSONObject preferenceDataObj)
    {
        // Nothing is fired when no key differs, for example when every incoming value is already
        // stored as the same object.
        if(updateMyPreferenceData(preferenceDataObj) != null)
        {
            notifyServerAbtDataChange(serverChangeMethod, preferenceDataObj);

            return true;
        }

        return false;
    }
}
