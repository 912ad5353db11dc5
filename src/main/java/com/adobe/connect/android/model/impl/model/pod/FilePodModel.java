/*
 * Exposes one file pod, chosen by podId, to the UI. Changes from the pod's file manager are
 * re-fired as STATE_CHANGED. When any file pod is renamed, the model rebuilds the list of file
 * pods in the current layout and fires it as POD_RENAMED. Manager references come from the model
 * context, and the login model supplies the session cookie and meeting id. refreshReferences swaps
 * the context and then runs disconnect, de-init, init and connect in that order.
 */
package com.adobe.connect.android.model.impl.model.pod;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.ILoginModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IFilePodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.common.data.files.FilePodObject;
import com.adobe.connect.common.util.FilePodInteractionManager;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IFilePodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * The class FilePodModel implements the model interface for the interaction with file pod.
 */
public class FilePodModel extends AbstractPodModel implements IFilePodModel {

    private static final String TAG = "FilePodModel";
    /**
     * List of Pods.
     */
    private List<IPod> pods;
    /**
     * Domain object reference for the same.
     */
    private IFilePodManager fileManager;
    /**
     * Reference of Layout Manager.
     */
    private ILayoutManager layoutManager;
    /**
     * Reference of Pod Manager.
     */
    private IPodManager podManager;
    /**
     * Reference of login model.
     */
    private ILoginModel loginModel;

    /**
     * @param podId   Pod id of the holding instance.
     * @param context Application context for the concrete model.
     */
    public FilePodModel(int podId, IModelContext context) {
        // Resolves managers at construction; events flow only after connect.
        super(podId, context);
        initManagers();
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        // Only podManager and loginModel are cleared; fileManager and layoutManager keep their
        // references until initManagers overwrites them.
        this.podManager = null;
        this.loginModel = null;
    }


    @Override
    public void connect() {
        // fileManager can be null when the context has no file manager for this podId; then only
        // rename events are wired.
        if (fileManager != null) {
            fileManager.addOnFileStateChanged(this, this::onFileStateChanged);
            fileManager.connect();
        } else {
            TimberJ.w(TAG, "Calling connect with NULL poll pod manager!");
        }
        // podManager is used without a null check, so initManagers must have run with a valid
        // context.
        podManager.addOnPodRenamed(this, this::onPodRenamed);

    }

    private Void onPodRenamed(Integer id) {
        // Rename events arrive for pods of every type. Only file pods rebuild the list, and a
        // rename of any file pod does so, not just this one.
        if (isMyType(id)) {
            updatePodList(layoutManager.getAllPodsInCurrentLayout());
            fire(FileModelEvent.POD_RENAMED, pods);
        }
        return null;
    }

    /**
     * Builds a new list instead of mutating the old one, so a list already handed to listeners
     * does not change under them.
     */
    private void updatePodList(List<Pod> podList) {
        pods = new ArrayList<>();
        pods.clear();
        for (IPod pod : podList) {
            // Keeps only pods whose type equals FILES_POD; for a layout with two file pods and one
            // poll pod, the result has two entries.
            if (pod.getType().equals(this.getPodType())) {
                pods.add(pod);
            }
        }
    }

    /**
     * Utility function to check if given pod belongs to file pod
     */
    private boolean isMyType(Integer id) {
        // An unknown id yields null and counts as not a file pod.
        IPod podFromPodId = podManager.getPodFromPodId(id);
        if (podFromPodId == null)
            return false;
        return podFromPodId.getType() == this.getPodType();
    }

    private Void onFileStateChanged(ArrayList<FilePodObject> filePodObjectList) {
        TimberJ.d(TAG, "onFileStateChanged");
        fire(FileModelEvent.STATE_CHANGED, filePodObjectList);
        return null;
    }


    @Override
    public void disconnect() {
        if (fileManager != null) {
            fileManager.removeAllEventListeners(this);
        } else {
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.FILES_POD, TAG, "disconnect called with null fileManager"));
        }
        if (podManager != null) {
            podManager.removeAllEventListeners(this);
        }
    }

    @Override
    public void addOnFileStateChanged(Object owner, Function<ArrayList<FilePodObject>, Void> listener) {
        super.addEventListener(FileModelEvent.STATE_CHANGED, owner, listener);
    }

    @Override
    public ArrayList<FilePodObject> getFilePodObject() {
        // Returns an empty list rather than null when there is no file manager.
        if (fileManager != null)
            return fileManager.getObject();
        else
            return new ArrayList<>();
    }

    @Override
    public PodType getPodType() {
        return PodType.FILES_POD;
    }

    @Override
    public void sendFilesDownloadedDataToCPS(String folderName) {
        // Not guarded; callers need isValid() to be true.
        fileManager.sendFilesDownloadedDataToCPS(folderName);
    }

    @Override
    public String getPodTitle(Integer id) {
        // The title is the name plus an optional suffix, so name "Files" with suffix " 2" gives
        // "Files 2". An unknown id gives "".
        Pod podFromPodId = podManager.getPodFromPodId(id);
        if (podFromPodId == null) {
            return "";
        }
        String podName = podFromPodId.getName();
        String suffix = podFromPodId.getTitleSuffix();
        if (suffix != null) {
            podName = podName + suffix;
        }
        return podName;
    }

    @Override
    public boolean isValid() {
        return fileManager != null;
    }

    @Override
    public void setPods(List<IPod> pods) {
        // Stores the caller's list itself; the next file-pod rename replaces it with a newly built
        // list.
        this.pods = pods;
    }

    @Override
    public void addOnPodRenamed(Object owner, Function<Collection<IPod>, Void> listener) {
        super.addEventListener(FileModelEvent.POD_RENAMED, owner, listener);
    }

    @Override
    public List<IPod> getPods() {
        return pods;
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        // The new context must be set before initConnectModelManagers, which reads it through
        // initManagers.
        this.context = modelContext;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    /**
     * Initializes required managers by asking from model context reference of manager container.
     */
    private void initManagers() {
        IManagerReferences managerRef = context.getManagerRef();
        // The file manager is looked up per podId, while the pod and layout managers are shared
        // across pods.
        fileManager = managerRef.getFilePodManager(podId);
        podManager = managerRef.getPodManager();
        this.loginModel = ModelFactory.getInstance().getLoginModel();
        layoutManager = managerRef.getLayoutManager();
    }

    @Override
    public String getBreezeSessionCookie() {
        // loginModel is null between deInitConnectModelManagers and the next initManagers.
        return loginModel.getBreezeSessionCookie();
    }

    @Override
    public String getCurrentMeetingId() {
        return loginModel.getCurrentMeetingId();
    }


    @Override
    public void resetUnreadFileCountOfTab(Integer inTabIndex) {
        // Clears this model's own podId count to 0; inTabIndex is not consulted.
        FilePodInteractionManager.getInstance().setUnreadFileDataForPod(podId, 0);
    }

    /**
     * Enum representing event types corresponding to file pod model.
     */
    public enum FileModelEvent {
        /**
         * State of File pod got changed.
         */
        STATE_CHANGED,
        /**
         * Title of File pod got changed.
         */
        POD_RENAMED
    }
}
