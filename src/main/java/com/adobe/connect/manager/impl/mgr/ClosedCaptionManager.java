/*
 * Keeps a list of caption entries for the current room, ordered by id and limited in size, and
 * notifies listeners each time the list changes. Captioning starts and stops through a
 * "captionMgrCall" server call. Captions arrive from onTranscriptReceived or from update and clear
 * events on a per-room shared object, whose sink is attached in setMessageObjectSinkClient. Added
 * or changed entries go through updateCaptions, which keeps ids ascending, and
 * removeExcessCaptions then trims the list. Each change fires CLOSED_CAPTION_ADDED with the same
 * list instance. isCaptionSOConnected and myCurrentRoomId decide whether a start reuses the open
 * shared object or moves to the new room's path.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.closedCaption.ClosedCaptionObject;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IClosedCaptionManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.ISharedObjectSink;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClosedCaptionManager extends AbstractMeetingManager implements IClosedCaptionManager {
    private ISharedObject mCaptionMessageSharedObject;
    private final String CLOSEDCAPTIONMANAGERTAG = "ClosedCaptionManager";
    private final String ASR_PROFILE_ID = "auto-captions";
    private final String START_CLOSED_CAPTIONING_MANAGER_PARAM = "startAutoCaptions";
    private final String STOP_CLOSED_CAPTIONING_MANAGER_PARAM = "stopAutoCaptions";
    private final String CAPTION_MANAGER_CALL = "captionMgrCall";
    private final String SPLITTER = " ";
    /**
     * Guards connect and disconnect so the shared object is opened once between disconnects; it is
     * set only after the sink has been attached.
     */
    private boolean isCaptionSOConnected = false;
    /**
     * Trimming starts once the list reaches 25 entries (20 plus the buffer of 5) and cuts back to
     * 20, so entries are removed in batches rather than on every insert.
     */
    private final int MAX_NUM_CAPTION_IN_MEMORY = 20;
    private final int MAX_NUM_CAPTION_IN_MEMORY_BUFFER = 5;
    /**
     * Zero means no room suffix in the shared-object path; only startCaptioning changes it.
     */
    int myCurrentRoomId = 0;
    /**
     * Kept in ascending id order by insertInCaptions; listeners receive this instance itself, so
     * they see later changes to it.
     */
    private ArrayList<ClosedCaptionObject> captionMessage = new ArrayList<>();

    /**
     * Rewritten by reconnectCaptionSO before each reconnect; the initial value is the path for
     * room 0.
     */
    private String CLOSED_CAPTION_MESSAGE_SO = "presenters/all/auto-captions_caption_message";

    public ClosedCaptionManager(IManagerContext context) {
        super(context);
        this.captionMessage.clear();
    }

    @Override
    public void connectMgr() {
        dispatchManagerReadyEvent();
    }

    /**
     * Connects to whatever CLOSED_CAPTION_MESSAGE_SO holds at the time, so reconnectCaptionSO sets
     * the path first; it does nothing while already connected.
     */
    public void connectCaptionsSO() {
        if (!isCaptionSOConnected) {
            mCaptionMessageSharedObject = connectSo(CLOSED_CAPTION_MESSAGE_SO, false, this::onCaptionMessageSOSync);
            setMessageObjectSinkClient();
            isCaptionSOConnected = true;
        }
    }

    public void reconnectCaptionSO() {
        if (isCaptionSOConnected) {
            disconnectCaptionsSO();
        }

        // Room 42 gives "presenters/all/auto-captions_42_caption_message"; room 0 gives the path
        // without a suffix.
        CLOSED_CAPTION_MESSAGE_SO = "presenters/all/auto-captions" + (myCurrentRoomId != 0 ? "_" + myCurrentRoomId : "") + "_caption_message";

        connectCaptionsSO();
    }

    @Override
    public void disconnectCaptionsSO() {
        if (isCaptionSOConnected) {
            disconnectMessageSo();
            isCaptionSOConnected = false;

            TimberJ.i("CaptionLogTag", " disconnected captions so");
        }
    }

    @Override
    public void startCaptioning(Boolean isCallServer, int roomId) {
        // Nothing happens, not even a shared-object connect, unless isCallServer is true.
        if (isCallServer) {
            boolean isNewRoom = false;
            if (myCurrentRoomId == roomId) {
                isNewRoom = false;
            } else {
                isNewRoom = true;
                myCurrentRoomId = roomId;
            }

            // The call payload is ["startAutoCaptions", ["<roomId>"]], with the room id sent as a
            // string.
            JSONArray callArray = new JSONArray();
            JSONArray paramArray = new JSONArray();

            callArray.put(this.START_CLOSED_CAPTIONING_MANAGER_PARAM);
            paramArray.put(String.valueOf(myCurrentRoomId));
            callArray.put(paramArray);

            this.connector.call(this.CAPTION_MANAGER_CALL, callArray);

            // For the same room connectCaptionsSO is a no-op when already connected, so existing
            // captions are kept.
            if (!isNewRoom) {
                connectCaptionsSO();
            } else {
                // On a room change the old room's captions are dropped, and listeners get the
                // empty list before the shared object moves to the new room's path.
                captionMessage.clear();
                this.fire(ClosedCaptionManagerEvent.CLOSED_CAPTION_ADDED, captionMessage);
                reconnectCaptionSO();
            }
        }
    }

    @Override
    public void onTranscriptReceived(String source, String id, String transcript) {
        // A non-numeric id throws NumberFormatException, which this method does not catch.
        long captionId = Long.parseLong(id);
        // Entries from this path are NEW_CAPTIONS, so they are inserted, or they replace an entry
        // with the same id.
        ClosedCaptionObject entry = new ClosedCaptionObject(captionId, transcript, ClosedCaptionObject.CaptionType.NEW_CAPTIONS);
        updateCaptions(captionMessage, entry);
        removeExcessCaptions(captionMessage);

        this.fire(ClosedCaptionManagerEvent.CLOSED_CAPTION_ADDED, captionMessage);
    }

    @Override
    public void stopCaptioning(Boolean isCallServer) {
        if (isCallServer) {
            // The payload is ["stopAutoCaptions", ["auto-captions"]]; it carries the profile id,
            // not the room id.
            JSONArray callArray = new JSONArray();
            JSONArray paramArray = new JSONArray();

            callArray.put(this.STOP_CLOSED_CAPTIONING_MANAGER_PARAM);
            paramArray.put(this.ASR_PROFILE_ID);

            callArray.put(paramArray);

            this.connector.call(this.CAPTION_MANAGER_CALL, callArray);
        }

        // The shared object is disconnected whether or not the server was called.
        this.disconnectCaptionsSO();
    }

    private void setMessageObjectSinkClient() {
        ISharedObjectSink messageObjectSink = this.getContext().getRtmpFactory().createSharedObjectSink();
        messageObjectSink.addEventListener(ISharedObjectSink.EventType.UPDATE_CAPTIONS_EVENT, this, this::onUpdateCaptionsDataHandler);
        messageObjectSink.addEventListener(ISharedObjectSink.EventType.CLEAR_ALL_CAPTIONS_EVENT, this, this::onClearAllCaptionsDataHandler);

        mCaptionMessageSharedObject.setClient(messageObjectSink);
    }

    /**
     * Triggered by the clear-all event; its data is ignored and listeners receive the emptied
     * list.
     */
    private Void onClearAllCaptionsDataHandler(Object data){
        captionMessage.clear();
        this.fire(ClosedCaptionManagerEvent.CLOSED_CAPTION_ADDED, captionMessage);
        return null;
    }

    private Void onUpdateCaptionsDataHandler(IRtmpEvent event) {
        if (event == null) { return null; }
        // The changed entries sit in the event detail's "arg_0" object. Without one, the null goes
        // on to processMessageCaption, whose catch reports the resulting exception, and the list
        // is then fired unchanged apart from trimming.
        JSONObject myCaptionsObject = event.getEventDetail().optJSONObject("arg_0");
        processMessageCaption(myCaptionsObject);
        this.fire(ClosedCaptionManagerEvent.CLOSED_CAPTION_ADDED, captionMessage);

        return null;
    }

    @Override
    public void addOnClosedCaptionsAdded(Object registrant, Function<ArrayList<ClosedCaptionObject>, Void> handler){
        super.addEventListener(ClosedCaptionManagerEvent.CLOSED_CAPTION_ADDED, registrant, handler);
    }

    /**
     * Each key other than "length" is a numeric caption id: an object value adds or replaces that
     * caption, and any other value, JSON null included, deletes it. An exception on one key, such
     * as a non-numeric key, stops the remaining keys, but trimming still runs.
     */
    private void processMessageCaption(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                if(key.equals("length")){
                    continue;
                }

                int id = Integer.parseInt(key);
                JSONObject captionData = json.optJSONObject(key);

                if(captionData != null) {
                    ClosedCaptionObject captionObject = getCaptionData(captionData, id);
                    updateCaptions(captionMessage, captionObject);
                }
                else{
                    deleteFromCaptions(id);
                }
            }
        } catch (Exception e){
            ErrorHandler.reportException(e, "Error occurred in ClosedCationManager while populating json");
        }

        removeExcessCaptions(captionMessage);
    }

    /**
     * Entries are always written to captionMessage through insertInCaptions. A CORRECTED_CAPTIONS
     * entry is applied only if its id is already in currentCaptions, so corrections for ids that
     * were trimmed or never seen are dropped.
     */
    private void updateCaptions(ArrayList<ClosedCaptionObject> currentCaptions, ClosedCaptionObject newCaptionObject){
        switch (newCaptionObject.getCaptionType()) {
            case NEW_CAPTIONS:
                insertInCaptions(newCaptionObject.getId(), newCaptionObject);
                break;
            case CORRECTED_CAPTIONS:
                Optional<ClosedCaptionObject> toReplaceCaption = currentCaptions.stream().filter(caption -> (caption.getId() == newCaptionObject.getId())).findFirst();
                toReplaceCaption.ifPresent(value -> insertInCaptions(newCaptionObject.getId(), newCaptionObject));
                break;
        }
    }

    private void removeExcessCaptions(ArrayList<ClosedCaptionObject> currentCaptions){
        if(currentCaptions.size() >= (MAX_NUM_CAPTION_IN_MEMORY + MAX_NUM_CAPTION_IN_MEMORY_BUFFER)) {
            // Keeps only the newest MAX_NUM_CAPTION_IN_MEMORY entries: at size 25,
            // endIndex is 5, indices 0 to 4 go and 20 remain.
            int endIndex = currentCaptions.size() - MAX_NUM_CAPTION_IN_MEMORY;
            currentCaptions.subList(0, endIndex).clear();
        }
    }

    /**
     * Starts with empty text and no type, then takes the type from the "captionType" string and
     * the text from "data"; a missing key yields an empty string through optString.
     */
    private ClosedCaptionObject getCaptionData(JSONObject data, int id){
        ClosedCaptionObject captionObject = new ClosedCaptionObject(id, "", null);
        String jsonData = data.optString("data");
        captionObject.setCaptionType(data.optString("captionType"));
        captionObject.setData(jsonData);
        return captionObject;
    }

    /**
     * Scans back from the newest entry, so an id above the last one needs a single comparison.
     * With ids [3,5,9], inserting 7 stops at index 1 (id 5) and adds at index 2, giving [3,5,7,9];
     * inserting 5 replaces index 1.
     */
    private void insertInCaptions(long id, ClosedCaptionObject newCaptionObject){
        int i = captionMessage.size()  - 1;
        while(i >= 0 && captionMessage.get(i).getId() > id){
            i--;
        }

        if(i >= 0 && captionMessage.get(i).getId() == id){
            captionMessage.set(i, newCaptionObject);
        } else {
            // Insert after the last caption with a smaller id so the list stays ordered by id
            captionMessage.add(i + 1, newCaptionObject);
        }
    }

    /**
     * Uses the same backward search as insertInCaptions; an id not in the list leaves the list
     * unchanged.
     */
    private void deleteFromCaptions(long id){
        int i = captionMessage.size()  - 1;
        while(i >= 0 && captionMessage.get(i).getId() > id){
            i--;
        }

        if(i >= 0 && captionMessage.get(i).getId() == id){
            captionMessage.remove(i);
        }
    }

    /**
     * Sync does nothing; the list is filled only by update events and transcripts.
     */
    private Void onCaptionMessageSOSync(IRtmpEvent event) {
        return null;
    }

    @Override
    public void disconnectMgr() {
        disconnectMessageSo();
    }

    private void disconnectMessageSo() {
        // Null until connectCaptionsSO has run once.
        if (mCaptionMessageSharedObject != null) {
            mCaptionMessageSharedObject.close();
        }
    }

    private Void onCaptionHistorySOSync() {
        return null;
    }

    /**
     * Its one event carries the whole caption list, not just the changed entry.
     */
    public enum ClosedCaptionManagerEvent {
        CLOSED_CAPTION_ADDED,
    }
}
