package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.manager.contract.mgr.pod.INotesPodManager;
import com.adobe.connect.manager.impl.mgr.PodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

/**
 * A notes pod: the text the presenters wrote, from the pod's notes shared object. Every sync hands
 * the whole text on.
 */
public class NotesPodManager extends PodManagerBase implements INotesPodManager {

    private final String NOTES_SO = "presenters/all/FtNotes_" + podId;
    private ISharedObject notesSharedObject;

    private enum EventType {
        NOTES_STATE_CHANGED
    }

    public NotesPodManager(IManagerContext context, int podId) {
        super(context, podId);
    }

    @Override
    protected void connectMgr() {
        notesSharedObject = connectSo(NOTES_SO, true, true, this::onNotesSoSync);
    }

    @Override
    protected void disconnectMgr() {
    }

    private Void onNotesSoSync(IRtmpEvent event) {
        fire(EventType.NOTES_STATE_CHANGED, notesSharedObject.getData().optString("text"));
        return null;
    }

    @Override
    public void addOnNotesStateChanged(Object initiator, Function<String, Void> handler) {
        super.addEventListener(EventType.NOTES_STATE_CHANGED, initiator, handler);
        // A listener that comes after the first sync gets the notes at once.
        if (notesSharedObject != null && notesSharedObject.getData() != null && notesSharedObject.getData().has("text")) {
            handler.apply(notesSharedObject.getData().optString("text"));
        }
    }
}
