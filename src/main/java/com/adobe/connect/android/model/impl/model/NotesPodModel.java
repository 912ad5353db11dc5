/*
 * Relays the state of the notes manager for one pod id, and watches the shared pod manager.
 * Changes in the notes text are re-fired as STATE_CHANGED, and title changes of this pod as
 * POD_RENAMED, to listeners added through the two add methods. The constructor looks up both
 * managers. connect subscribes using this model as the key, and disconnect removes every listener
 * under that key. refreshReferences swaps in a new context and repeats the whole teardown, lookup
 * and subscribe cycle.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.INotesPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.pod.INotesPodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.function.Function;

/**
 * Relays the notes pod state and pod renames for a single pod id.
 */
public class NotesPodModel extends AbstractPodModel implements INotesPodModel {

    private final static String TAG = NotesPodModel.class.getSimpleName();
    private INotesPodManager notesManager;
    private IPodManager podManager;
    /**
     * The last title announced. It starts as null, so the first rename seen for this pod always
     * fires, because equals(null) is false.
     */
    private String podTitle;

    public NotesPodModel(int podId, IModelContext context) {
        super(podId, context);
        // Managers are only looked up here; listeners are attached once connect is called.
        initConnectModelManagers();
    }

    @Override
    public void connect() {
        // With no notes manager, connect only logs, but it still subscribes to pod renames.
        if (notesManager != null) {
            notesManager.addOnNotesStateChanged(this, this::onNotesStateChanged);
        } else {
            KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.NOTES_POD, TAG, "Calling connect with NULL notes pod manager!"));
        }
        podManager.addOnPodRenamed(this, this::onPodRenamed);
    }

    private Void onNotesStateChanged(String notes) {
        fire(NotesModelEvent.STATE_CHANGED, notes);
        return null;
    }

    private Void onPodRenamed(Integer id) {
        String title = getPodTitle(id);
        // Renames of other pods, and renames that leave the composed title unchanged, fire
        // nothing. The title is computed for every rename before the id check.
        if (id == podId && !title.equals(podTitle)) {
            podTitle = title;
            fire(NotesModelEvent.POD_RENAMED, podTitle);
        }
        return null;
    }

    @Override
    public void disconnect() {
        if (notesManager != null) notesManager.removeAllEventListeners(this);
        if (podManager != null) podManager.removeAllEventListeners(this);
    }

    @Override
    public synchronized void refreshReferences(IModelContext context) {
        this.context = context;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public void initConnectModelManagers() {
        IManagerReferences managerRef = this.context.getManagerRef();
        // A null result here means there is no notes pod; isValid reports it and connect skips it.
        notesManager = managerRef.getNotesManager(podId);
        podManager = managerRef.getPodManager();
    }

    @Override
    public void deInitConnectModelManagers() {
    }

    @Override
    public PodType getPodType() {
        return PodType.NOTES_POD;
    }

    @Override
    public boolean isValid() {
        return notesManager != null;
    }

    @Override
    public String getPodTitle(Integer podId) {
        // An unknown pod id gives an empty title. Otherwise the suffix is appended with no
        // separator, e.g. name Notes and suffix 2 give Notes2.
        Pod pod = podManager.getPodFromPodId(podId);
        if (pod == null) return "";
        String titleSuffix = pod.getTitleSuffix();
        return (titleSuffix != null) ? pod.getName() + titleSuffix : pod.getName();
    }

    @Override
    public void addOnNotesStateChanged(Object key, Function<String, Void> callback) {
        super.addEventListener(NotesModelEvent.STATE_CHANGED, key, callback);
    }

    @Override
    public void addOnPodRenamed(Object key, Function<String, Void> callback) {
        super.addEventListener(NotesModelEvent.POD_RENAMED, key, callback);
    }

    /**
     * Event keys passed to the base model's listener registry.
     */
    public enum NotesModelEvent {
        STATE_CHANGED,
        POD_RENAMED
    }
}
