package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.manager.contract.mgr.IPodTypeManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.rtmp.wrapper.IResponder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PodTypeManager: Exposes the different pod types supported in the current  meeting.
 */

public class PodTypeManager extends AbstractMeetingManager implements IPodTypeManager {
    private static final String GETPODOBJECTTYPES = "getObjectTypes";
    private static final String PODTYPEMANAGERCALL = "podTypeManagerCall";
    private boolean mModelAlreadySynced = false;
    private final List<PodType> mPodTypes;
    private final List<PodStructure> mPodTypeLists;

    public PodTypeManager(IManagerContext context) {
        super(context);
        mPodTypes = new ArrayList<PodType>();
        mPodTypeLists = new ArrayList<>();
    }

    @Override
    protected void connectMgr() {
        // Reset so that the first result after this call dispatches the ready event rather than
        // PODTYPES_UPDATED.
        mModelAlreadySynced = false;
        IMeetingServerConnector connector = getContext().getMeetingServerConnector();
        IResponder responder = getContext().getRtmpFactory().createResponder();
        responder.setOnResultListener(result -> onGetPodTypesResult((JSONArray) result));
        JSONArray args = new JSONArray();
        args.put(GETPODOBJECTTYPES);
        // The reply arrives later in onGetPodTypesResult.
        connector.call(PODTYPEMANAGERCALL, responder, args);
    }

    @Override
    protected void disconnectMgr() {
        mPodTypes.clear();
        mPodTypeLists.clear();
        mModelAlreadySynced = false;
    }

    /**
     * Callback for call made in connectMgr().
     * <p>
     * Extracts pod types supported in the current meeting from Podmanager control service and stores it in PodStructure
     */
    public Void onGetPodTypesResult(final JSONArray data) {
        try {
            if (data != null && data.length() > 0) {
                JSONObject resObj = (JSONObject) data.get(0);

                if (resObj != null) {
                    JSONObject registered = resObj.optJSONObject("registered");
                    if (registered != null) {
                        PodStructure podStructure;
                        // Both lists are cleared per result and rebuilt from this reply.
                        mPodTypeLists.clear();
                        mPodTypes.clear();
                        for (Iterator<String> iter = registered.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            // Entries under "registered" that are not objects are skipped.
                            if(registered.get(key) instanceof JSONObject){
                                JSONObject json = (JSONObject)registered.get(key);
                                // optDouble without a default yields NaN when minH or minW is
                                // absent.
                                podStructure = new PodStructure(json.optBoolean("isSingleton"), json.optDouble("minH"), json.optDouble("minW"), json.optString("name"), PodType.getType(json.optString("type")));
                                mPodTypeLists.add(podStructure);
                                mPodTypes.add(PodType.getType(json.optString("type")));
                            }
                        }
                    }
                }
            }
            // This runs even for null or empty data, so an empty reply still makes the manager
            // ready.
            if (mModelAlreadySynced) {
                //Fire an Event for Pod Types updated
                fire(PodTypeManagerEvent.PODTYPES_UPDATED, getAllPodTypes());
            } else {
                mModelAlreadySynced = true;
                dispatchManagerReadyEvent();
            }

        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        return null;
    }



    /**
     * Returns All Pod types supported in the current meeting for connect client
     *
     * @return current meeting pod type
     */
    @Override
    public List<PodType> getAllPodTypes() {
        // This is the internal list itself, so callers see later additions and clears.
        return mPodTypes;
    }

    /**
     * Returns the minimum height needed to create a particular pod type
     */
    public double getMinimumHeightOfPodType(PodType podType) {
        // If several registered entries share a type, any one of them may be used. An unregistered
        // type gives 0.
        PodStructure podTypeStructure = mPodTypeLists.stream().filter(e -> e.getType().equals(podType)).findAny().orElse(null);
        if (podTypeStructure != null) {
            return podTypeStructure.getMinH();
        }
        return 0;
    }

    /**
     * Returns the minimum width needed to be create a particular pod type
     */
    public double getMinimumWidthOfPodType(PodType podType) {
        PodStructure podTypeStructure = mPodTypeLists.stream().filter(e -> e.getType().equals(podType)).findAny().orElse(null);
        if (podTypeStructure != null) {
            return podTypeStructure.getMinW();
        }
        return 0;
    }

    /**
     * Check whether given pod type is singleton or not
     */
    public boolean isThisPodTypeSingleton(PodType podType) {
        // An unregistered type counts as not singleton.
        PodStructure podTypeStructure = mPodTypeLists.stream().filter(e -> e.getType().equals(podType)).findAny().orElse(null);
        if (podTypeStructure != null) {
            return podTypeStructure.isSingleton();
        }
        return false;
    }

    /**
     * returns the default Pod name given the pod type to be created
     */
    public String getDefaultNameOfPodType(PodType podType) {
        // Returns null for an unregistered type.
        PodStructure podTypeStructure = mPodTypeLists.stream().filter(e -> e.getType().equals(podType)).findAny().orElse(null);
        if (podTypeStructure != null) {
            return podTypeStructure.getName();
        }
        return null;
    }

    /**
     * Checks whether pod type supported in the current meeting or not
     */
    public boolean isThisPodTypeSupported(PodType podType) {
        PodStructure podTypeStructure = mPodTypeLists.stream().filter(e -> e.getType().equals(podType)).findAny().orElse(null);
        if (podTypeStructure != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Events exposed by PodTypeManager
     */
    public enum PodTypeManagerEvent {
        PODTYPES_UPDATED
    }

    @Override
    public void addOnPodTypesUpdated(Object subscriber, Function<List<PodType>, Void> onPodTypesUpdated) {
        super.addEventListener(PodTypeManagerEvent.PODTYPES_UPDATED, subscriber, onPodTypesUpdated);
    }

    /**
     * inner class to correlate all feature of a pod type in meeting
     */
    private static class PodStructure {
        private final boolean isSingleton;
        private final double minH;
        private final double minW;
        private final String name;
        private final PodType type;

        public PodStructure(boolean isSingleton, double minH, double minW, String name, PodType type) {
            this.isSingleton = isSingleton;
            this.minH = minH;
            this.minW = minW;
            this.name = name;
            this.type = type;
        }

        public boolean isSingleton() {
            return isSingleton;
        }

        public double getMinH() {
            return minH;
        }

        public double getMinW() {
            return minW;
        }

        public String getName() {
            return name;
        }

        public PodType getType() {
            return type;
        }
    }
}
